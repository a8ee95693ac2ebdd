/*
 * Tags entities as thralls by storing a flag under TAG in their persistent data, then reads that
 * flag back. isProtected layers it with player, council, companion and m_6084_ checks; isInvader
 * is its complement.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.ability.CitadelCompanion;
import com.obbemex.rickportal.entity.CouncilRickEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Marks and recognises thralls, and tells protected entities apart from invaders. */
public final class ThrallRealm {
    private ThrallRealm() {}

    /**
     * mark writes and isThrall reads this key, so renaming it stops recognising entities already
     * marked.
     */
    public static final String TAG = "RickPortalThrall";

    public static void mark(LivingEntity living) {
        if (living == null) return;
        living.getPersistentData().m_128379_(TAG, true);
    }

    public static boolean isThrall(LivingEntity living) {
        return living != null && living.getPersistentData().m_128471_(TAG);
    }

    public static boolean isProtected(LivingEntity living) {
        // A null entity or one failing m_6084_ counts as protected, so it is never treated as an
        // invader.
        if (living == null || !living.m_6084_()) return true;
        if (living instanceof Player) return true;
        if (living instanceof CouncilRickEntity) return true;
        if (isThrall(living)) return true;
        return CitadelCompanion.isCompanion(living);
    }

    /** A living entity that is not protected. */
    public static boolean isInvader(LivingEntity living) {
        // Only true for a non-null entity that passes m_6084_ and matches none of the protected
        // cases.
        return living != null && living.m_6084_() && !isProtected(living);
    }
}
