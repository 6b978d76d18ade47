/*
 * Drives each of the mod's jobs from where the game would start it: a mod-bus config event, an
 * Epic Fight mode switch, a client tick, the world-join scan, or a mixin's private handler called
 * by reflection. Every test shares HostTestBase's local player and patch, the captured log and
 * Better Combat's registry. Config values, mode, hands and swing state are put back after each
 * test. Registered items are never removed, so each test uses its own ids.
 */
package com.belromex.efbcswitch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import com.belromex.efbcswitch.mixin.BCAttackSpeedMixin;
import com.belromex.efbcswitch.mixin.BCPoseOverrideMixin;
import com.belromex.efbcswitch.mixin.BCPunchyRenderMixin;

import net.bettercombat.client.BetterCombatClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch.PlayerMode;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;

/** One test for each job in ../shared/jobs.md, started where the job starts in the game. */
class ModJobsTest extends HostTestBase {

    @Test
    void clientConfigLoadsAndReloadsRequestARescanOnlyForThisMod() {
        // Finds the config the mod registered when boot constructed it, matched by its spec;
        // orElseThrow fails the test if there is none.
        ModConfig config = ModLoadingContext.get().getConfigs().stream()
                .filter(c -> c.getSpec() == EFBCSwitchConfig.SPEC).findFirst().orElseThrow();
        assertEquals(ModConfig.Type.CLIENT, config.getType());
        // The shipped defaults already map this item id to the halberd template.
        assertEquals("halberd", EFBCSwitchConfig.getItemTemplateOverrides().get("efn:meen_spear"));

        // Drains any request left by boot or an earlier test. The false at the next assertion
        // shows that consuming also clears the flag.
        WeaponAutoRegistrar.consumeRescanRequest();
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // A config built on some other, empty spec stands for another mod's file, so the handler
        // must not ask for a rescan.
        modBus.post(new ModConfigEvent.Loading(new ModConfig(ModConfig.Type.CLIENT, new ForgeConfigSpec.Builder().build())));
        assertFalse(WeaponAutoRegistrar.consumeRescanRequest());
        modBus.post(new ModConfigEvent.Loading(config));
        assertTrue(WeaponAutoRegistrar.consumeRescanRequest());
        // A reload of the file asks for a rescan just as the first load does.
        modBus.post(new ModConfigEvent.Reloading(config));
        assertTrue(WeaponAutoRegistrar.consumeRescanRequest());
    }

    @Test
    void localPlayerModeSwitchTurnsBetterCombatOffInEpicFightMode() {
        // Switching the local patch to Epic Fight mode turns Better Combat off.
        PATCH.toMode(PlayerMode.EPICFIGHT);
        assertFalse(BetterCombatClient.ENABLED);
        // A plain PlayerPatch belongs to some other player, so its switch back to MINING must
        // leave Better Combat off.
        new PlayerPatch().toMode(PlayerMode.MINING); // another player's patch
        assertFalse(BetterCombatClient.ENABLED);
        PATCH.toMode(PlayerMode.MINING);
        assertTrue(BetterCombatClient.ENABLED);
    }

    @Test
    void clientTickSyncsBetterCombatWithTheModeOnceThePatchIsAttached() {
        // A fresh player whose patch is already in Epic Fight mode but not yet attached, as after
        // rejoining a world. ENABLED is forced true so the tick has something to change, and the
        // log is cleared so only this test's lines are counted.
        LocalPlayer rejoined = new LocalPlayer();
        LocalPlayerPatch patch = new LocalPlayerPatch();
        patch.toMode(PlayerMode.EPICFIGHT);
        BetterCombatClient.ENABLED = true;
        LOG.clear();
        Minecraft.m_91087_().f_91074_ = rejoined;

        // With no patch on the player, the tick leaves ENABLED as it was.
        clientTick();
        assertTrue(BetterCombatClient.ENABLED, "waits while the patch is missing");
        EpicFightCapabilities.attach(rejoined, patch);
        // Two ticks, but exactly one log line: the second tick finds ENABLED already false and
        // logs nothing more.
        clientTick();
        clientTick();
        assertFalse(BetterCombatClient.ENABLED);
        assertEquals(1, LOG.stream().filter(line -> line.contains("BC.ENABLED = false")).count());
    }

    @Test
    void scanRegistersEpicFightWeaponsWithTheirTemplateAndLogsOneSummary() {
        // LONGSWORD maps to claymore. A stick with no capability and no template override gets no
        // Better Combat entry at all.
        Item longsword = item("jobs:longsword", WeaponCategories.LONGSWORD);
        Item stick = item("jobs:stick", null);
        scan();
        assertEquals("claymore", bcCategory(longsword));
        assertNull(bc(stick));
        // However many items the scan handles, it writes one summary line.
        assertEquals(1, LOG.stream().filter(line -> line.contains("무기 자동등록 완료")).count());
    }

    @Test
    void simplySwordsChakramGetsItsMotion() {
        // A Simply Swords id with no Epic Fight capability and no earlier entry still gets the
        // chakram motion, because boot marked Simply Swords as loaded.
        Item chakram = item("simplyswords:steel_chakram", null);
        scan();
        assertEquals("chakram", bcCategory(chakram));
        assertEquals(5.5, bc(chakram).attackRange());
        assertEquals("simplyswords:pose_chakram_idle", bc(chakram).pose());
        // The four attack animations must keep this order.
        assertEquals(List.of("simplyswords:one_handed_chakram_throw_left", "simplyswords:one_handed_throw_chakram_right",
                        "simplyswords:chakram_spin", "simplyswords:chakram_spin_long_grounded"),
                Arrays.stream(bc(chakram).attacks()).map(a -> a.animation()).toList());
    }

    @Test
    void attackCooldownIsMultipliedOutsideEpicFightModeOnly() throws Throwable {
        // The empty anonymous subclass only supplies an instance for the handler to run on.
        // Outside Epic Fight mode the default multiplier of 1.4 turns Better Combat's 5 ticks into
        // 7.
        BCAttackSpeedMixin mixin = new BCAttackSpeedMixin() { };
        // 20 / attack speed 4.0 = 5 ticks from Better Combat.
        assertEquals(7.0f, (float) callHandler(BCAttackSpeedMixin.class, mixin, "efbcswitch$slowStartUpswing",
                PLAYER, null), 1e-4f);
        // 5 ticks × 2.0 gives 10, and the cancel-swing handler applies the same multiplier as the
        // upswing one.
        config("general.attackCooldownMultiplier", 2.0);
        assertEquals(10.0f, (float) callHandler(BCAttackSpeedMixin.class, mixin, "efbcswitch$slowCancelWeaponSwing",
                PLAYER), 1e-4f);
        config("general.attackCooldownMultiplier", 3.0); // out of range: the default 1.4
        assertEquals(7.0f, (float) callHandler(BCAttackSpeedMixin.class, mixin, "efbcswitch$slowCancelWeaponSwing",
                PLAYER), 1e-4f);

        // In Epic Fight mode the local player gets Better Combat's 5 ticks unchanged.
        PATCH.toMode(PlayerMode.EPICFIGHT);
        assertEquals(5.0f, (float) callHandler(BCAttackSpeedMixin.class, mixin, "efbcswitch$slowStartUpswing",
                PLAYER, null), 1e-4f);
        // A different Player still gets 5 × 1.4 = 7, although the local patch is in Epic Fight
        // mode.
        assertEquals(7.0f, (float) callHandler(BCAttackSpeedMixin.class, mixin, "efbcswitch$slowStartUpswing",
                new Player(), null), 1e-4f, "another player is never in the local EF mode");
    }

    @Test
    void weaponPoseLookupPassesTheRegistryAnswerThrough() throws Throwable {
        Item sword = item("jobs:pose_sword", null);
        // The sword is registered under Better Combat's sword preset with range 0, so its resolved
        // attributes come from the preset.
        bcHas(sword, "bettercombat:sword", 0);
        BCPoseOverrideMixin mixin = new BCPoseOverrideMixin() { };
        // The handler hands back what WeaponRegistry resolves. Record equality compares each
        // component, and both sides carry the same array references.
        assertEquals(bc(sword), callHandler(BCPoseOverrideMixin.class, mixin, "efbcswitch$hideWeaponWhenEF",
                new ItemStack(sword)));
        // An item with no registration gives null.
        assertNull(callHandler(BCPoseOverrideMixin.class, mixin, "efbcswitch$hideWeaponWhenEF",
                new ItemStack(item("jobs:pose_stick", null))));
    }

    @Test
    void punchyArmRenderYieldsWhileABetterCombatWeaponSwings() throws Throwable {
        Item sword = item("jobs:punchy_sword", null);
        bcHas(sword, "bettercombat:sword", 0);
        // An upswing count above 0 makes the client report a swing in progress.
        Minecraft.m_91087_().upswingTicks = 3;
        PLAYER.offHand = new ItemStack(sword);
        assertTrue(renderCancelled(), "off-hand BC weapon during a swing");
        // With the option off the handler never cancels, even though the swing and the off-hand
        // weapon are still there.
        config("general.enablePunchyCompat", false);
        assertFalse(renderCancelled());
        config("general.enablePunchyCompat", true);
        // Neither hand holds a Better Combat weapon, because the main hand is still empty from
        // restoreHost.
        PLAYER.offHand = new ItemStack(item("jobs:punchy_stick", null));
        assertFalse(renderCancelled(), "no BC weapon in either hand");
        PLAYER.mainHand = new ItemStack(sword);
        // A weapon in the main hand with no swing in progress does not cancel.
        Minecraft.m_91087_().upswingTicks = 0;
        assertFalse(renderCancelled(), "no swing in progress");
    }

    private static boolean renderCancelled() throws Throwable {
        // The callback is created cancellable, so the handler's cancel shows up in isCancelled.
        CallbackInfo ci = new CallbackInfo("renderFirstPerson", true);
        // The handler is called with null for its receiver. Apart from the player and the
        // callback, every argument is null, 1.0f or 0, and the result is read only from the
        // callback.
        callHandler(BCPunchyRenderMixin.class, null, "efbcswitch$yieldToBcSwing", null, PLAYER, 1.0f, null, null, 0, ci);
        return ci.isCancelled();
    }
}
