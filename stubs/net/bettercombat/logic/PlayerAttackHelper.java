// Stand-in for Better Combat's PlayerAttackHelper: the attack cooldown in ticks from the player's attack speed.
package net.bettercombat.logic;

import net.minecraft.world.entity.player.Player;

public final class PlayerAttackHelper {

    private PlayerAttackHelper() {
    }

    public static float getAttackCooldownTicksCapped(Player player) {
        return (float) (20.0 / player.attackSpeed);
    }
}
