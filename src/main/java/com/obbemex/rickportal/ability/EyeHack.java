/*
 * Lets a player take over a mob they are looking at: cast tags the mob's persistent data with the
 * player's UUID and an expiry tick, clears its AI targets and applies hack effects. tick, run per
 * mob on the server, re-checks expiry, owner presence and a 48-block leash, refreshes the effects
 * and steers the mob toward what the owner looks at or toward a point ahead of the owner. A player
 * holds one hijacked mob at a time nearby, since cast releases their other hacked mobs first.
 * isValidPrey and shouldProtect share one rule set that keeps the owner, their hacked mobs,
 * companions and drones off the target list.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.entity.CitadelDecoyEntity;
import com.obbemex.rickportal.entity.CitadelDroneEntity;
import com.obbemex.rickportal.util.Vfx;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** EYE HACK — hijack and steer a looked-at mob or drone; companions can't be hacked. */
public final class EyeHack {

	/**
	 * Both keys live in the mob's persistent data: the owner UUID and the absolute tick at which
	 * control lapses.
	 */
	public static final String TAG_OWNER = "RickEyeHackOwner";
	public static final String TAG_UNTIL = "RickEyeHackUntil";
	/**
	 * 400 ticks of control; CONTROL_RANGE is the owner-to-mob leash, LOOK_RANGE the reach used to
	 * pick targets while steering.
	 */
	private static final int DURATION = 400;
	private static final double CONTROL_RANGE = 48.0;
	private static final double LOOK_RANGE = 36.0;

	private EyeHack() {}

	public static boolean cast(ServerPlayer player, ServerLevel level) {
		// Initial pick uses 32 blocks, shorter than LOOK_RANGE used for steering.
		LivingEntity initial = raycast(player, level, 32.0);
		if (!(initial instanceof Mob mob) || initial instanceof ServerPlayer) {
			player.m_5661_(Component.m_237115_("rickportal.msg.eyehack_miss"), true);
			return false;
		}
		if (CitadelCompanion.isCompanion(mob)) {
			player.m_5661_(Component.m_237115_("rickportal.msg.eyehack_thrall"), true);
			return false;
		}

		// Casting again at a mob you already control releases it and still counts as a successful
		// cast.
		if (isJackedBy(mob, player.m_20148_())) {
			clear(mob);
			Vfx.pulse(level, mob.m_20182_().m_82520_(0, 1.0, 0), 1.2f, Vfx.PURPLE, 10);
			player.m_5661_(Component.m_237110_("rickportal.msg.eyehack_release", mob.m_5446_()), true);
			return true;
		}

		// A mob held by another player is taken over: their hold is cleared before the new owner's
		// tags are written.
		if (isJacked(mob) && !isJackedBy(mob, player.m_20148_())) clear(mob);

		// Frees this player's other hacked mobs within 80 blocks (48 + 32) of the new target, so
		// only one is controlled there.
		releaseOwned(level, player.m_20148_(), mob);

		CompoundTag data = mob.getPersistentData();
		data.m_128362_(TAG_OWNER, player.m_20148_());
		data.m_128356_(TAG_UNTIL, level.m_46467_() + DURATION);
		applyHackEffects(mob, DURATION);

		// Existing targets and navigation are wiped so the mob's own AI choice does not carry into
		// the hijack.
		mob.m_6710_(null);
		mob.m_6703_(null);
		mob.m_21335_(null);
		mob.m_21573_().m_26573_();

		if (mob instanceof CitadelDroneEntity drone) drone.hijackFor(player);

		// If the owner is already looking at valid prey, the mob is pointed at it from the first
		// tick.
		LivingEntity look = lookFocus(player, level, mob);
		if (look != null) mob.m_6710_(look);

		Vec3 eye = player.m_146892_();
		Vfx.beam(level, eye, mob.m_146892_(), Vfx.PURPLE, 0.14f, 16);
		Vfx.bolt(level, eye, mob.m_146892_(), Vfx.MAGENTA, 0.08f, 12);
		Vfx.orb(level, mob.m_146892_(), 0.55f, Vfx.PURPLE, 18);
		Vfx.ring(level, mob.m_20182_().m_82520_(0, 1.0, 0), 1.25f, Vfx.CYAN, 12);
		Vfx.pulse(level, mob.m_20182_().m_82520_(0, 1.0, 0), 1.4f, Vfx.MAGENTA, 10);
		level.m_5594_(null, mob.m_20183_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 0.8f, 1.4f);
		level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.45f, 1.7f);

		// The message key suffix depends on whether a drone or an ordinary mob was taken.
		String kind = mob instanceof CitadelDroneEntity ? "drone" : "mob";
		player.m_5661_(Component.m_237110_("rickportal.msg.eyehack_" + kind, mob.m_5446_()), true);
		return true;
	}

	public static boolean isJackedBy(Mob mob, UUID owner) {
		CompoundTag data = mob.getPersistentData();
		// A mob with no owner tag is never jacked by anyone, whatever UUID is passed.
		return data.m_128403_(TAG_OWNER) && owner.equals(data.m_128342_(TAG_OWNER));
	}

	public static boolean isJacked(Mob mob) {
		return mob.getPersistentData().m_128403_(TAG_OWNER);
	}

	public static boolean isJacked(LivingEntity entity) {
		return entity instanceof Mob mob && isJacked(mob);
	}

	public static @Nullable UUID ownerId(Mob mob) {
		CompoundTag data = mob.getPersistentData();
		// Null means the mob is not hacked; shouldProtect relies on this to skip unowned
		// attackers.
		return data.m_128403_(TAG_OWNER) ? data.m_128342_(TAG_OWNER) : null;
	}

	public static boolean isOwnedBy(LivingEntity entity, Player player) {
		return entity instanceof Mob mob && player != null && isJackedBy(mob, player.m_20148_());
	}

	/**
	 * Undoes everything cast sets: both tags, both custom effects, the current target and any
	 * drone hijack.
	 */
	public static void clear(Mob mob) {
		CompoundTag data = mob.getPersistentData();
		data.m_128473_(TAG_OWNER);
		data.m_128473_(TAG_UNTIL);
		mob.m_21195_(ModEffects.EYE_HACK.get());
		mob.m_21195_(ModEffects.DOMINION.get());
		mob.m_6710_(null);
		if (mob instanceof CitadelDroneEntity drone) drone.clearHijack();
	}

	/**
	 * Must run each tick for a hacked mob; it returns at once for mobs without an owner tag.
	 * Checks run in order: expiry, owner online and alive, leash distance, then effect refresh and
	 * steering.
	 */
	public static void tick(Mob mob, ServerLevel level) {
		CompoundTag data = mob.getPersistentData();
		if (!data.m_128403_(TAG_OWNER)) return;

		long until = data.m_128454_(TAG_UNTIL);
		// A missing expiry reads as 0, and the until > 0 guard means such a mob never times out
		// here.
		if (until > 0 && level.m_46467_() >= until) {
			clear(mob);
			return;
		}

		UUID ownerId = data.m_128342_(TAG_OWNER);
		ServerPlayer owner = level.m_7654_() == null ? null : level.m_7654_().m_6846_().m_11259_(ownerId);
		if (owner == null || !owner.m_6084_()) {
			clear(mob);
			return;
		}
		// Compared squared: beyond 48 × 48 = 2304 the hold breaks and the owner is told.
		if (mob.m_20280_(owner) > CONTROL_RANGE * CONTROL_RANGE) {
			clear(mob);
			owner.m_5661_(Component.m_237115_("rickportal.msg.eyehack_range"), true);
			return;
		}

		// Effects are renewed for 40 ticks each tick, so they run out about two seconds after
		// ticking stops.
		applyHackEffects(mob, 40);

		LivingEntity current = mob.m_5448_();
		// A target that has become the owner, an ally, a decoy or a player is dropped before the
		// new focus is chosen.
		if (current != null && !isValidPrey(current, mob, owner)) {
			mob.m_6710_(null);
			current = null;
		}

		LivingEntity look = lookFocus(owner, level, mob);

		if (look != null) {
			mob.m_6710_(look);
			mob.m_21563_().m_24960_(look, 40f, 40f);
			// 2.25 is 1.5 squared: ground mobs path toward the target only when farther than 1.5
			// blocks; drones rely on their own movement.
			if (!(mob instanceof CitadelDroneEntity) && mob.m_20280_(look) > 2.25) {
				mob.m_21573_().m_5624_(look, 1.35);
			}
		} else {
			// With nothing in view, the mob heads for a point 10 blocks out along the owner's line
			// of sight from the eye.
			Vec3 dest = owner.m_146892_().m_82549_(owner.m_20154_().m_82490_(10.0));
			if (!(mob instanceof CitadelDroneEntity)) {
				// Ground mobs repath only every 8 ticks rather than every tick; drones get a
				// direct move-control target instead.
				if (mob.f_19797_ % 8 == 0) {
					mob.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, 1.15);
				}
			} else if (mob instanceof CitadelDroneEntity) {
				mob.m_21566_().m_6849_(dest.f_82479_, dest.f_82480_, dest.f_82481_, 1.25);
			}
			mob.m_21563_().m_24946_(dest.f_82479_, dest.f_82480_, dest.f_82481_);
			if (current != null && !current.m_6084_()) mob.m_6710_(null);
		}
	}

	/**
	 * True when the victim is the hacker, another mob the same player hacked, one of their
	 * companions or their drone; callers use it to keep a hijacked mob from hurting its own side.
	 */
	public static boolean shouldProtect(LivingEntity victim, Mob attacker) {
		UUID owner = ownerId(attacker);
		if (owner == null) return false;
		if (victim.m_20148_().equals(owner)) return true;
		if (victim instanceof Mob other && isJackedBy(other, owner)) return true;
		if (CitadelCompanion.isOwnedBy(victim, victim.m_9236_().m_46003_(owner))) return true;
		if (victim instanceof CitadelDroneEntity drone && drone.isOwnedBy(owner)) return true;
		return false;
	}

	/**
	 * All five effects share the duration and amplifier 0; only EYE_HACK shows particles.
	 */
	private static void applyHackEffects(Mob mob, int duration) {
		mob.m_7292_(new MobEffectInstance(ModEffects.EYE_HACK.get(), duration, 0, false, true, true));
		mob.m_7292_(new MobEffectInstance(ModEffects.DOMINION.get(), duration, 0, false, false, false));
		mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, duration, 0, false, false, true));
		mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, 0, false, false, false));
		mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, duration, 0, false, false, false));
	}

	/**
	 * The search box is centred on the mob being kept, not on the player.
	 */
	private static void releaseOwned(ServerLevel level, UUID ownerId, Mob keep) {
		for (Mob m : level.m_6443_(Mob.class,
				keep.m_20191_().m_82400_(CONTROL_RANGE + 32.0),
				m -> m != keep && isJackedBy(m, ownerId))) {
			clear(m);
		}
	}

	/**
	 * Rejects the mob itself, dead entities, the owner, the owner's hacked mobs, companions and
	 * drones, decoys and every server player.
	 */
	private static boolean isValidPrey(LivingEntity e, Mob self, ServerPlayer owner) {
		if (e == null || e == self || !e.m_6084_()) return false;
		if (e.m_20148_().equals(owner.m_20148_())) return false;
		if (e instanceof Mob m && isJackedBy(m, owner.m_20148_())) return false;
		if (CitadelCompanion.isOwnedBy(e, owner)) return false;
		if (e instanceof CitadelDroneEntity drone && drone.isOwnedBy(owner.m_20148_())) return false;
		if (e instanceof CitadelDecoyEntity) return false;
		if (e instanceof ServerPlayer) return false;
		return true;
	}

	/**
	 * A direct ray hit on valid prey wins outright; otherwise candidates in a box swept along the
	 * look vector are scored by squared distance.
	 */
	private static @Nullable LivingEntity lookFocus(ServerPlayer owner, ServerLevel level, Mob self) {
		LivingEntity direct = raycast(owner, level, LOOK_RANGE);
		if (direct != null && isValidPrey(direct, self, owner)) return direct;

		Vec3 eye = owner.m_146892_();
		Vec3 end = eye.m_82549_(owner.m_20154_().m_82490_(LOOK_RANGE));
		// The owner's box is stretched along 36 blocks of look direction and widened by 2.5 on
		// every side.
		AABB box = owner.m_20191_().m_82369_(owner.m_20154_().m_82490_(LOOK_RANGE)).m_82400_(2.5);
		LivingEntity best = null;
		double bestScore = Double.MAX_VALUE;
		for (LivingEntity e : level.m_6443_(LivingEntity.class, box,
				ent -> isValidPrey(ent, self, owner))) {
			Optional<Vec3> clip = e.m_20191_().m_82400_(1.0).m_82371_(eye, end);
			// squared distances; entities off the look ray are penalised, hostiles slightly preferred
			double dist = eye.m_82557_(e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0));
			// Ray hits score their squared clip distance and misses pay a 40 penalty: an enemy hit
			// 10 blocks out scores 100 - 4 = 96, while an entity 5 blocks off the ray scores 25 +
			// 40 = 65 and is chosen.
			double score = clip.isPresent() ? eye.m_82557_(clip.get()) : dist + 40.0;
			if (e instanceof Enemy) score -= 4.0;
			if (score < bestScore) {
				bestScore = score;
				best = e;
			}
		}
		return best;
	}

	/**
	 * Picks the nearest living entity, other than the player, whose box widened by 0.55 the
	 * eye-to-end segment passes through; only entity boxes are tested, not blocks.
	 */
	private static @Nullable LivingEntity raycast(ServerPlayer player, ServerLevel level, double range) {
		Vec3 eye = player.m_146892_();
		Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));
		AABB search = player.m_20191_()
				.m_82369_(player.m_20154_().m_82490_(range))
				.m_82400_(1.5);
		LivingEntity best = null;
		double bestD = Double.MAX_VALUE;
		for (LivingEntity candidate : level.m_6443_(LivingEntity.class, search,
				e -> e != player && e.m_6084_())) {
			Optional<Vec3> clip = candidate.m_20191_().m_82400_(0.55).m_82371_(eye, end);
			if (clip.isEmpty()) continue;
			double d = eye.m_82557_(clip.get());
			if (d < bestD) {
				bestD = d;
				best = candidate;
			}
		}
		return best;
	}
}
