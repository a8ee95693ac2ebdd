/*
 * Launches a drone, or detonates the caster's drones if any are already up. cast first asks drones
 * for the caster's live drones nearby. If any exist, each one is sent forceDetonate and nothing is
 * launched. Otherwise one ShahedDroneEntity is created 2.0 ahead of the eye along the look
 * direction, with the caster's rotation. It is bound to the caster with the configured lifetime
 * and then added to the level.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.config.ModConfig;
import com.obbemex.rickportal.entity.ModEntities;
import com.obbemex.rickportal.entity.ShahedDroneEntity;
import com.obbemex.rickportal.util.Vfx;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Запуск дрона «Шахед»; если свои дроны уже в воздухе — подрыв всех.
 */
public final class ShahedStrike {

    private ShahedStrike() {}

    public static boolean cast(ServerPlayer player, ServerLevel level) {
        List<ShahedDroneEntity> mine = drones(player, level);
        if (!mine.isEmpty()) {
            for (ShahedDroneEntity drone : mine) drone.forceDetonate();
            player.m_5661_(Component.m_237115_("rickportal.msg.shahed_detonate"), true);
            return true;
        }

        ShahedDroneEntity drone = ModEntities.SHAHED_DRONE.get().m_20615_(level);
        // If the entity cannot be created, the cast ends with false and sends no message.
        if (drone == null) return false;
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 spawn = player.m_146892_().m_82549_(look.m_82490_(2.0));
        drone.m_7678_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_, player.m_146908_(), player.m_146909_());
        // The lifetime is read from ModConfig on every launch, so a config change applies to the
        // next drone.
        drone.bind(player, ModConfig.SHAHED_LIFETIME.get());
        level.m_7967_(drone);

        // The trail runs a further 3.0 forward from the spawn point; it is only a visual effect.
        Vec3 tail = spawn.m_82549_(look.m_82490_(3.0));
        Vfx.beam(level, spawn, tail, Vfx.ORANGE, 0.16F, 12);
        Vfx.burst(level, spawn, 1.0F, Vfx.ORANGE, 12);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11932_, SoundSource.PLAYERS, 1.0F, 0.55F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.8F, 0.45F);

        player.m_5661_(Component.m_237115_("rickportal.msg.shahed_launch"), true);
        return true;
    }

    /** The caster's own drones still in the air. */
    static List<ShahedDroneEntity> drones(ServerPlayer player, ServerLevel level) {
        // Only drones inside the caster's box grown by 160 are found. A live drone farther away is
        // not detonated, and it does not stop a new launch.
        return level.m_6443_(ShahedDroneEntity.class, player.m_20191_().m_82400_(160),
                d -> d.m_6084_() && d.isOwnedBy(player.m_20148_()));
    }
}
