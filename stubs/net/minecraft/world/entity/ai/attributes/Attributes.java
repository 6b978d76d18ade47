// Stand-in for Minecraft 1.20.1's Attributes: attack damage.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {

    public static final Attribute f_22281_ = new Attribute();

    private Attributes() {
    }
}
