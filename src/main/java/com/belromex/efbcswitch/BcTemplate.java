package com.belromex.efbcswitch;

import java.util.Locale;

/**
 * 아이템에 부여할 Better Combat 무기 템플릿.
 * 소문자로 쓴 값 이름이 bettercombat:<이름> 프리셋 이름이 된다.
 */
public enum BcTemplate {
    /**
     * AUTO is never written into the override map, so it yields no bettercombat:auto preset; it
     * only means no manual template for that item.
     */
    AUTO,                       // 템플릿을 직접 지정하지 않음(EF 카테고리로 자동 분류)

    ANCHOR,
    AXE,
    BATTLESTAFF,
    BOW_TWO_HANDED_HEAVY,
    BOW_TWO_HANDED_LIGHT,
    CLAW,
    CLAYMORE,
    CORAL_BLADE,
    CROSSBOW_TWO_HANDED_HEAVY,
    CROSSBOW_TWO_HANDED_LIGHT,
    CUTLASS,
    DAGGER,
    DOUBLE_AXE,
    FIST,
    GLAIVE,
    HALBERD,
    HAMMER,
    HEAVY_AXE,
    KATANA,
    LANCE,
    MACE,
    PICKAXE,
    RAPIER,
    SCYTHE,
    SICKLE,
    SOUL_KNIFE,
    SPEAR,
    STAFF,
    SWORD,
    TRIDENT,
    TWIN_BLADE,
    WAND;

    /** config 출력명 = BC 프리셋 이름 */
    public String templateName() {
        // Locale.ROOT keeps the lowercase mapping fixed on every system locale, for example
        // HEAVY_AXE becomes heavy_axe.
        return name().toLowerCase(Locale.ROOT);
    }
}
