// Stand-in for Punchy's PunchyArmRenderer: the first-person arm renderer BCPunchyRenderMixin injects into (draws
// nothing here).
package punchy.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;

public final class PunchyArmRenderer {

    private PunchyArmRenderer() {
    }

    public static void renderFirstPerson(ItemInHandRenderer handRenderer, LocalPlayer clientPlayer, float partialTicks,
            PoseStack matrixStack, MultiBufferSource buffer, int combinedLight) {
    }
}
