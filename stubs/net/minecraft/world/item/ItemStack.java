// Stand-in for Minecraft 1.20.1's ItemStack: one stack of an item (no item: the empty stack).
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class ItemStack {

    public static final ItemStack f_41583_ = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    /**
     * Empty stack: null here, air in Minecraft.
     */
    public Item m_41720_() {
        return item;
    }

    public boolean m_41619_() {
        return item == null;
    }

    /** The attribute modifiers (attribute to amount) the stack gives in that slot. */
    public Map<Attribute, Double> m_41638_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND && item != null ? item.mainHandModifiers : Map.of();
    }
}
