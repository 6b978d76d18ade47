// Stand-in for Minecraft 1.20.1's LocalPlayer: the player this client controls.
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer {
}
