/*
 * Runs a timed power-up whose state is kept twice, as the OVERDRIVE effect and as an absolute end
 * tick in persistent data; isActive is true if either one holds. cast applies a set of effects for
 * DURATION ticks, forces jet flight on, runs CitadelOverride and raises absorption. JetFlight.tick
 * checks isActive so that landing does not end the flight during Overdrive.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.util.Vfx;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;

/**
 * Overdrive Protocol: for DURATION ticks grants a set of buffs, engages jet flight,
 * casts Citadel Override and raises absorption to at least 8.
 */
public final class OverdriveProtocol {

    /**
     * Given in ticks, and used both as the effect duration and as the offset to the stored end
     * tick.
     */
    public static final int DURATION = 200;

    private static final String TAG = "RickOverdriveUntil";

    private OverdriveProtocol() {}

    public static boolean cast(ServerPlayer player, ServerLevel level) {
        // For example, a cast at game tick 5000 stores 5200.
        long until = level.m_46467_() + DURATION;
        player.getPersistentData().m_128356_(TAG, until);

        player.m_7292_(new MobEffectInstance(ModEffects.OVERDRIVE.get(), DURATION, 0, false, true, true));
        player.m_7292_(new MobEffectInstance(ModEffects.COMBAT_PROTOCOL.get(), DURATION, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, DURATION, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, DURATION, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, DURATION, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, DURATION, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, DURATION, 0, false, false, true));

        // Does nothing without the eyepatch, but the other parts of the cast are still applied.
        JetFlight.forceEngage(player);

        CitadelOverride.cast(player, level);

        // Absorption is only ever raised: 3 becomes 8, while 12 stays at 12.
        player.m_7911_(Math.max(player.m_6103_(), 8.0F));

        Vec3 at = player.m_20182_().m_82520_(0, 1, 0);
        Vfx.pulse(level, at, 3.5F, Vfx.GOLD, 18);
        Vfx.ring(level, at, 2.8F, Vfx.ORANGE, 16);
        Vfx.burst(level, at, 1.6F, Vfx.YELLOW, 14);
        Vfx.orb(level, at, 1.2F, Vfx.GOLD, 20);
        Vfx.beam(level, at, at.m_82520_(0, 4, 0), Vfx.GOLD, 0.2F, 16);

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 0.75F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 0.55F, 1.6F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11932_, SoundSource.PLAYERS, 0.8F, 0.9F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 0.35F, 1.8F);
        player.m_5661_(Component.m_237115_("rickportal.msg.overdrive"), true);
        return true;
    }

    public static boolean isActive(ServerPlayer player) {
        if (player.m_21023_(ModEffects.OVERDRIVE.get())) return true;
        // A missing key reads as 0, and the end tick itself no longer counts as active.
        long until = player.getPersistentData().m_128454_(TAG);
        return until > 0 && player.m_9236_().m_46467_() < until;
    }
}
