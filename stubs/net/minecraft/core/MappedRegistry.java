// Stand-in for Minecraft 1.20.1's MappedRegistry: ids to entries and back, iterated in registration order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Iterable<T> {

    private final Map<T, Holder<T>> holders = new LinkedHashMap<>();

    /** Host side: what the game and the mods do while registering their entries. */
    public Holder<T> register(ResourceLocation id, T value) {
        Holder<T> holder = new Holder<>(id);
        holders.put(value, holder);
        return holder;
    }

    public ResourceLocation m_7981_(T value) {
        Holder<T> holder = holders.get(value);
        return holder == null ? null : holder.id;
    }

    public Holder<T> m_263177_(T value) {
        return holders.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return holders.keySet().iterator();
    }
}
