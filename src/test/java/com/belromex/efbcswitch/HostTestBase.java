package com.belromex.efbcswitch;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

import net.bettercombat.api.AttributesContainer;
import net.bettercombat.api.WeaponAttributes;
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
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

/**
 * The host's part, done once: Simply Swords loaded, Better Combat's presets, the mod constructed as Forge does with
 * its subscriber on the Forge bus, and a local player with Epic Fight's patch. Each test's config changes, mode,
 * player, its hands and the swing state are put back after it.
 */
abstract class HostTestBase {

    /**
     * These are shared by every test in the JVM, since the host is set up only once.
     */
    static final LocalPlayer PLAYER = new LocalPlayer();
    static final LocalPlayerPatch PATCH = new LocalPlayerPatch();
    /** The mod's log messages at INFO and above. */
    static final List<String> LOG = new CopyOnWriteArrayList<>();
    /**
     * These are the paths the current test changed; they are reset to their defaults after it.
     */
    private static final Set<String> configPaths = new HashSet<>();
    private static boolean booted;

    @BeforeAll
    static void boot() {
        // @BeforeAll runs for each test class, and this guard keeps the mod from being constructed
        // or its subscriber registered a second time.
        if (booted) {
            return;
        }
        booted = true;
        // Simply Swords is listed before the mod is constructed, the order Forge keeps.
        ModList.get().addLoaded("simplyswords");
        for (BcTemplate template : BcTemplate.values()) {
            String name = template.templateName();
            // Each template's preset has range 2.5 and its own name as category, so a scanned
            // weapon's category names its template.
            WeaponRegistry.register(new ResourceLocation("bettercombat:" + name),
                    new AttributesContainer(null, new WeaponAttributes(2.5, null, null, false, name, null)));
        }
        new EFBCCompatMod();
        MinecraftForge.EVENT_BUS.register(EFBCSwitchHandler.class);
        EpicFightCapabilities.attach(PLAYER, PATCH);
        Minecraft.m_91087_().f_91074_ = PLAYER;

        // The cast needs log4j-core as the backend, and only messages logged under "efbcswitch"
        // are captured.
        Logger logger = (Logger) LogManager.getLogger("efbcswitch");
        AbstractAppender appender = new AbstractAppender("efbcswitch-test", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                LOG.add(event.getMessage().getFormattedMessage());
            }
        };
        // Log4j passes no events to an appender that has not been started.
        appender.start();
        logger.addAppender(appender);
        logger.setLevel(Level.INFO);
    }

    @AfterEach
    void restoreHost() {
        // null is refused by every value, which leaves its default in place.
        configPaths.forEach(path -> EFBCSwitchConfig.SPEC.set(path, null));
        configPaths.clear();
        // A test may replace the local player to act out a rejoin.
        Minecraft.m_91087_().f_91074_ = PLAYER;
        Minecraft.m_91087_().upswingTicks = 0;
        PLAYER.mainHand = ItemStack.f_41583_;
        PLAYER.offHand = ItemStack.f_41583_;
        // Switching back to MINING also turns Better Combat back on; LOG is cleared afterwards so
        // the switch's own lines are dropped.
        PATCH.toMode(PlayerPatch.PlayerMode.MINING);
        LOG.clear();
    }

    /** Sets a config value by its path, as the config file would. */
    static void config(String path, Object value) {
        // The path is recorded before the set, so even a value the spec refuses is reset.
        configPaths.add(path);
        EFBCSwitchConfig.SPEC.set(path, value);
    }

    /** Registers an item that deals attack damage; a category gives it Epic Fight's weapon capability. */
    static Item item(String id, WeaponCategory category) {
        // The item gets nonzero attack damage, which the chakram rule requires.
        return register(id, new Item(5.0), category);
    }

    static Item register(String id, Item item, WeaponCategory category) {
        BuiltInRegistries.f_257033_.register(new ResourceLocation(id), item);
        if (category != null) {
            EpicFightCapabilities.attach(item, new CapabilityItem(category));
        }
        return item;
    }

    /** What Better Combat's own data (or another mod) registered for the item before the scan. */
    static void bcHas(Item item, String preset, double range) {
        // The entry is keyed by the item's registry id and replaces whatever that id had.
        WeaponRegistry.register(BuiltInRegistries.f_257033_.m_7981_(item),
                new AttributesContainer(preset, new WeaponAttributes(range, null, null, null, null, null)));
    }

    static WeaponAttributes bc(Item item) {
        // The attributes are resolved through the parent preset; the result is null when the item
        // has no entry.
        return WeaponRegistry.getAttributes(new ItemStack(item));
    }

    static String bcCategory(Item item) {
        WeaponAttributes attributes = bc(item);
        return attributes == null ? null : attributes.category();
    }

    /** Joins a world and drives client ticks through the mod's handler until the scan ends; returns the ticks. */
    static int scan() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        int ticks = 0;
        // A do-while runs at least one tick even if the scan has not begun on login.
        do {
            clientTick();
            ticks++;
        } while (WeaponAutoRegistrar.isScanning());
        return ticks;
    }

    static void clientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Calls a mixin's private handler as its woven call site would. */
    static Object callHandler(Class<?> mixin, Object self, String name, Object... args) throws Throwable {
        // The first method with that name is called, so overloads are not told apart.
        for (Method method : mixin.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                try {
                    return method.invoke(self, args);
                } catch (InvocationTargetException e) {
                    // The cause is unwrapped so the test sees the handler's own exception.
                    throw e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
