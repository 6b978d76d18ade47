// Stand-in for Better Combat's AttributesContainer: weapon attributes and the preset they inherit from.
package net.bettercombat.api;

public record AttributesContainer(String parent, WeaponAttributes attributes) {
}
