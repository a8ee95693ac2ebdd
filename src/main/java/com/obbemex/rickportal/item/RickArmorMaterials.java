/*
 * Defines four armour materials as enum constants, each holding a per-slot protection table, a
 * multiplier scaled by fixed per-slot bases, an enchantment value, a sound, toughness, knockback
 * resistance and a repair ingredient. The constants are built through def, which fills an EnumMap
 * keyed by armour type, and the overridden interface methods read these fields back. The repair
 * ingredient is wrapped in a Lazy supplier, so ModItems is only read the first time m_6230_ is
 * called, not while the enum itself is initialised.
 */
package com.obbemex.rickportal.item;

import java.util.EnumMap;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.util.Lazy;

/**
 * Armour materials for the mod's armour pieces, each with its own durability, protection values,
 * equip sound and repair ingredient.
 */
public enum RickArmorMaterials implements ArmorMaterial {
    /**
     * Columns follow the constructor order: name, multiplier, def table, enchantment value, sound,
     * toughness, knockback resistance, repair supplier. def takes boots first and helmet last, so
     * def(2, 4, 5, 2) gives boots 2, leggings 4, chestplate 5 and helmet 2.
     */
    EYEPATCH  ("evil_eyepatch", 28, def(2, 4, 5, 2), 20, SoundEvents.f_11678_, 1.0f, 0f,   () -> Ingredient.m_43929_(ModItems.CITADEL_CHIP.get())),
    GRAVITY   ("gravity_boots", 32, def(3, 5, 6, 3), 18, SoundEvents.f_11673_, 1.5f, 0f,   () -> Ingredient.m_43929_(ModItems.REALITY_CRYSTAL.get())),
    GOGGLES   ("goggles",       22, def(2, 4, 5, 2), 22, SoundEvents.f_11676_, 0.5f, 0f,   () -> Ingredient.m_43929_(ModItems.CITADEL_CHIP.get())),
    COMBAT    ("combat_suit",   45, def(4, 7, 9, 4), 20, SoundEvents.f_11679_, 3.0f, 0.1f, () -> Ingredient.m_43929_(ModItems.MICROVERSE_BATTERY.get()));

    private final String name;
    private final int durabilityMultiplier;
    private final EnumMap<ArmorItem.Type, Integer> protection;
    private final int enchantmentValue;
    private final SoundEvent sound;
    private final float toughness;
    private final float knockbackResistance;
    /**
     * The Lazy runs the supplier once, on the first get, and returns that same result on every
     * later call.
     */
    private final Lazy<Ingredient> repairIngredient;

    RickArmorMaterials(String name, int durabilityMultiplier, EnumMap<ArmorItem.Type, Integer> protection,
                        int enchantmentValue, SoundEvent sound, float toughness, float knockbackResistance,
                        Supplier<Ingredient> repair) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.protection = protection;
        this.enchantmentValue = enchantmentValue;
        this.sound = sound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredient = Lazy.of(repair);
    }

    /**
     * Puts all four armour types into a fresh EnumMap, so the unboxing lookup in m_7366_ always
     * finds an entry; a type left out here would make that lookup unbox null.
     */
    private static EnumMap<ArmorItem.Type, Integer> def(int boots, int legs, int chest, int helm) {
        return Util.m_137469_(new EnumMap<>(ArmorItem.Type.class), m -> {
            m.put(ArmorItem.Type.BOOTS, boots);
            m.put(ArmorItem.Type.LEGGINGS, legs);
            m.put(ArmorItem.Type.CHESTPLATE, chest);
            m.put(ArmorItem.Type.HELMET, helm);
        });
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // Each result is a fixed base per slot times the multiplier, for example COMBAT chestplate
        // 16 × 45 = 720 and EYEPATCH helmet 11 × 28 = 308. The switch has no default, so it must
        // name every ArmorItem.Type constant.
        return switch (type) {
            case BOOTS -> 13 * durabilityMultiplier;
            case LEGGINGS -> 15 * durabilityMultiplier;
            case CHESTPLATE -> 16 * durabilityMultiplier;
            case HELMET -> 11 * durabilityMultiplier;
        };
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return protection.get(type);
    }

    @Override
    public int m_6646_() {
        return enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return sound;
    }

    @Override
    public Ingredient m_6230_() {
        return repairIngredient.get();
    }

    /**
     * Prefixes the mod namespace, so COMBAT yields "rickportal:combat_suit".
     */
    @Override
    public String m_6082_() {
        return "rickportal:" + name;
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    /**
     * Only COMBAT has a nonzero value here (0.1); the other three pass 0.
     */
    @Override
    public float m_6649_() {
        return knockbackResistance;
    }
}
