// Stand-in for Epic Fight's WeaponCategory: implemented by Epic Fight's and its addons' category enums.
package yesman.epicfight.world.capabilities.item;

public interface WeaponCategory {
}
