// Stand-in for Epic Fight's CapabilityItem: an item's weapon capability (no category: the empty capability) and
// Epic Fight's own weapon categories.
package yesman.epicfight.world.capabilities.item;

public class CapabilityItem {

    public enum WeaponCategories implements WeaponCategory {
        SWORD, AXE, FIST, DAGGER, SPEAR, TRIDENT, UCHIGATANA, TACHI, GREATSWORD, LONGSWORD, BOW, CROSSBOW, SHIELD,
        HOE, SHOVEL, PICKAXE
    }

    private final WeaponCategory category;

    public CapabilityItem(WeaponCategory category) {
        this.category = category;
    }

    public boolean isEmpty() {
        return category == null;
    }

    public WeaponCategory getWeaponCategory() {
        return category;
    }
}
