// Stand-in for Minecraft 1.20.1's BuiltInRegistries: the item registry.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {

    public static final MappedRegistry<Item> f_257033_ = new MappedRegistry<>();

    private BuiltInRegistries() {
    }
}
