/*
 * Checks the rules the weapon scan applies: blacklist patterns, hand-written templates, per-item
 * templates set back to AUTO, the mapping from Epic Fight categories to templates, leaving Better
 * Combat's own entries alone, errors, the per-tick batch size and the chakram option. Each test
 * registers its items, sets any config it needs, runs scan() to the end and reads the resolved
 * Better Combat attributes. Config is put back after each test, but registry entries persist
 * between tests.
 */
package com.belromex.efbcswitch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

/** The rules the weapon scan and the chakram motion rest on. */
class WeaponScanRulesTest extends HostTestBase {

    /** Addon categories: other enums of Epic Fight's WeaponCategory. */
    enum AddonCategory implements WeaponCategory {
        /**
         * Constants outside WeaponCategories;
         * categoriesMapToTemplatesAndUnmappedOnesClearBetterCombat checks what the scan maps each
         * one to.
         */
        TORMENT, YAMATO, BIG_GREATSWORD, MAGIC_STAFF
    }

    @Test
    void blacklistPatternsClearBetterCombatAndBlankEntriesMatchNothing() {
        Item exact = item("rules:banned", WeaponCategories.SWORD);
        Item wildcard = item("cdmoveset:big_yamato_blade", WeaponCategories.SWORD);
        Item kept = item("cdmoveset:katana", WeaponCategories.SWORD);
        // The wildcard item already has a katana entry, so the test also shows that a blacklist
        // match removes an existing entry.
        bcHas(wildcard, "bettercombat:katana", 0);
        // The list holds an exact id, a pattern with '*' on both sides, and a blank entry. The
        // kept item staying a sword shows the blank entry matched nothing.
        config("general.bcSupportBlacklist", List.of("rules:banned", "cdmoveset:*yamato*", "  "));
        scan();
        assertNull(bc(exact));
        assertNull(bc(wildcard));
        assertEquals("sword", bcCategory(kept));
    }

    @Test
    void extraItemTemplatesWinAndMalformedEntriesAreSkipped() {
        // Two entries are malformed, one with an empty id and one with an empty template. The last
        // entry has spaces around '=', and the scan still applies it.
        config("general.extraItemTemplates", List.of("efn:thornwheel=axe", "=axe", "mymod:x=", "rules:no_ef = spear"));
        Map<String, String> overrides = EFBCSwitchConfig.getItemTemplateOverrides();
        assertEquals("axe", overrides.get("efn:thornwheel"));
        assertFalse(overrides.containsKey("mymod:x"));
        assertFalse(overrides.containsKey(""));

        Item noCapability = item("rules:no_ef", null);
        scan();
        assertEquals("spear", bcCategory(noCapability), "a manual template needs no EF capability");
    }

    @Test
    void templateSetBackToAutoIsEjectedOnTheNextScan() {
        // The item gets katana from the shipped per-item templates, with no capability needed.
        Item kusabimaru = item("efn:kusabimaru", null);
        scan();
        assertEquals("katana", bcCategory(kusabimaru));
        // The per-item key is the id with ':' replaced by '_'. Setting it to AUTO makes the next
        // scan remove the entry the earlier scan made.
        config("weaponTemplates.efn_kusabimaru", "AUTO");
        scan();
        assertNull(bc(kusabimaru));
    }

    @Test
    void categoriesMapToTemplatesAndUnmappedOnesClearBetterCombat() {
        Item base = item("rules:dagger", WeaponCategories.DAGGER);
        Item addon = item("rules:torment", AddonCategory.TORMENT);
        Item fallback = item("rules:big_sword", AddonCategory.BIG_GREATSWORD);
        // The SWORD category would give sword, but this item ends up with the scythe template.
        Item scythe = item("rules:blood_scythe", WeaponCategories.SWORD);
        // The same MAGIC_STAFF category gives claymore under the wom namespace and staff anywhere
        // else.
        Item womStaff = item("wom:ruine_staff", AddonCategory.MAGIC_STAFF);
        Item otherStaff = item("rules:magic_staff", AddonCategory.MAGIC_STAFF);
        Item yamato = item("rules:yamato", AddonCategory.YAMATO);
        Item pickaxe = item("rules:pickaxe", WeaponCategories.PICKAXE);
        // These two start with Better Combat entries. Their categories have no template, so the
        // scan clears the entries.
        bcHas(yamato, "bettercombat:katana", 0);
        bcHas(pickaxe, "bettercombat:pickaxe", 0);
        scan();
        assertEquals("dagger", bcCategory(base));
        assertEquals("heavy_axe", bcCategory(addon));
        assertEquals("claymore", bcCategory(fallback));
        assertEquals("scythe", bcCategory(scythe));
        assertEquals("claymore", bcCategory(womStaff));
        assertEquals("staff", bcCategory(otherStaff));
        assertNull(bc(yamato));
        assertNull(bc(pickaxe));
    }

    @Test
    void weaponBetterCombatAlreadyCoversIsLeftAlone() {
        Item covered = item("rules:covered_sword", WeaponCategories.SWORD);
        // An entry that is already there, here rapier with range 3.2, survives the scan untouched.
        bcHas(covered, "bettercombat:rapier", 3.2);
        scan();
        assertEquals("rapier", bcCategory(covered));
        assertEquals(3.2, bc(covered).attackRange());
    }

    @Test
    void unknownTemplateCountsAsAnErrorWithoutStoppingTheScan() {
        // The odd item's template name does not exist. It counts as one error, and the item
        // registered after it is still handled.
        config("general.extraItemTemplates", List.of("rules:odd=no_such_template"));
        item("rules:odd", null);
        Item after = item("rules:after_odd", WeaponCategories.AXE);
        scan();
        assertEquals("axe", bcCategory(after));
        // The summary line must end with an error count of 1.
        assertTrue(LOG.stream().anyMatch(line -> line.contains("무기 자동등록 완료") && line.endsWith("오류: 1")));
    }

    @Test
    void scanHandlesAtMost200ItemsATick() {
        for (int i = 0; i < 450; i++) {
            // new Item() deals no damage, so these only fill the registry.
            register("bulk:item_" + i, new Item(), null);
        }
        int size = 0;
        // Every item from earlier tests is still registered, so the whole registry is counted, not
        // just the 450.
        for (Item ignored : BuiltInRegistries.f_257033_) {
            size++;
        }
        // Each tick handles up to 200 items, so the number of ticks is size / 200 rounded up. For
        // example, 480 items take (480 + 199) / 200 = 3 ticks.
        assertEquals((size + 199) / 200, scan());
    }

    @Test
    void otherModsChakramsFollowTheOptionAndKeepTheirRange() {
        Item tagged = item("rules:moon_disc", null);
        // The forge:chakrams tag marks this item as a chakram even though its name does not say
        // so.
        BuiltInRegistries.f_257033_.m_263177_(tagged).bindTag(new TagKey<>(new ResourceLocation("forge:chakrams")));
        Item otherChakram = item("rules:iron_chakram", null);
        // The name contains chakram, but the item deals no attack damage, so it gets nothing.
        Item harmless = register("rules:chakram_charm", new Item(), null);
        bcHas(tagged, "bettercombat:sword", 3.0);
        bcHas(otherChakram, "bettercombat:sword", 0);
        scan();
        assertEquals("chakram", bcCategory(tagged));
        assertEquals(3.0, bc(tagged).attackRange(), "an attack range it already had is kept");
        assertNull(bc(harmless), "no attack damage: not a chakram");

        config("general.applyChakramMotionToOtherMods", false);
        // Re-registered because the first scan had turned this item into a chakram.
        bcHas(otherChakram, "bettercombat:sword", 0);
        Item own = item("simplyswords:gold_chakram", null);
        scan();
        // With the option off, another mod's chakram keeps its sword entry, while Simply Swords'
        // own chakram still gets the chakram motion.
        assertEquals("sword", bcCategory(otherChakram));
        assertEquals("chakram", bcCategory(own));
    }
}
