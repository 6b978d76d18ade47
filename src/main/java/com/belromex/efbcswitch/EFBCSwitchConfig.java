/*
 * Builds one ForgeConfigSpec in a static initializer with a "general" section and a
 * "weaponTemplates" section. The getters read the live values through get() at call time, so they
 * see the contents after each load or reload. getItemTemplateOverrides combines the per-item enum
 * choices with the free-form "id=template" list into one map from item id to preset name. The enum
 * choices are created from the DEFAULT_TEMPLATES table, so every id in that table becomes its own
 * dropdown entry.
 */
package com.belromex.efbcswitch;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * efbcswitch 모드 설정.
 * config 파일: config/efbcswitch-client.toml (클라이언트 전용 → ModConfig.Type.CLIENT)
 */
public final class EFBCSwitchConfig {

    /**
     * Assigned once, at the end of the static block, after every value has been defined on the
     * builder.
     */
    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.BooleanValue ENABLE_PUNCHY_COMPAT;
    private static final ForgeConfigSpec.DoubleValue ATTACK_COOLDOWN_MULTIPLIER;
    private static final ForgeConfigSpec.BooleanValue APPLY_CHAKRAM_MOTION_TO_OTHER_MODS;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BC_SUPPORT_BLACKLIST;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> ITEM_TEMPLATE_OVERRIDES;

    /**
     * 기본 BC 무기 템플릿(아이템 id → BcTemplate 이름). weaponTemplates 항목의 기본값이 된다.
     */
    private static final String[][] DEFAULT_TEMPLATES = {
            {"efn:ruinsgreatsword", "STAFF"},
            {"efn:thornwheel", "STAFF"},
            {"efn:meen_spear", "HALBERD"},
            {"efn:nf_dual_sword", "SICKLE"},
            {"efn:nf_shortsword", "CUTLASS"},
            {"efn:nf_shortsword_2", "CUTLASS"},
            {"efn:sword_of_pioneer", "KATANA"},
            {"efn:air_tachi", "MACE"},
            {"efn:co_tachi", "MACE"},
            {"efn:arc_tachi", "BOW_TWO_HANDED_HEAVY"},
            {"efn:kusabimaru", "KATANA"},
            {"efn:exsiliumgladius", "SWORD"},
            {"efn:fire_exsiliumgladius", "SWORD"},
            {"efn:yamato_dmc", "KATANA"},
            {"efn:yamato_dmc4", "KATANA"},
            {"efn:yamato_dmc_in_sheath", "KATANA"},
            {"efn:yamato_dmc4_in_sheath", "KATANA"},

            {"efn:hf_murasama", "KATANA"},
            {"efn:hf_blade", "KATANA"},
            {"efn:nf_claw", "CLAW"},
            {"efn:crimson_moon", "SCYTHE"},
            {"efn:broadblade", "HEAVY_AXE"},
            {"efn:crescent_moon", "GLAIVE"},
            {"wom:moonless", "DAGGER"},
            {"wom:orbit", "KATANA"},
            {"wom:blackstar", "HEAVY_AXE"},
    };

    /** 기본값을 채운, 아이템별 BcTemplate 직접 선택용 enum config. 아이템 id는 "_"로 평탄화한 키. */
    private static final Map<String, ForgeConfigSpec.EnumValue<BcTemplate>> ITEM_TEMPLATE_CHOICES = new LinkedHashMap<>();

    static {
        // The order of define calls on the builder sets the order and nesting of the keys in the
        // TOML file.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // This push is matched by the pop further down, so the four general options are placed
        // under [general].
        builder.comment("EF/BC Combat Switcher").push("general");

        ENABLE_PUNCHY_COMPAT = builder
                .comment(
                        "Punchy가 설치되어 있을 때, Better Combat의 공격 스윙 모션이 재생되는 동안만 Punchy의",
                        "1인칭 모션을 양보시키고 스윙이 끝나면 즉시 되돌리는 기능을 켤지 여부.",
                        "Punchy가 설치되어 있지 않으면 이 옵션과 무관하게 아무 영향 없음."
                )
                .define("enablePunchyCompat", true);

        // Forge treats values outside 0.5 to 2.0 as invalid for this key. The default is 1.4.
        ATTACK_COOLDOWN_MULTIPLIER = builder
                .comment(
                        "EF 전투모드가 아닐 때(Better Combat이 좌클릭을 처리하는 상태) BC 자체 공격의",
                        "쿨다운/스윙 지속시간에 곱할 배율. 1.0이 BC 기본 속도, 클수록 느려짐.",
                        "EF 전투모드 중에는 적용되지 않음(EF가 자기 타이밍으로 처리)."
                )
                .defineInRange("attackCooldownMultiplier", 1.4, 0.5, 2.0);

        APPLY_CHAKRAM_MOTION_TO_OTHER_MODS = builder
                .comment(
                        "Simply Swords가 설치되어 있을 때, 다른 모드의 차크람(아이템 id/태그에 'chakram'이 들어가고",
                        "근접 공격력 속성이 있는 무기)도 Simply Swords 차크람의 Better Combat 모션을 쓰게 할지 여부.",
                        "끄면 다른 모드 차크람은 원래 가진 BC 속성/자동등록 결과를 그대로 유지함.",
                        "Simply Swords 자신의 차크람은 이 옵션과 무관하게 항상 작가 고유 모션을 사용."
                )
                .define("applyChakramMotionToOtherMods", true);

        // Any string passes the validator, and an empty list is allowed.
        BC_SUPPORT_BLACKLIST = builder
                .comment(
                        "Better Combat 지원에서 제외할 아이템 목록 (기본: 비어 있음).",
                        "여기 적힌 아이템은 자동등록 대상에서 빠지고, 이미 BC에 등록돼 있어도(다른 모드/데이터팩 포함)",
                        "다음 스캔 때 BC 등록이 해제되어 EF 전용으로만 쓰이게 됨.",
                        "형식: 'namespace:path' 정확히 일치, 또는 '*' 와일드카드 사용 가능.",
                        "예) \"efn:*\" (EFN 모드 전부), \"cdmoveset:*yamato*\" (cdmoveset 중 yamato 포함 전부)",
                        "변경 후 월드에 다시 접속하면 적용됨."
                )
                .defineListAllowEmpty("bcSupportBlacklist", List.<String>of(), value -> value instanceof String);

        // The validator only requires an "=" somewhere in the entry. Entries with nothing before
        // or after it still pass here and are dropped later in getItemTemplateOverrides.
        ITEM_TEMPLATE_OVERRIDES = builder
                .comment(
                        "위 목록에 없는 아이템을 추가로 지정하는 곳. 형식: \"namespace:path=템플릿이름\" (예: \"mymod:cool_axe=heavy_axe\")",
                        "템플릿 이름은 위 목록의 이름을 소문자로 쓴 것(anchor, axe, claymore, ... 다른 모드가 추가한 bettercombat:<이름> 도 가능).",
                        "위 weaponTemplates와 같은 아이템이면 이쪽이 우선."
                )
                .defineListAllowEmpty("extraItemTemplates", List.<String>of(),
                        value -> value instanceof String && ((String) value).contains("="));

        builder.pop();

        // 기본 BC 템플릿: 아이템별 enum 드롭다운(값 = 그 무기에 부여할 BC 모션).
        // 키로 평탄화("efn:nf_dual_sword" → "efn_nf_dual_sword")하고 기본값 = DEFAULT_TEMPLATES 매핑(이름 문자열 → enum).
        builder.comment(
                        "아이템별 Better Combat 무기 타입(템플릿). 값은 목록 중에서 고르면 됨(AUTO = EF 카테고리로 자동 분류).",
                        "AUTO가 아닌 값은 EF 카테고리 / BC 자체 자동등록(fallback 정규식)보다 우선함.",
                        "저장하면 바로 적용됨(AUTO로 되돌리면 이전 수동 등록은 해제됨)."
                )
                .push("weaponTemplates");
        // valueOf throws if a table name is not a BcTemplate constant, which would make class
        // initialisation fail. The LinkedHashMap keeps the table's order.
        for (String[] row : DEFAULT_TEMPLATES) {
            // TOML keys use "_" in place of ":". The map is still keyed by the original id, for
            // example "efn:nf_dual_sword", so the lookup in getItemTemplateOverrides uses the real
            // item id.
            String key = row[0].replace(':', '_');
            ITEM_TEMPLATE_CHOICES.put(row[0],
                    builder.defineEnum(key, BcTemplate.valueOf(row[1])));
        }
        builder.pop();

        // The build comes after both sections are popped.
        SPEC = builder.build();
    }

    private EFBCSwitchConfig() {
    }

    public static boolean isPunchyCompatEnabled() {
        return ENABLE_PUNCHY_COMPAT.get();
    }

    public static boolean isChakramMotionForOtherModsEnabled() {
        return APPLY_CHAKRAM_MOTION_TO_OTHER_MODS.get();
    }

    public static List<? extends String> getBcSupportBlacklist() {
        return BC_SUPPORT_BLACKLIST.get();
    }

    /**
     * 실효 아이템→BC 템플릿 맵. 형식: {@code itemId → BC 템플릿 이름(소문자)}.
     * 우선순위: {@code extraItemTemplates} ＞ {@code weaponTemplates} 선택값(AUTO인 항목은 넣지 않음).
     */
    public static Map<String, String> getItemTemplateOverrides() {
        // A new map is built on every call, so changes made by the caller do not touch the config.
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ForgeConfigSpec.EnumValue<BcTemplate>> e : ITEM_TEMPLATE_CHOICES.entrySet()) {
            BcTemplate t = e.getValue().get();
            // AUTO entries are left out entirely, so those items get no override from this map.
            if (t != BcTemplate.AUTO) {
                map.put(e.getKey(), t.templateName());
            }
        }
        // The list is applied after the enum choices, so an id that appears in both takes the
        // list's value.
        for (String entry : ITEM_TEMPLATE_OVERRIDES.get()) {
            int eq = entry.indexOf('=');
            // eq is -1 when there is no "=", 0 for a leading "=", and length-1 for a trailing one;
            // all three are skipped. For example, "mymod:cool_axe=heavy_axe" gives key
            // "mymod:cool_axe" and value "heavy_axe".
            if (eq <= 0 || eq == entry.length() - 1) {
                continue;
            }
            // The value is neither lowercased nor checked against BcTemplate, so preset names
            // added by other mods pass through unchanged.
            map.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
        }
        return map;
    }

    public static float getAttackCooldownMultiplier() {
        // The configured double is narrowed to float for the caller.
        return (float) ATTACK_COOLDOWN_MULTIPLIER.get().doubleValue();
    }
}
