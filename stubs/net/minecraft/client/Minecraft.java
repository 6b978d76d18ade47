// Stand-in for Minecraft 1.20.1's client: its instance and the local player. In the game Better Combat's mixin
// makes the client a MinecraftClient_BetterCombat; here the instance is a subclass that does the same.
package net.minecraft.client;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {

    private static final Minecraft INSTANCE = new WithBetterCombat();

    public LocalPlayer f_91074_;
    /** Better Combat's upswing countdown: a weapon swing is in progress while it is above 0. */
    public int upswingTicks;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    private static final class WithBetterCombat extends Minecraft implements MinecraftClient_BetterCombat {
        @Override
        public boolean isWeaponSwingInProgress() {
            return upswingTicks > 0;
        }
    }
}
