/*
 * Grants a damage-absorbing pool that exists only while an eyepatch is worn; cast writes the pool
 * and its expiry tick onto the worn eyepatch's tag and adds a marker effect. fraction, isActive,
 * remaining and secondsLeft all read that tag and count the shield as live only when the eyepatch
 * is worn, the effect is present, the expiry tick is still ahead and the pool is above 0.05.
 * absorb, driven from a hurt event, drains the pool, lowers the event's damage, and turns absorbed
 * damage into charge and cooldown reduction; clear wipes the tag keys and the effect.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.item.EvilEyepatchItem;
import com.obbemex.rickportal.util.Vfx;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * ENERGY SHIELD — energy barrier: while a Citadel eyepatch is worn, incoming damage is
 * absorbed up to the shield HP pool; absorbed damage refills charge and reduces
 * ability cooldowns. One active pool per player at a time.
 */
public final class EnergyShield {

	/**
	 * 160 ticks of shield; CAPACITY is the full pool, and fraction divides by it.
	 */
	public static final int DURATION = 160;
	public static final float CAPACITY = 14.0F;
	/**
	 * Per point absorbed: 6 damage gives round(5.1) = 5 charge and round(60) = 60 cooldown ticks
	 * cut.
	 */
	private static final float CHARGE_PER_DAMAGE = 0.85F;
	private static final int CD_TICKS_PER_DAMAGE = 10;

	private static final String TAG_HP = "RickEnergyShieldHp";
	private static final String TAG_UNTIL = "RickEnergyShieldUntil";

	private EnergyShield() {}

	public static boolean cast(ServerPlayer player, ServerLevel level) {
		ItemStack eye = EvilEyepatchItem.worn(player);
		// With no eyepatch nothing is written and the cast reports failure.
		if (eye.m_41619_()) return false;

		CompoundTag data = eye.m_41784_();
		// Recasting always resets the pool to full and restarts the timer rather than stacking.
		data.m_128350_(TAG_HP, CAPACITY);
		// Expiry is stored as an absolute level tick, compared against the current tick in
		// fraction and secondsLeft.
		data.m_128356_(TAG_UNTIL, level.m_46467_() + DURATION);
		player.m_7292_(new MobEffectInstance(ModEffects.ENERGY_SHIELD.get(), DURATION, 0, false, true, true));

		var center = player.m_20182_().m_82520_(0, 1.0, 0);
		Vfx.pulse(level, center, 2.4f, Vfx.CYAN, 14);
		Vfx.ring(level, center, 1.8f, Vfx.WHITE, 12);
		Vfx.orb(level, center, 0.9f, Vfx.CYAN, 16);
		level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.55f, 1.55f);
		level.m_5594_(null, player.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 0.7f, 1.35f);
		player.m_5661_(Component.m_237115_("rickportal.msg.energy_shield"), true);
		return true;
	}

	public static boolean isActive(Player player) {
		// Inherits every check in fraction, so a drained, expired or unworn shield is inactive.
		return fraction(player) > 0f;
	}

	/** 0..1 fraction of the shield pool left. */
	public static float fraction(Player player) {
		if (player == null || !EvilEyepatchItem.isWorn(player)) return 0f;
		if (!player.m_21023_(ModEffects.ENERGY_SHIELD.get())) return 0f;
		CompoundTag data = data(player);
		long until = data.m_128454_(TAG_UNTIL);
		// A missing key reads as 0, which is never ahead of the current tick, so a tag without an
		// expiry counts as inactive.
		if (until <= player.m_9236_().m_46467_()) return 0f;
		float hp = data.m_128457_(TAG_HP);
		// Values at or below 0.05 count as empty, the same threshold absorb uses to break the
		// shield; otherwise hp 7 gives 7 / 14 = 0.5.
		if (hp <= 0.05f) return 0f;
		return Math.min(1f, hp / CAPACITY);
	}

	public static float remaining(Player player) {
		if (!isActive(player)) return 0f;
		return data(player).m_128457_(TAG_HP);
	}

	public static int secondsLeft(Player player) {
		if (!isActive(player)) return 0;
		long until = data(player).m_128454_(TAG_UNTIL);
		long ticks = until - player.m_9236_().m_46467_();
		// Rounds up so a partial second still shows: 21 ticks left gives ceil(1.05) = 2 seconds.
		return (int)Math.max(0, Math.ceil(ticks / 20.0));
	}

	/**
	 * Absorb incoming player damage. Returns absorbed amount (already subtracted from event).
	 */
	public static float absorb(LivingHurtEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player) || player.m_9236_().f_46443_) return 0f;
		if (!isActive(player)) return 0f;
		ItemStack eye = EvilEyepatchItem.worn(player);
		// Stale shield state without a worn eyepatch is wiped rather than left to absorb.
		if (eye.m_41619_()) {
			clear(player);
			return 0f;
		}

		float incoming = event.getAmount();
		// Zero or negative damage leaves the pool and the event untouched and grants no charge.
		if (incoming <= 0f) return 0f;

		CompoundTag data = eye.m_41784_();
		float hp = data.m_128457_(TAG_HP);
		// The pool caps what is absorbed: hp 5 against 8 incoming absorbs 5, leaves 0 and lets 3
		// through to the event.
		float absorbed = Math.min(incoming, hp);
		float left = hp - absorbed;
		data.m_128350_(TAG_HP, left);
		event.setAmount(incoming - absorbed);

		// Math.max guarantees at least 1 charge even for tiny hits, where 0.3 absorbed would round
		// 0.255 down to 0.
		int chargeGain = Math.max(1, Math.round(absorbed * CHARGE_PER_DAMAGE));
		CitadelCharge.refill(eye, chargeGain);
		// Same floor of 1 for the cooldown cut; 0.3 absorbed gives round(3) = 3 ticks.
		int cdCut = Math.max(1, Math.round(absorbed * CD_TICKS_PER_DAMAGE));
		EyeAbility.reduceCooldowns(eye, cdCut, EyeAbility.ENERGY_SHIELD);

		if (player.m_9236_() instanceof ServerLevel level) {
			var center = player.m_20182_().m_82520_(0, 1.0, 0);
			Vfx.burst(level, center, 0.7f, Vfx.CYAN, 8);
			Vfx.ring(level, center, 1.1f, Vfx.WHITE, 6);
			level.m_5594_(null, player.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 0.35f, 1.6f + player.m_217043_().m_188501_() * 0.2f);
		}

		// A pool at or below 0.05 is treated as broken and cleared, matching fraction's empty
		// threshold.
		if (left <= 0.05f) {
			clear(player);
			player.m_5661_(Component.m_237115_("rickportal.msg.energy_shield_break"), true);
		} else {
			// The hit message shows the remaining pool rounded up, so 0.4 left displays as 1.
			player.m_5661_(Component.m_237110_(
					"rickportal.msg.energy_shield_hit", (int)Math.ceil(left), chargeGain), true);
		}
		return absorbed;
	}

	/** The pool is kept on the worn eyepatch's tag, as the charge is, so the client's HUD reads it too. */
	private static CompoundTag data(Player player) {
		ItemStack eye = EvilEyepatchItem.worn(player);
		return eye.m_41619_() ? new CompoundTag() : eye.m_41784_();
	}

	/**
	 * Removes both keys from the worn eyepatch's tag and the marker effect, so fraction reads 0
	 * afterward.
	 */
	public static void clear(Player player) {
		if (player == null) return;
		CompoundTag data = data(player);
		data.m_128473_(TAG_HP);
		data.m_128473_(TAG_UNTIL);
		player.m_21195_(ModEffects.ENERGY_SHIELD.get());
	}
}
