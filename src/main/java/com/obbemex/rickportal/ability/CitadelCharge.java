package com.obbemex.rickportal.ability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * Stored-energy model for the Citadel Eyepatch. Charge is a value from 0 to 100 held
 * in the stack tag under key "CitadelCharge"; a stack without the key counts as full.
 */
public final class CitadelCharge {

    public static final int MAX = 100;
    private static final String TAG = "CitadelCharge";
    private static final int REGEN_INTERVAL = 10; // 0.5s

    private CitadelCharge() {
    }

    public static int get(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TAG)) return MAX;
        return Mth.m_14045_(tag.m_128451_(TAG), 0, MAX);
    }

    public static void set(ItemStack stack, int value) {
        stack.m_41784_().m_128405_(TAG, Mth.m_14045_(value, 0, MAX));
    }

    /** Can the bearer afford this cost? */
    public static boolean has(ItemStack stack, int cost) {
        return get(stack) >= cost;
    }

    public static void spend(ItemStack stack, int cost) {
        set(stack, get(stack) - cost);
    }

    /** Add `amount` charge, capped at MAX. Returns the amount actually added. */
    public static int refill(ItemStack stack, int amount) {
        int cur = get(stack);
        int added = Math.min(amount, MAX - cur);
        if (added > 0) set(stack, cur + added);
        return added;
    }

    /** Adds one point of charge every {@code REGEN_INTERVAL} game ticks, up to MAX. */
    public static void regen(ItemStack stack, long gameTime) {
        if ((gameTime % REGEN_INTERVAL) != 0L) return;
        int cur = get(stack);
        if (cur < MAX) set(stack, cur + 1);
    }

    public static float fraction(ItemStack stack) {
        return get(stack) / (float) MAX;
    }
}
