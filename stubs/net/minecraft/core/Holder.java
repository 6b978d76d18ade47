// Stand-in for Minecraft 1.20.1's Holder: a registry entry with the tags the loaded data packs bound to it.
package net.minecraft.core;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Holder<T> {

    final ResourceLocation id;
    private final Set<TagKey<T>> tags = new LinkedHashSet<>();

    Holder(ResourceLocation id) {
        this.id = id;
    }

    /** Host side: a data pack's tag that lists this entry. */
    public Holder<T> bindTag(TagKey<T> tag) {
        tags.add(tag);
        return this;
    }

    public Stream<TagKey<T>> m_203616_() {
        return tags.stream();
    }
}
