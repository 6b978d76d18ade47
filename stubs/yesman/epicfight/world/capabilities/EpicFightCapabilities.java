// Stand-in for Epic Fight's EpicFightCapabilities: the player patches and item capabilities the host attached.
package yesman.epicfight.world.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public final class EpicFightCapabilities {

    private static final Map<LocalPlayer, LocalPlayerPatch> playerPatches = new WeakHashMap<>();
    private static final Map<Item, CapabilityItem> itemCapabilities = new HashMap<>();

    private EpicFightCapabilities() {
    }

    /** Host side: Epic Fight attaching its patch to the player. */
    public static void attach(LocalPlayer player, LocalPlayerPatch patch) {
        playerPatches.put(player, patch);
    }

    /** Host side: Epic Fight (or an addon) giving an item its weapon capability. */
    public static void attach(Item item, CapabilityItem capability) {
        itemCapabilities.put(item, capability);
    }

    public static LocalPlayerPatch getLocalPlayerPatch(LocalPlayer player) {
        return playerPatches.get(player);
    }

    public static CapabilityItem getItemStackCapabilityOr(ItemStack stack, CapabilityItem defaultCapability) {
        return itemCapabilities.getOrDefault(stack.m_41720_(), defaultCapability);
    }
}
