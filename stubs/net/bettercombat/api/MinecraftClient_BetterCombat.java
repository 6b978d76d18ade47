// Stand-in for Better Combat's MinecraftClient_BetterCombat: what its mixin adds to the Minecraft client.
package net.bettercombat.api;

public interface MinecraftClient_BetterCombat {
    boolean isWeaponSwingInProgress();
}
