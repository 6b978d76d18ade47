package com.belromex.efbcswitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.bettercombat.api.AttributesContainer;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.WeaponRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

/**
 * 등록된 모든 아이템을 틱당 최대 200개씩 스캔하여 Epic Fight 무기를 BetterCombat 템플릿으로 자동 등록.
 */
public class WeaponAutoRegistrar {

    private static final Logger LOGGER = LogManager.getLogger("efbcswitch");
    private static final int ITEMS_PER_TICK = 200;

    // 재스캔 요청 플래그. consumeRescanRequest() 로 한 번만 소비된다.
    private static volatile boolean rescanRequested = false;
    public static void requestRescan() { rescanRequested = true; }
    /**
     * This is a check-then-clear on a volatile. Two requests arriving before one consume still
     * yield a single true.
     */
    public static boolean consumeRescanRequest() {
        if (rescanRequested) { rescanRequested = false; return true; }
        return false;
    }

    // 수동 타입 지정 (EFBCSwitchConfig.getItemTemplateOverrides() 로 갱신). 아이템 → template 매핑 override.
    private static Map<String, String> ITEM_OVERRIDES = new HashMap<>();
    // 이번 스캔 세션에서 적용된 override 들 (다음 스캔 진입 시 stale 감지용)
    private static final Set<String> appliedOverrides = new HashSet<>();

    private static Iterator<Item> pendingIterator = null;

    // 스캔 통계
    private static int registered = 0;
    private static int alreadyCovered = 0;
    private static int notEfWeapon = 0;
    private static int unmappedCategory = 0;
    /** 블랙리스트 매칭으로 기존 BC 속성이 제거된 아이템 수 */
    private static int blacklistCleared = 0;
    /** 매핑 템플릿이 없는 EF 무기인데 기존 BC 속성이 있어서 제거한 수 */
    private static int nonWeaponCategoryCleared = 0;

    private static int chakramApplied = 0;
    private static int errors = 0;

    /**
     * 스캔 시작. 이전 스캔 중단하고 새로 시작.
     */
    public static void startScan() {
        blacklistPatterns = compileBlacklist(EFBCSwitchConfig.getBcSupportBlacklist());
        ITEM_OVERRIDES = EFBCSwitchConfig.getItemTemplateOverrides();
        // Stale override 정리: 이전 스캔에서 적용됐지만 이번 config 엔 없는 항목을 BC registry 에서 eject.
        for (String oldId : new ArrayList<>(appliedOverrides)) {
            if (!ITEM_OVERRIDES.containsKey(oldId)) {
                try { WeaponRegistry.register(new ResourceLocation(oldId), null); }
                catch (Throwable t) { /* 무시 */ }
                appliedOverrides.remove(oldId);
            }
        }
        LOGGER.info("[efbcswitch] 수동 타입 지정 {}개 적용: {}", ITEM_OVERRIDES.size(), ITEM_OVERRIDES);
        // Starting over replaces any unfinished iterator, so a rescan requested mid-scan restarts
        // from the first item. The counters below reset, so the completion log covers only this
        // pass.
        pendingIterator = BuiltInRegistries.f_257033_.iterator();
        registered = 0;
        alreadyCovered = 0;
        notEfWeapon = 0;
        unmappedCategory = 0;
        blacklistCleared = 0;
        nonWeaponCategoryCleared = 0;
        chakramApplied = 0;
        errors = 0;
    }

    public static boolean isScanning() {
        return pendingIterator != null;
    }

    /**
     * 틱마다 호출. 최대 ITEMS_PER_TICK 개를 처리하고, 스캔이 끝났거나 진행 중인 스캔이 없으면 true.
     */
    public static boolean tick() {
        if (pendingIterator == null) return true;

        // At most ITEMS_PER_TICK items are handled per call. For example, 1000 registry items
        // finish on the fifth tick.
        for (int i = 0; i < ITEMS_PER_TICK && pendingIterator.hasNext(); i++) {
            processItem(pendingIterator.next());
        }

        // The iterator is nulled only once it is exhausted. isScanning() then reports false, and
        // later tick() calls return true at once.
        if (!pendingIterator.hasNext()) {
            pendingIterator = null;
            LOGGER.info("[efbcswitch] 무기 자동등록 완료. 신규등록: {}, 이미커버됨: {}, EF무기아님: {}, 매핑없음: {}, 블랙리스트해제: {}, 비무기강제해제: {}, 차크람모션적용: {}, 오류: {}",
                    registered, alreadyCovered, notEfWeapon, unmappedCategory, blacklistCleared, nonWeaponCategoryCleared, chakramApplied, errors);
            return true;
        }
        return false;
    }

    private static void processItem(Item item) {
        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(item);
        try {
            // 블랙리스트 체크 (* 와일드카드 지원) — 기존 BC 속성이 있으면 제거.
            String itemIdStr = itemId.toString();
            // Blacklisting takes priority over everything else, including chakram handling and
            // manual overrides. A matched item never gets registered here, and existing BC
            // attributes are removed.
            if (isBlacklisted(itemIdStr)) {
                if (WeaponRegistry.getAttributes(new ItemStack(item)) != null) {
                    WeaponRegistry.register(itemId, null);
                    blacklistCleared++;
                }
                return;
            }

            ItemStack stack = new ItemStack(item);

            // 차크람 전용 애니메이션 패치
            if (ChakramCompat.tryApply(item, itemId, stack)) {
                chakramApplied++;
                return;
            }

            // 수동 매핑 (config 파일 weaponTemplates / extraItemTemplates)
            String forced = ITEM_OVERRIDES.get(itemIdStr);
            // A manual override is registered even when the item has no Epic Fight capability. The
            // template name is used verbatim under the bettercombat namespace.
            if (forced != null) {
                AttributesContainer forcedContainer = new AttributesContainer(
                        "bettercombat:" + forced,
                        new WeaponAttributes(0.0, null, null, null, null, null));
                WeaponRegistry.resolveAndRegisterAttributes(itemId, forcedContainer);
                appliedOverrides.add(itemIdStr);
                LOGGER.info("[efbcswitch] {} -> bettercombat:{} (수동 지정)", itemIdStr, forced);
                registered++;
                return;
            }

            // EF weapon capability 조회
            CapabilityItem cap = EpicFightCapabilities.getItemStackCapabilityOr(stack, null);
            // Items without a capability are only counted. Their existing BC attributes are left
            // untouched.
            if (cap == null || cap.isEmpty()) {
                // EF capability 없음. BC 속성이 이미 있으면 커버된 것으로 집계.
                if (WeaponRegistry.getAttributes(stack) != null) {
                    alreadyCovered++;
                } else {
                    notEfWeapon++;
                }
                return;
            }

            WeaponCategory category = cap.getWeaponCategory();
            String template = mapCategoryToTemplate(category, itemIdStr);

            // Both null-mapped categories and YAMATO land here, so an existing BC registration is
            // removed. unmappedCategory is counted whether or not anything was cleared.
            if (template == null) {
                // 등록 불요 → registry에 기존 BC 속성이 있으면 제거
                if (WeaponRegistry.getAttributes(stack) != null) {
                    WeaponRegistry.register(itemId, null);
                    nonWeaponCategoryCleared++;
                }
                unmappedCategory++;
                return;
            }

            // 수동 지정이거나 BC 속성이 아직 없는 경우에만 등록
            boolean needsOverride = ITEM_OVERRIDES.containsKey(itemIdStr)
                    || WeaponRegistry.getAttributes(stack) == null;
            if (!needsOverride) {
                // 이미 BC 속성이 있음 → 건드릴 필요 없음
                alreadyCovered++;
                return;
            }

            AttributesContainer container = new AttributesContainer(
                    "bettercombat:" + template,
                    new WeaponAttributes(0.0, null, null, null, null, null));
            WeaponRegistry.resolveAndRegisterAttributes(itemId, container);
            if (ITEM_OVERRIDES.containsKey(itemIdStr)) {
                appliedOverrides.add(itemIdStr);
                LOGGER.info("[efbcswitch] {} -> bettercombat:{} (수동 지정)", itemIdStr, template);
            }
            registered++;
        } catch (Throwable t) {
            errors++;
            LOGGER.warn("[efbcswitch] 무기 자동등록 중 {} 처리 실패: {}", itemId, t.toString());
        }
    }

    /** 아이템 ID 가 블랙리스트 패턴 하나라도 매칭되면 true. */
    private static boolean isBlacklisted(String itemId) {
        for (Pattern p : blacklistPatterns) {
            if (p.matcher(itemId).matches()) return true;
        }
        return false;
    }

    /** 컴파일된 블랙리스트 패턴. */
    private static List<Pattern> blacklistPatterns = List.of();

    /** 와일드카드 `*` 를 정규식 `.*` 로 변환한 패턴들을 컴파일. 리터럴은 quote 로 이스케이프. */
    private static List<Pattern> compileBlacklist(List<? extends String> raw) {
        List<Pattern> out = new ArrayList<>();
        for (String pat : raw) {
            // Blank entries are skipped. Leaving them in would compile to an empty pattern that
            // matches only an empty id.
            String trimmed = pat.trim();
            if (trimmed.isEmpty()) continue;
            // `*` 기준으로 split 하여 각 조각을 quote, 중간에 `.*` 삽입
            String[] parts = trimmed.split("\\*", -1);
            StringBuilder regex = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                if (i > 0) regex.append(".*");
                regex.append(Pattern.quote(parts[i]));
            }
            out.add(Pattern.compile(regex.toString()));
        }
        return out;
    }

    /**
     * EF WeaponCategory → BC animation template key 매핑.
     * null 반환 = 등록 불요 (방패, 곡괭이 등)
     */
    private static String mapCategoryToTemplate(WeaponCategory category, String itemId) {
        // 아이템 단위 override (efbcswitch-client.toml 의 weaponTemplates / extraItemTemplates)
        if (ITEM_OVERRIDES.containsKey(itemId)) {
            return ITEM_OVERRIDES.get(itemId);
        }

        // 낫은 scythe로
        String path = itemId.substring(itemId.indexOf(':') + 1);
        if (path.contains("scythe")) {
            return "scythe";
        }

        // YAMATO 카테고리는 등록 skip
        String name = category.toString();
        // YAMATO is compared by its name, since the category is not referenced as a constant here.
        if (name.equals("YAMATO")) return null;
        // Epic Fight 기본 카테고리
        if (category == CapabilityItem.WeaponCategories.SWORD)       return "sword";
        if (category == CapabilityItem.WeaponCategories.AXE)         return "axe";
        if (category == CapabilityItem.WeaponCategories.FIST)        return null;
        if (category == CapabilityItem.WeaponCategories.DAGGER)      return "dagger";
        if (category == CapabilityItem.WeaponCategories.SPEAR)       return "spear";
        if (category == CapabilityItem.WeaponCategories.TRIDENT)     return "trident";
        if (category == CapabilityItem.WeaponCategories.UCHIGATANA)  return "katana";
        if (category == CapabilityItem.WeaponCategories.TACHI)       return "katana";
        if (category == CapabilityItem.WeaponCategories.GREATSWORD)  return "claymore";
        if (category == CapabilityItem.WeaponCategories.LONGSWORD)   return "claymore";
        if (category == CapabilityItem.WeaponCategories.BOW)         return "bow_two_handed_light";
        if (category == CapabilityItem.WeaponCategories.CROSSBOW)    return "crossbow_two_handed_light";
        if (category == CapabilityItem.WeaponCategories.SHIELD)      return null;  // 방패는 등록 불요
        if (category == CapabilityItem.WeaponCategories.HOE ||
                category == CapabilityItem.WeaponCategories.SHOVEL ||
                category == CapabilityItem.WeaponCategories.PICKAXE) return null;  // 도구류

        // 애드온에서 확장한 커스텀 카테고리
        switch (name) {
            case "TORMENT":            return "heavy_axe";
            case "ENDERBLASTER":       return "dagger";
            case "ANTITHEUS":          return "scythe";
            case "NAPOLEON":           return "sword";
            case "EVIL_TACHI":         return "claymore";
            case "WK_STAFF":           return "staff";
            case "WOM_GREATAXE":       return "heavy_axe";
            case "LIGHT_GREATSWORD":   return "claymore";
            case "GREAT_TACHI":        return "katana";
            case "S_TACHI":            return "katana";
            case "FLORETT":            return "rapier";
            case "ANIMATION_ITEM":     return null;
        }

        // 카테고리 이름으로 폴백 매칭 (애드온 커스텀 카테고리 대응)
        // wom 의 staff 아이템은 claymore 로 매핑
        if (itemId.startsWith("wom:") && itemId.contains("staff")) return "claymore";

        String upper = name.toUpperCase();
        // 커스텀 방패 카테고리는 등록 불요
        if (upper.contains("SHIELD")) return null;
        if (upper.contains("STAFF")) return "staff";
        if (upper.equals("AXE") || upper.contains("GREATAXE")) return "axe";
        if (upper.contains("TACHI") || upper.contains("KATANA")) return "katana";
        if (upper.contains("GREATSWORD") || upper.contains("CLAYMORE")) return "claymore";
        if (upper.contains("SPEAR") || upper.contains("LANCE")) return "spear";
        if (upper.contains("DAGGER") || upper.contains("KNIFE")) return "dagger";
        // BOW matches any name containing it, such as CROSSBOW variants or ELBOW.
        if (upper.contains("BOW") || upper.contains("BLASTER") || upper.contains("GUN"))
            return "bow_two_handed_light";

        // 그 외 매칭 안 되는 커스텀 무기는 sword 매핑
        return "sword";
    }
}
