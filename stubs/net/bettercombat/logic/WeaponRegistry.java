// Stand-in for Better Combat's WeaponRegistry: the attributes registered for each item id, resolved through their
// parent presets (bettercombat:sword and the like, registered by the host).
package net.bettercombat.logic;

import java.util.HashMap;
import java.util.Map;

import net.bettercombat.api.AttributesContainer;
import net.bettercombat.api.WeaponAttributes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class WeaponRegistry {

    private static final Map<ResourceLocation, AttributesContainer> containers = new HashMap<>();

    private WeaponRegistry() {
    }

    /** Stores the container for the id; null removes what the id had. */
    public static void register(ResourceLocation id, AttributesContainer container) {
        if (container == null) {
            containers.remove(id);
        } else {
            containers.put(id, container);
        }
    }

    public static void resolveAndRegisterAttributes(ResourceLocation id, AttributesContainer container) {
        containers.put(id, new AttributesContainer(null, resolve(container)));
    }

    public static WeaponAttributes getAttributes(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return null;
        }
        AttributesContainer container = containers.get(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
        return container == null ? null : resolve(container);
    }

    private static WeaponAttributes resolve(AttributesContainer container) {
        if (container.parent() == null) {
            return container.attributes();
        }
        AttributesContainer parent = containers.get(new ResourceLocation(container.parent()));
        if (parent == null) {
            throw new IllegalArgumentException("Unknown parent weapon attributes: " + container.parent());
        }
        WeaponAttributes base = resolve(parent);
        WeaponAttributes own = container.attributes();
        return new WeaponAttributes(own.attackRange() > 0 ? own.attackRange() : base.attackRange(),
                or(own.pose(), base.pose()), or(own.offHandPose(), base.offHandPose()),
                or(own.two_handed(), base.two_handed()), or(own.category(), base.category()),
                or(own.attacks(), base.attacks()));
    }

    private static <T> T or(T own, T parent) {
        return own != null ? own : parent;
    }
}
