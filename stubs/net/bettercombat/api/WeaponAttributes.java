// Stand-in for Better Combat's WeaponAttributes: a weapon's attributes as its JSON gives them (range 0 and null
// fields are unset, so a parent's value shows through).
package net.bettercombat.api;

import com.google.gson.annotations.SerializedName;

public record WeaponAttributes(
        @SerializedName("attack_range") double attackRange,
        String pose,
        @SerializedName("off_hand_pose") String offHandPose,
        Boolean two_handed,
        String category,
        Attack[] attacks) {

    public record Attack(String hitbox, String[] conditions, double damage_multiplier, double angle, double upswing,
            String animation) {
    }
}
