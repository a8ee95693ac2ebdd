/*
 * Summons three owned drones in front of the caster, each bound to the caster with a role and a
 * configured lifetime, then plays effects and a message. When recall-on-recast is off, cast
 * refuses if three more drones would exceed the configured cap. Ownership is found by scanning a
 * 64-block box around the caster for living drones that report the caster's UUID.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.config.ModConfig;
import com.obbemex.rickportal.entity.CitadelDroneEntity;
import com.obbemex.rickportal.entity.ModEntities;
import com.obbemex.rickportal.util.Vfx;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Spawns three {@link CitadelDroneEntity}s around the caster, one per role:
 *   • SCOUT
 *   • GUARD
 *   • EXECUTIONER
 *
 * Lifetime and the drone cap come from {@link ModConfig}. With recall-on-recast
 * enabled, recasting recalls the existing drones before spawning fresh ones.
 */
public final class CitadelOverride {

    private CitadelOverride() {}

    public static boolean cast(ServerPlayer player, ServerLevel level) {
        // Recast = recall first.
        if (ModConfig.OVERRIDE_RECALL_ON_RECAST.get()) recall(player, level);
        else {
            // Without recall-on-recast, cap concurrent drones.
            List<CitadelDroneEntity> existing = owned(player, level);
            // E.g. with a cap of 6, three existing drones pass (6) but four fail (7).
            if (existing.size() + 3 > ModConfig.OVERRIDE_MAX_DRONES.get()) {
                player.m_5661_(Component.m_237115_("rickportal.msg.override_full"), true);
                return false;
            }
        }

        Vec3 look = player.m_20154_();
        // The base point is 1.2 blocks above the feet plus 1.2 blocks along the look vector; drone
        // offsets are applied in world axes, not relative to facing.
        Vec3 base = player.m_20182_().m_82520_(0, 1.2, 0).m_82549_(look.m_82490_(1.2));
        int life = ModConfig.OVERRIDE_LIFETIME.get();

        spawn(level, player, CitadelDroneEntity.Role.SCOUT,       base.m_82520_(-0.9, 0.4, 0.2), life);
        spawn(level, player, CitadelDroneEntity.Role.GUARD,       base.m_82520_( 0.0, 0.6, -0.3), life);
        spawn(level, player, CitadelDroneEntity.Role.EXECUTIONER, base.m_82520_( 0.9, 0.4, 0.2), life);

        telegraph(level, base);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.7F, 1.55F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11859_, SoundSource.PLAYERS, 0.9F, 0.7F);
        player.m_5661_(Component.m_237115_("rickportal.msg.override"), true);
        return true;
    }

    private static void spawn(ServerLevel level, ServerPlayer owner,
                              CitadelDroneEntity.Role role, Vec3 pos, int life) {
        // A failed creation skips only that drone; cast still reports success.
        CitadelDroneEntity drone = ModEntities.CITADEL_DRONE.get().m_20615_(level);
        if (drone == null) return;
        drone.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, owner.m_146908_(), 0);
        // Bound before being added to the level, so the drone enters the world already owned.
        drone.bind(owner, role, life);
        level.m_7967_(drone);
        Vfx.burst(level, pos, 0.55F, Vfx.CYAN, 8);
        Vfx.orb(level, pos, 0.35F, Vfx.CYAN, 10);
    }

    /** Recall every nearby drone the player owns. */
    public static void recall(ServerPlayer player, ServerLevel level) {
        for (CitadelDroneEntity d : owned(player, level)) d.beginRecall();
    }

    private static List<CitadelDroneEntity> owned(ServerPlayer player, ServerLevel level) {
        // Only drones within 64 blocks of the caster count toward the cap or get recalled.
        return level.m_6443_(CitadelDroneEntity.class,
                player.m_20191_().m_82400_(64),
                d -> d.m_6084_() && d.isOwnedBy(player.m_20148_()));
    }

    private static void telegraph(ServerLevel level, Vec3 at) {
        Vfx.ring(level, at, 2.2F, Vfx.CYAN, 14);
        Vfx.pulse(level, at, 2.8F, Vfx.CYAN, 12);
        Vfx.burst(level, at, 1.1F, Vfx.WHITE, 10);
    }
}
