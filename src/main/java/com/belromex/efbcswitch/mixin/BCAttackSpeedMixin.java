package com.belromex.efbcswitch.mixin;

import com.belromex.efbcswitch.EFBCSwitchConfig;

import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.PlayerAttackHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/**
 * Better Combat의 공격 쿨다운 계산(getAttackCooldownTicksCapped) 호출을 가로챈다.
 *
 * EF 모드가 아닐 때는 config multiplier를 적용하고,
 * EF 모드일 때는 Better Combat이 계산한 원래 값을 그대로 사용한다.
 *
 * 적용 대상: startUpswing (스윙 시작), cancelWeaponSwing (스윙 취소)
 */
@Mixin(value = Minecraft.class, priority = 2000)
public abstract class BCAttackSpeedMixin {

    @Redirect(
        method = "startUpswing",
        at = @At(
            value = "INVOKE",
            target = "Lnet/bettercombat/logic/PlayerAttackHelper;getAttackCooldownTicksCapped(Lnet/minecraft/world/entity/player/Player;)F"
        ),
        require = 0
    )
    @Dynamic("Called from BetterCombat's MinecraftClientInject#startUpswing")
    private float efbcswitch$slowStartUpswing(Player player, WeaponAttributes attributes) {
        return efbcswitch$applyMultiplier(player);
    }

    @Redirect(
        method = "cancelWeaponSwing",
        at = @At(
            value = "INVOKE",
            target = "Lnet/bettercombat/logic/PlayerAttackHelper;getAttackCooldownTicksCapped(Lnet/minecraft/world/entity/player/Player;)F"
        ),
        require = 0
    )
    @Dynamic("Called from BetterCombat's MinecraftClientInject#cancelWeaponSwing")
    private float efbcswitch$slowCancelWeaponSwing(Player player) {
        return efbcswitch$applyMultiplier(player);
    }

    /**
     * 원래 공격 쿨다운에 config multiplier를 적용
     * EF 모드일 때는 multiplier 없이 원래 값을 그대로 반환한다.
     */
    private float efbcswitch$applyMultiplier(Player player) {
        // Calls the original helper so both modes start from the same value. A multiplier of 2
        // turns a 10-tick cooldown into 20 ticks.
        float original = PlayerAttackHelper.getAttackCooldownTicksCapped(player);

        // EF 모드일 때는 multiplier를 적용하지 않고 원래 값만 반환
        if (efbcswitch$isEpicFightMode(player)) {
            return original;
        }

        // 그 외에는 config multiplier 적용
        return original * EFBCSwitchConfig.getAttackCooldownMultiplier();
    }

    private boolean efbcswitch$isEpicFightMode(Player player) {
        // Only the local player can count as EF mode, so any other Player always gets the
        // multiplier.
        if (player instanceof LocalPlayer) {
            LocalPlayerPatch pp = EpicFightCapabilities.getLocalPlayerPatch((LocalPlayer) player);
            // A missing patch counts as not EF mode.
            return pp != null && pp.isEpicFightMode();
        }
        return false;
    }
}
