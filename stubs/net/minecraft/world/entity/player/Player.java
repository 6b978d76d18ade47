// Stand-in for Minecraft 1.20.1's Player: what it holds in each hand and its attack speed.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Player {

    public ItemStack mainHand = ItemStack.f_41583_;
    public ItemStack offHand = ItemStack.f_41583_;
    /** Attacks a second; 4.0 bare-handed, as in the game. */
    public double attackSpeed = 4.0;

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }
}
