// The start: plays the host's part (Forge, the game, Better Combat, Epic Fight) on the stand-ins in stubs/, so the
// mod runs as it would in the client. Not part of the mod's jar.

import java.util.Arrays;

import com.belromex.efbcswitch.EFBCCompatMod;
import com.belromex.efbcswitch.EFBCSwitchHandler;
import com.belromex.efbcswitch.WeaponAutoRegistrar;

import net.bettercombat.api.AttributesContainer;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.client.BetterCombatClient;
import net.bettercombat.logic.WeaponRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;

public class Start {

    public static void main(String[] args) {
        // Every mod is listed as loaded before the mod is constructed, the order Forge keeps.
        for (String mod : new String[] {"forge", "minecraft", "epicfight", "bettercombat", "simplyswords"}) {
            ModList.get().addLoaded(mod);
        }

        // The game and the mods register their items; Epic Fight gives weapons their capability.
        item("minecraft:iron_sword", WeaponCategories.SWORD);
        // With the mod's default config this id gets the halberd template, so its preset is
        // registered below.
        item("efn:meen_spear", WeaponCategories.SPEAR);
        item("minecraft:iron_pickaxe", WeaponCategories.PICKAXE);
        // This item has no Epic Fight capability, but as a Simply Swords chakram it still gets the
        // chakram motion.
        item("simplyswords:iron_chakram", null);

        // Better Combat's presets, and what its own data gave the pickaxe.
        preset("bettercombat:sword", 2.5, false);
        preset("bettercombat:halberd", 3.5, true);
        preset("bettercombat:pickaxe", 2.5, false);
        // The pickaxe category maps to no template, so the scan clears this entry and it prints as
        // nothing.
        WeaponRegistry.register(new ResourceLocation("minecraft:iron_pickaxe"),
                new AttributesContainer("bettercombat:pickaxe", new WeaponAttributes(0, null, null, null, null, null)));

        // Forge constructs the mod, registers its event subscriber and loads its config.
        new EFBCCompatMod();
        MinecraftForge.EVENT_BUS.register(EFBCSwitchHandler.class);
        // Loading this mod's config also requests a rescan.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(config));
        }

        // The player joins a world; Epic Fight attaches its patch; the client ticks until the scan ends.
        LocalPlayer player = new LocalPlayer();
        LocalPlayerPatch patch = new LocalPlayerPatch();
        EpicFightCapabilities.attach(player, patch);
        // The local player is set on the client before the login and the first tick, which look
        // for it there.
        Minecraft.m_91087_().f_91074_ = player;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        int ticks = 0;
        // A do-while runs at least one tick even if no scan has begun yet.
        do {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            ticks++;
        } while (WeaponAutoRegistrar.isScanning());
        System.out.println("scan took " + ticks + " tick(s); Better Combat now holds:");
        for (Item item : BuiltInRegistries.f_257033_) {
            System.out.println("  " + BuiltInRegistries.f_257033_.m_7981_(item) + " -> " + describe(item));
        }

        // The player switches to Epic Fight's combat mode, then back.
        patch.toMode(PlayerPatch.PlayerMode.EPICFIGHT);
        System.out.println("EPICFIGHT mode: BetterCombatClient.ENABLED = " + BetterCombatClient.ENABLED);
        patch.toMode(PlayerPatch.PlayerMode.MINING);
        System.out.println("MINING mode: BetterCombatClient.ENABLED = " + BetterCombatClient.ENABLED);
    }

    private static void item(String id, WeaponCategories category) {
        // The item has nonzero attack damage, since an item without it is never taken for a
        // chakram.
        Item item = new Item(6.0);
        BuiltInRegistries.f_257033_.register(new ResourceLocation(id), item);
        if (category != null) {
            EpicFightCapabilities.attach(item, new CapabilityItem(category));
        }
    }

    private static void preset(String id, double range, boolean twoHanded) {
        // "bettercombat:halberd" gives "halberd"; an id without ':' is kept whole, because indexOf
        // returns -1.
        String category = id.substring(id.indexOf(':') + 1);
        WeaponRegistry.register(new ResourceLocation(id), new AttributesContainer(null,
                new WeaponAttributes(range, "bettercombat:pose_" + category, null, twoHanded, category, null)));
    }

    private static String describe(Item item) {
        WeaponAttributes a = WeaponRegistry.getAttributes(new ItemStack(item));
        if (a == null) {
            return "nothing";
        }
        // The presets registered here have no attacks, so null prints as "[]".
        String attacks = a.attacks() == null ? "[]" : Arrays.toString(
                Arrays.stream(a.attacks()).map(WeaponAttributes.Attack::animation).toArray());
        return "category " + a.category() + ", range " + a.attackRange() + ", pose " + a.pose()
                + ", two-handed " + a.two_handed() + ", attack animations " + attacks;
    }
}
