package com.obbemex.rickportal.ability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Ability unlock registry. Every ability stored on the Citadel Eyepatch is usable
 * from first equip. Callers still use {@link #isUnlocked(ItemStack, EyeAbility)} as a
 * guard; it always returns {@code true}. The mask stays readable from the stack tag.
 */
public final class AbilityUnlocks {

    public static final String TAG = "CitadelUnlocks";

    private AbilityUnlocks() {
    }

    /** @return whether the given ability must be unlocked first; false for every ability. */
    public static boolean needsUnlock(EyeAbility ability) {
        return false;
    }

    /** Raw bitmask stored on the eyepatch, or 0 when the stack has no tag. */
    public static int mask(ItemStack eyepatch) {
        CompoundTag tag = eyepatch.m_41783_();
        return tag == null ? 0 : tag.m_128451_(TAG);
    }

    /** @return true if the ability is usable; always true. */
    public static boolean isUnlocked(ItemStack eyepatch, EyeAbility ability) {
        return true;
    }

    /** No-op; abilities need no unlocking. */
    public static void unlock(ItemStack eyepatch, EyeAbility ability) {
    }

    public record Cost(int chips, int crystals, int batteries, int links, int darkMatter) {
        public static Cost of(int chips, int crystals, int batteries, int links, int darkMatter) {
            return new Cost(chips, crystals, batteries, links, darkMatter);
        }
    }

    /** Zero cost for every ability. */
    public static Cost costOf(EyeAbility ability) {
        return Cost.of(0, 0, 0, 0, 0);
    }
}
