package com.belromex.efbcswitch.compat;

import com.belromex.efbcswitch.EFBCSwitchConfig;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.bettercombat.logic.WeaponRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Better Combat 무기 스윙 중 Punchy 1인칭 렌더링을 억제할지 판단하는 헬퍼.
 */
public final class BCPunchyBridge {

    private BCPunchyBridge() {
    }

    /**
     * Punchy 호환이 켜져 있고, BC 무기 스윙이 진행 중이며, 플레이어가 BC 무기를 들고 있으면 true.
     */
    public static boolean shouldSuppressPunchyFirstPerson() {
        // The cheapest checks run first. The BC client interface is checked with instanceof, so if
        // BC did not apply it, this returns false instead of throwing.
        if (!EFBCSwitchConfig.isPunchyCompatEnabled()) return false;
        Minecraft client = Minecraft.m_91087_();
        if (!(client instanceof MinecraftClient_BetterCombat mcBC)) return false;
        if (!mcBC.isWeaponSwingInProgress()) return false;
        // The player may be null before a world is loaded.
        return isHoldingBetterCombatWeapon(client.f_91074_);
    }

    private static boolean isHoldingBetterCombatWeapon(Player player) {
        if (player == null) return false;
        // Either hand holding a registered BC weapon counts.
        return isBetterCombatWeapon(player.m_21205_())
                || isBetterCombatWeapon(player.m_21206_());
    }

    private static boolean isBetterCombatWeapon(ItemStack stack) {
        // Empty stacks are rejected before the registry lookup.
        return stack != null && !stack.m_41619_() && WeaponRegistry.getAttributes(stack) != null;
    }
}
