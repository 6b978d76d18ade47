/*
 * Checks whether an item counts as a chakram and, if so, registers a fixed Better Combat attribute
 * set for it built from the JSON template below. The caller uses tryApply's return value to decide
 * whether to skip its own registration. Whether Simply Swords is loaded and the parsed template
 * are both computed on first use and kept in static fields, so later calls skip the mod lookup and
 * the JSON decode. Simply Swords' own chakrams always get the template. Chakrams from other mods
 * get it only when the config switch allows, and they keep any positive attack range they already
 * had.
 */
package com.belromex.efbcswitch;

import java.io.StringReader;

import net.bettercombat.api.AttributesContainer;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.api.WeaponAttributesHelper;
import net.bettercombat.logic.WeaponRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/**
 * Simply Swords가 설치되어 있을 때 차크람 무기에 Simply Swords 차크람의 Better Combat 모션을 등록한다.
 *
 * Simply Swords 자신의 차크람은 항상 적용하고, 다른 모드의 차크람은 config
 * {@code applyChakramMotionToOtherMods}가 켜져 있을 때만 적용한다.
 */
final class ChakramCompat {

    /**
     * Used twice: to ask ModList whether the mod is loaded, and as the value compared against the
     * item id in tryApply to tell Simply Swords' own items apart.
     */
    private static final String SIMPLY_SWORDS_ID = "simplyswords";

    /** Simply Swords 차크람용 Better Combat 무기 속성(JSON). */
    private static final String TEMPLATE = """
            {
              "attributes": {
                "attack_range": 5.5,
                "pose": "simplyswords:pose_chakram_idle",
                "two_handed": false,
                "category": "chakram",
                "attacks": [
                  {
                    "hitbox": "FORWARD_BOX",
                    "damage_multiplier": 1,
                    "angle": 0,
                    "upswing": 0.5,
                    "animation": "simplyswords:one_handed_chakram_throw_left",
                    "swing_sound": { "id": "bettercombat:sickle_slash", "pitch": 1.2 }
                  },
                  {
                    "hitbox": "FORWARD_BOX",
                    "conditions": ["NOT_DUAL_WIELDING"],
                    "damage_multiplier": 1,
                    "angle": 0,
                    "upswing": 0.5,
                    "animation": "simplyswords:one_handed_throw_chakram_right",
                    "swing_sound": { "id": "bettercombat:sickle_slash", "pitch": 1.2 }
                  },
                  {
                    "hitbox": "HORIZONTAL_PLANE",
                    "conditions": ["DUAL_WIELDING_SAME_CATEGORY", "MAIN_HAND_ONLY"],
                    "damage_multiplier": 1,
                    "angle": 360,
                    "upswing": 0.5,
                    "animation": "simplyswords:chakram_spin",
                    "swing_sound": { "id": "bettercombat:sickle_slash", "pitch": 1.2 }
                  },
                  {
                    "hitbox": "HORIZONTAL_PLANE",
                    "conditions": ["DUAL_WIELDING_SAME_CATEGORY", "OFF_HAND_ONLY"],
                    "damage_multiplier": 1,
                    "angle": 360,
                    "upswing": 0.5,
                    "animation": "simplyswords:chakram_spin_long_grounded",
                    "swing_sound": { "id": "bettercombat:glaive_slash_quick", "pitch": 1.2 }
                  }
                ]
              }
            }
            """;

    /**
     * Once set, it is never cleared, so the answer found on the first call holds for the rest of
     * the run.
     */
    private static Boolean simplySwordsLoaded; // null = 아직 확인 안 함
    /**
     * Holds the decoded template. If decoding gives null, this stays null and the decode is tried
     * again on the next call.
     */
    private static WeaponAttributes template;

    private ChakramCompat() {}

    /**
     * @return 이 클래스가 등록을 처리했으면 true. false면 호출자가 평소대로 등록을 진행.
     */
    static boolean tryApply(Item item, ResourceLocation itemId, ItemStack stack) {
        // The cheap cached mod check runs first, so the id and tag scan happens only when Simply
        // Swords is present.
        if (!isSimplySwordsLoaded() || !isChakram(item, itemId)) {
            return false;
        }
        boolean isSimplySwordsItem = SIMPLY_SWORDS_ID.equals(itemId.m_135827_());
        // Simply Swords' own items skip the config check, so turning the option off affects only
        // other mods' chakrams.
        if (!isSimplySwordsItem && !EFBCSwitchConfig.isChakramMotionForOtherModsEnabled()) {
            return false;
        }
        WeaponAttributes base = getTemplate();
        // If the template could not be decoded, the item goes back to the caller's normal
        // registration instead of being registered with nothing.
        if (base == null) {
            return false;
        }

        // 다른 모드 차크람은 이미 등록된 BC 속성에 공격 사거리가 있으면 그 값을 유지한다.
        double range = base.attackRange();
        // Example: another mod's chakram already registered with range 3.0 keeps 3.0. If it has no
        // entry or a range of 0, it gets the template's 5.5. Simply Swords items always take 5.5.
        if (!isSimplySwordsItem) {
            WeaponAttributes existing = WeaponRegistry.getAttributes(stack);
            if (existing != null && existing.attackRange() > 0) {
                range = existing.attackRange();
            }
        }
        // Only the range can differ from the template. Pose, off-hand pose, two-handed flag,
        // category and attacks are copied from it unchanged.
        WeaponAttributes merged = new WeaponAttributes(range, base.pose(), base.offHandPose(),
                base.two_handed(), base.category(), base.attacks());
        WeaponRegistry.resolveAndRegisterAttributes(itemId, new AttributesContainer(null, merged));
        return true;
    }

    private static boolean isSimplySwordsLoaded() {
        if (simplySwordsLoaded == null) {
            // ModList.get() is null-checked before use, and the result is stored so this lookup
            // runs at most once.
            simplySwordsLoaded = ModList.get() != null && ModList.get().isLoaded(SIMPLY_SWORDS_ID);
        }
        return simplySwordsLoaded;
    }

    /**
     * 아이템 id 또는 그 아이템의 태그 이름에 'chakram'이 들어가고,
     * 주 손 근접 공격력 속성이 있으면 차크람으로 본다.
     */
    private static boolean isChakram(Item item, ResourceLocation itemId) {
        // The check uses substring matching, so any id or tag path containing "chakram" counts.
        // Tags are streamed only when the id itself does not match.
        boolean named = itemId.m_135815_().contains("chakram")
                || BuiltInRegistries.f_257033_.m_263177_(item).m_203616_()
                        .anyMatch(tag -> tag.f_203868_().m_135815_().contains("chakram"));
        if (!named) {
            return false;
        }
        // An item that matches by name but lacks this attribute is rejected, and the caller
        // registers it the usual way.
        return item.m_7968_().m_41638_(EquipmentSlot.MAINHAND)
                .containsKey(Attributes.f_22281_);
    }

    private static WeaponAttributes getTemplate() {
        if (template == null) {
            // Parses the TEMPLATE text block. A null container leaves the cache null rather than
            // throwing here.
            AttributesContainer container =
                    WeaponAttributesHelper.decode(new StringReader(TEMPLATE));
            template = container != null ? container.attributes() : null;
        }
        return template;
    }
}
