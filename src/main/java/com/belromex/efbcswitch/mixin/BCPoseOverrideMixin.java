package com.belromex.efbcswitch.mixin;

import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.WeaponRegistry;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/**
 * BC(Better Combat) 무기 자세 오버라이드를 EF 모드에서 비활성화한다.
 *
 * 이 mixin은 updateAnimationsOnTick 내부의 WeaponRegistry.getAttributes 호출을 가로채어
 * EF 모드일 때 null을 반환함으로써 BC의 무기 자세 로직을 우회한다.
 *
 * 적용 대상: WeaponRegistry.getAttributes (updateAnimationsOnTick 내부에서 호출)
 */
@Mixin(value = AbstractClientPlayer.class, priority = 2000)
public abstract class BCPoseOverrideMixin {

    @Redirect(
        method = "updateAnimationsOnTick",
        at = @At(
            value = "INVOKE",
            target = "Lnet/bettercombat/logic/WeaponRegistry;getAttributes(Lnet/minecraft/world/item/ItemStack;)Lnet/bettercombat/api/WeaponAttributes;"
        ),
        require = 0
    )
    @Dynamic("Called from BetterCombat's AbstractClientPlayerEntityMixin#updateAnimationsOnTick")
    private WeaponAttributes efbcswitch$hideWeaponWhenEF(ItemStack stack) {
        // The Object cast is needed because the mixin class is not a subtype of the player at
        // compile time. At runtime this is the player being ticked.
        if ((Object) this instanceof LocalPlayer) {
            LocalPlayerPatch pp = EpicFightCapabilities.getLocalPlayerPatch((LocalPlayer) (Object) this);
            // Returning null makes the call site see no weapon attributes for this tick. Other
            // players are never affected.
            if (pp != null && pp.isEpicFightMode()) {
                // EF 모드에서는 null 반환으로 BC 무기 자세 오버라이드 비활성화
                return null;
            }
        }
        // Outside EF mode, the registry result passes through unchanged.
        return WeaponRegistry.getAttributes(stack);
    }
}
