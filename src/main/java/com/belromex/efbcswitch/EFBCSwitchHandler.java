package com.belromex.efbcswitch;

import net.bettercombat.client.BetterCombatClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import yesman.epicfight.api.forgeevent.ChangePlayerModeEvent;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Watches for local player EPICFIGHT-mode changes and toggles
 * BetterCombatClient.ENABLED to match (client-only).
 */
@Mod.EventBusSubscriber(modid = "efbcswitch", value = Dist.CLIENT)
public class EFBCSwitchHandler {

    private static final Logger LOGGER = LogManager.getLogger("efbcswitch");

    @SubscribeEvent
    public static void onPlayerModeChange(ChangePlayerModeEvent event) {
        // Events for other players' patches must not change this client's BC state.
        if (!(event.getPlayerPatch() instanceof LocalPlayerPatch)) {
            return;
        }

        // 단순 반전이 아니라 목표 모드가 EPICFIGHT인지에 따라 BC on/off를 직접 정한다.
        boolean goingToEpicFight = event.getPlayerMode() == PlayerPatch.PlayerMode.EPICFIGHT;
        // BC is enabled only outside EPICFIGHT mode, so both combat systems never handle left
        // click at the same time.
        BetterCombatClient.ENABLED = !goingToEpicFight;
        LOGGER.info("[efbcswitch] 모드 전환 감지 -> BC.ENABLED = {}", BetterCombatClient.ENABLED);
    }

    /** 월드 접속 시 무기 자동등록 재스캔 요청 (블랙리스트 변경은 월드 재접속 때 적용된다). */
    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        WeaponAutoRegistrar.requestRescan();
    }

    /** 로컬 플레이어가 있는 동안 매 틱: BC 동기화, 요청된 재스캔 시작, 진행 중인 스캔 한 단계. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (event.phase != TickEvent.Phase.END || player == null) {
            return;
        }
        syncFromCurrentMode(player);
        if (WeaponAutoRegistrar.consumeRescanRequest()) {
            WeaponAutoRegistrar.startScan();
        }
        WeaponAutoRegistrar.tick();
    }

    /**
     * 현재 EF 모드에 맞춰 BC.ENABLED를 다시 동기화한다(초기 접속/재접속 시 사용).
     */
    public static void syncFromCurrentMode(LocalPlayer player) {
        if (player == null) {
            return;
        }
        // The patch can be null before the capability is attached; the method then changes nothing
        // and must be called again later.
        var pp = EpicFightCapabilities.getLocalPlayerPatch(player);
        if (pp == null) {
            return;
        }
        boolean shouldBeEnabled = !pp.isEpicFightMode();
        // This writes and logs only on a change, so repeated calls do not flood the log.
        if (BetterCombatClient.ENABLED != shouldBeEnabled) {
            LOGGER.info("[efbcswitch] 초기/재접속 동기화 -> BC.ENABLED = {} (EF모드={})",
                    shouldBeEnabled, pp.isEpicFightMode());
            BetterCombatClient.ENABLED = shouldBeEnabled;
        }
    }
}
