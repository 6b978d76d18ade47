// Stand-in for Minecraft 1.20.1's Item: an item type and the attack damage its main hand gives, if any.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class Item {

    final Map<Attribute, Double> mainHandModifiers;

    public Item() {
        this.mainHandModifiers = Map.of();
    }

    public Item(double attackDamage) {
        this.mainHandModifiers = Map.of(Attributes.f_22281_, attackDamage);
    }

    public ItemStack m_7968_() {
        return new ItemStack(this);
    }
}
