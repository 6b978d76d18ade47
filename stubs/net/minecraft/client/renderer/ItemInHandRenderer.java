// Stand-in for Minecraft 1.20.1's ItemInHandRenderer (renderer; empty).
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
