// Stand-in for Attributes (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Attributes {
    public static final Attribute f_22276_ = reg("generic.max_health", 20.0, 1.0, 1024.0); // MAX_HEALTH
    public static final Attribute f_22277_ = reg("generic.follow_range", 32.0, 0.0, 2048.0); // FOLLOW_RANGE
    public static final Attribute f_22278_ = reg("generic.knockback_resistance", 0.0, 0.0, 1.0); // KNOCKBACK_RESISTANCE
    public static final Attribute f_22279_ = reg("generic.movement_speed", 0.7, 0.0, 1024.0); // MOVEMENT_SPEED
    public static final Attribute f_22280_ = reg("generic.flying_speed", 0.4, 0.0, 1024.0); // FLYING_SPEED
    public static final Attribute f_22281_ = reg("generic.attack_damage", 2.0, 0.0, 2048.0); // ATTACK_DAMAGE
    public static final Attribute f_22282_ = reg("generic.attack_knockback", 0.0, 0.0, 5.0); // ATTACK_KNOCKBACK
    public static final Attribute f_22283_ = reg("generic.attack_speed", 4.0, 0.0, 1024.0); // ATTACK_SPEED
    public static final Attribute f_22284_ = reg("generic.armor", 0.0, 0.0, 30.0); // ARMOR
    public static final Attribute f_22285_ = reg("generic.armor_toughness", 0.0, 0.0, 20.0); // ARMOR_TOUGHNESS
    public static final Attribute f_22286_ = reg("generic.luck", 0.0, -1024.0, 1024.0); // LUCK

    /**
     * Registers through ForgeRegistries when the class loads, whereas the game registers its
     * attributes, as ranged attributes, in its built-in attribute registry.
     */
    private static Attribute reg(String id, double def, double min, double max) {
        Attribute a = new Attribute("attribute.name." + id, def, min, max);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("minecraft", id), a);
        return a;
    }
}
