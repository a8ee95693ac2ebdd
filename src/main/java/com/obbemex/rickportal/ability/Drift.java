/*
 * Applies the Drift effect and three further timed effects to the caster for DURATION ticks,
 * raises a player counter to at least IFRAMES and zeroes a player float, then plays particles, two
 * sounds and an action-bar message. cast has no failure branch and returns true on every call.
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

/** DRIFT — оперативный ускользающий рывок Цитадели Морти (не блинк). */
public final class Drift {

	/**
	 * 90 ticks, shared by all four effects so they end together.
	 */
	public static final int DURATION = 90;
	public static final int IFRAMES = 12;

	private Drift() {}

	public static boolean cast(ServerPlayer player, ServerLevel level) {
		// Only the Drift effect is left ambient-free with a visible particle; the other three hide
		// their particles but keep their icons.
		player.m_7292_(new MobEffectInstance(ModEffects.DRIFT.get(), DURATION, 0, false, true, true));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, DURATION, 2, false, false, true));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, DURATION, 1, false, false, true));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, DURATION, 1, false, false, true));
		// Math.max only raises the counter: a player already at 20 keeps 20, one at 3 goes to 12.
		player.f_19802_ = Math.max(player.f_19802_, IFRAMES);
		player.f_19789_ = 0f;

		var center = player.m_20182_().m_82520_(0, 1.0, 0);
		Vfx.pulse(level, center, 2.2f, Vfx.CYAN, 14);
		Vfx.ring(level, center, 1.6f, Vfx.WHITE, 10);
		level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.55f, 1.9f);
		level.m_5594_(null, player.m_20183_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 0.35f, 1.7f);
		player.m_5661_(Component.m_237115_("rickportal.msg.drift"), true);
		return true;
	}
}
