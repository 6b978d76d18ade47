// Stand-in for Minecraft 1.20.1's MultiBufferSource (renderer; empty).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
