/*
 * Hooks the start of Punchy's static first-person arm renderer and, when the bridge asks for
 * suppression, returns before any of its drawing runs; otherwise the renderer continues untouched.
 */
package com.belromex.efbcswitch.mixin;

import com.belromex.efbcswitch.compat.BCPunchyBridge;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import punchy.client.render.PunchyArmRenderer;

/**
 * remap = false makes Mixin use the Punchy method name as written instead of mapping it like a
 * Minecraft member.
 */
@Mixin(value = PunchyArmRenderer.class, remap = false)
public class BCPunchyRenderMixin {

    // BCPunchyBridge가 억제를 요청하면 Punchy의 1인칭 팔 렌더링을 취소한다
    @Inject(method = "renderFirstPerson", at = @At("HEAD"), cancellable = true)
    private static void efbcswitch$yieldToBcSwing(ItemInHandRenderer handRenderer, LocalPlayer clientPlayer, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int combinedLight, CallbackInfo ci) {
        // The bridge is asked again on each render call.
        if (BCPunchyBridge.shouldSuppressPunchyFirstPerson()) {
            // Cancelling at HEAD skips the entire method body, which only works because the
            // injection is marked cancellable.
            ci.cancel();
        }
    }
}
