/*
 * Marks zombies as breach mobs through flags in their persistent data and chooses targets for
 * marked mobs. mark writes TAG and, when given, the OWNER UUID; isBreach and ownerOf read them
 * back, and isOwner compares the stored UUID with another entity's m_20148_. isHostileTarget
 * combines these reads to reject candidates, and retarget uses it both to keep a current target
 * and to filter a search for the nearest replacement.
 */
package com.obbemex.rickportal.util;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public final class BreachZombie {

    public static final String TAG = "RickPortalBreach";
    /** UUID владельца сущности. */
    public static final String OWNER = "RickPortalBreachOwner";

    private BreachZombie() {}

    public static void mark(Zombie zombie, @Nullable UUID owner) {
        CompoundTag tag = zombie.getPersistentData();
        tag.m_128379_(TAG, true);
        // A null owner leaves any OWNER value from an earlier mark in place.
        if (owner != null) tag.m_128362_(OWNER, owner);
        zombie.m_21530_();
        zombie.m_20340_(false);
    }

    public static boolean isBreach(LivingEntity e) {
        return e != null && e.getPersistentData().m_128471_(TAG);
    }

    @Nullable
    public static UUID ownerOf(LivingEntity e) {
        if (e == null) return null;
        CompoundTag tag = e.getPersistentData();
        return tag.m_128403_(OWNER) ? tag.m_128342_(OWNER) : null;
    }

    /**
     * False when other is null or e has no stored owner.
     */
    public static boolean isOwner(LivingEntity e, @Nullable LivingEntity other) {
        if (other == null) return false;
        UUID owner = ownerOf(e);
        return owner != null && owner.equals(other.m_20148_());
    }

    /**
     * Цель подходит, если она жива, не наблюдатель, не другая сущность пролома,
     * не владелец и не игрок в креативе.
     */
    public static boolean isHostileTarget(LivingEntity self, LivingEntity candidate) {
        if (candidate == null || !candidate.m_6084_() || candidate.m_5833_()) return false;
        if (isBreach(candidate)) return false;
        if (isOwner(self, candidate)) return false;
        if (candidate instanceof Player p && p.m_7500_()) return false;
        return true;
    }

    /**
     * Unmarked mobs are left untouched; a target that still passes isHostileTarget is kept.
     */
    public static void retarget(Mob mob) {
        if (!isBreach(mob)) return;
        LivingEntity cur = mob.m_5448_();
        if (cur != null && isHostileTarget(mob, cur)) return;
        LivingEntity best = null;
        // Starting at 28² = 784, any candidate whose m_20280_ value is 784 or more is never
        // chosen.
        double bestD = 28.0 * 28.0;
        for (LivingEntity e : mob.m_9236_().m_6443_(LivingEntity.class, mob.m_20191_().m_82400_(28.0),
                c -> isHostileTarget(mob, c))) {
            double d = mob.m_20280_(e);
            if (d < bestD) {
                bestD = d;
                best = e;
            }
        }
        // If no candidate qualifies, best is null and that null is passed to m_6710_.
        mob.m_6710_(best);
    }
}
