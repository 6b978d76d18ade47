package com.belromex.efbcswitch;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * 모드 진입점. 클라이언트 config를 등록한다.
 */
@Mod("efbcswitch")
public class EFBCCompatMod {

    public EFBCCompatMod() {
        // efbcswitch-client.toml 로 등록 (클라이언트 측 config)
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, EFBCSwitchConfig.SPEC);

        // 이 모드의 config가 로드/리로드될 때마다 무기 자동등록 재스캔을 요청한다.
        FMLJavaModLoadingContext.get().getModEventBus().addListener((ModConfigEvent e) -> {
            // Events from other mods' configs also reach this listener; only this mod's spec
            // should trigger a rescan.
            if (e.getConfig().getSpec() == EFBCSwitchConfig.SPEC) {
                // This fires on the first load and on every reload, so saved changes take effect
                // without a restart.
                WeaponAutoRegistrar.requestRescan();
            }
        });
    }
}
