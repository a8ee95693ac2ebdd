/*
 * Defines the Citadel Eye ability kit as an enum whose constants each carry an id, a charge cost,
 * a cooldown in ticks, a HUD colour and a hold flag, plus their own run method. The selected
 * ability is kept as an ordinal in the eye stack's tag; cycle moves it through unlocked entries.
 * fire is the single entry point: it checks the cooldown, then the unlock, then the shared charge,
 * and only when run reports success does it stamp the cooldown, spend charge, play the animation
 * and unlock lore. The private helpers gather area victims, pick a crosshair target or a nearest
 * neighbour for the built-in abilities.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.config.ModConfig;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.util.AbilityAnims;
import com.obbemex.rickportal.util.BeamCombat;
import com.obbemex.rickportal.util.CitadelLore;
import com.obbemex.rickportal.util.Vfx;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Citadel Eye ability kit. The selected ability is stored on the patch and fired from it. Each spends the
 * SHARED {@link CitadelCharge citadel battery} and has its own cooldown; some use a
 * {@link #requiresHold hold} trigger.
 */
public enum EyeAbility {
    /** Crosshair laser beam; bonus damage + effects to units already marked. */
    LASER     ("laser",     10,   10, 0xFFFFDD44, false) {
        // Returns true whether or not the beam found a target, so a miss still costs charge and
        // starts the cooldown. Every hit target gets the base burn; one that already carries
        // CITADEL_MARK also gets a stronger burn, a short stun, 3 extra damage and an orange orb
        // at the beam end.
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            BeamCombat.BeamResult r = BeamCombat.fire(level, p, 48, 8f,
                    BeamCombat.YELLOW, false, false);
            if (r.target() != null) {
                var t = r.target();
                t.m_7292_(new MobEffectInstance(ModEffects.CITADEL_BURN.get(), 80, 0));
                if (t.m_21023_(ModEffects.CITADEL_MARK.get())) {
                    t.m_7292_(new MobEffectInstance(ModEffects.CITADEL_BURN.get(), 100, 1));
                    t.m_7292_(new MobEffectInstance(ModEffects.NEURAL_STUN.get(), 20, 0));
                    t.m_6469_(level.m_269111_().m_269425_(), 3f);
                    Vfx.orb(level, r.end(), 0.55f, Vfx.ORANGE, 12);
                }
            }
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_11928_,
                    SoundSource.PLAYERS, 0.45f, 1.7f);
            p.m_5661_(Component.m_237115_("rickportal.msg.laser_fired"), true);
            return true;
        }
    },
    /** Tagger: crosshair-targets a unit, marking it (+effects). */
    MARK      ("mark",      12,   25, 0xFFCC66FF, false) {
        // Returning false when nothing is under the crosshair makes fire skip the cooldown stamp
        // and charge spend, so a miss is free. The mark and its paired effect both last 700 ticks.
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            LivingEntity tgt = raycastTarget(p, level, 36);
            if (tgt == null) { p.m_5661_(Component.m_237115_("rickportal.msg.no_target"), true); return false; }
            tgt.m_7292_(new MobEffectInstance(ModEffects.CITADEL_MARK.get(), 700, 0));
            tgt.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 700, 0, false, false));
            tgt.m_7292_(new MobEffectInstance(ModEffects.NEURAL_STUN.get(), 15, 0));
            // All four effects aim at 0.6 of the target's height so the bolt, arc, orb and ring
            // meet at the same point.
            Vfx.bolt(level, p.m_146892_(),
                    tgt.m_20182_().m_82520_(0, tgt.m_20206_() * 0.6, 0),
                    Vfx.PURPLE, 0.12f, 14);
            Vfx.arc(level, p.m_146892_(),
                    tgt.m_20182_().m_82520_(0, tgt.m_20206_() * 0.6, 0),
                    Vfx.MAGENTA, 0.08f, 12);
            Vfx.orb(level, tgt.m_20182_().m_82520_(0, tgt.m_20206_() * 0.6, 0),
                    0.95f, Vfx.PURPLE, 22);
            Vfx.ring(level, tgt.m_20182_().m_82520_(0, tgt.m_20206_() * 0.6, 0),
                    1.3f, Vfx.MAGENTA, 12);
            level.m_5594_(null, tgt.m_20183_(), SoundEvents.f_11859_,
                    SoundSource.PLAYERS, 0.85f, 1.55f);
            p.m_5661_(Component.m_237110_("rickportal.msg.marked", tgt.m_7755_()), true);
            return true;
        }
    },
    /** Energy shockwave — knockback + dedicated {@link ModEffects#NEURAL_STUN}. */
    SHOCK     ("shock",     22,   70, 0xFF66CCFF, false) {
        // Damage, stun and push scale with falloff = 1 - d/r. Example with r = 6 and a victim at d
        // = 3: falloff 0.5, damage 3.5 + 1.75 = 5.25, stun 25 + (int) 7.5 = 32 ticks, horizontal
        // push 0.7 + 0.3 = 1.0, upward 0.175.
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            double r = 6;
            int hits = 0;
            for (LivingEntity v : victims(p, level, r)) {
                double d = v.m_20270_(p);
                // victims searches a cube grown by r, so this distance check trims it to a sphere;
                // entities in the cube's corners are skipped.
                if (d > r) continue;
                float falloff = (float) (1 - d / r);
                v.m_6469_(level.m_269111_().m_269075_(p), 3.5f + 3.5f * falloff);
                v.m_7292_(new MobEffectInstance(ModEffects.NEURAL_STUN.get(),
                        25 + (int) (15 * falloff), 0));
                v.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 60, 1));
                Vec3 push = Vfx.pushAway(p.m_20182_(), v.m_20182_(), 0.7 + 0.6 * falloff);
                v.m_20256_(v.m_20184_().m_82520_(push.f_82479_, 0.35 * falloff, push.f_82481_));
                // Set after the velocity change so the new motion is flagged for sending to
                // clients.
                v.f_19812_ = true;
                hits++;
            }
            Vec3 c = p.m_20182_().m_82520_(0, 1, 0);
            Vfx.pulse(level, c, 7f, Vfx.CYAN, 18);
            Vfx.ring(level, c, (float) r + 0.5f, Vfx.CYAN, 14);
            Vfx.burst(level, c, 1.6f, Vfx.WHITE, 12);
            Vfx.burst(level, c, 2.2f, Vfx.CYAN, 10);
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_12090_,
                    SoundSource.PLAYERS, 0.35f, 1.8f);
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_12089_,
                    SoundSource.PLAYERS, 0.7f, 1.3f);
            // hits counts only the victims that passed the distance check, and goes into the
            // shockwave message.
            p.m_5661_(Component.m_237110_("rickportal.msg.shockwave", hits), true);
            return true;
        }
    },
    /** Aura that applies Dominion and turns affected mobs on their nearest neighbour. */
    DOMINATE  ("dominate",  32,  150, 0xFFFF6666, false) {
        // Unlike SHOCK and OVERLOAD, every entity in the cube gets the effects with no distance
        // trim. Always returns true, even with no victims.
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            double r = 10;
            int hits = 0;
            List<LivingEntity> victims = victims(p, level, r);
            for (LivingEntity v : victims) {
                v.m_7292_(new MobEffectInstance(ModEffects.DOMINION.get(), 160, 0));
                v.m_7292_(new MobEffectInstance(ModEffects.CITADEL_MARK.get(), 200, 0));
                v.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 160, 0, false, false));
                if (v instanceof Mob mob) {
                    // The old target is cleared first so a mob with no other victim to turn on is
                    // left with no target instead of keeping the caster.
                    mob.m_6710_(null);
                    // The scapegoat comes from the same victim list, so a lone victim never gets a
                    // new target.
                    LivingEntity scapegoat = nearestOther(v, victims);
                    if (scapegoat != null) mob.m_6710_(scapegoat);
                }
                // Players caught in the aura get two extra 100-tick effects on top of those every
                // victim gets.
                if (v instanceof ServerPlayer) {
                    v.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
                    v.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
                }
                hits++;
            }
            Vec3 c = p.m_20182_().m_82520_(0, 1, 0);
            Vfx.pulse(level, c, (float) r - 1f, Vfx.RED, 16);
            Vfx.burst(level, c, 1.6f, Vfx.RED, 10);
            for (LivingEntity t : victims) {
                Vfx.arc(level, c, t.m_20182_().m_82520_(0, t.m_20206_() * 0.5, 0),
                        Vfx.RED, 0.06f, 12);
            }
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_215771_,
                    SoundSource.PLAYERS, 0.55f, 1.45f);
            p.m_5661_(Component.m_237110_("rickportal.msg.pulse", hits), true);
            return true;
        }
    },
    /** Brief phase cloak; drops hostiles' targets on the caster. Auto-decays. */
    CLOAK     ("cloak",     26,  200, 0xFFAAAAAA, false) {
        // All four self-effects pass a final true; the cloak and its two companions share dur, and
        // a fourth effect lasts only 30 ticks.
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            int dur = 140; // ~7s
            p.m_7292_(new MobEffectInstance(ModEffects.PHASE_CLOAK.get(), dur, 0, false, false, true));
            p.m_7292_(new MobEffectInstance(MobEffects.f_19609_, dur, 0, false, false, true));
            p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 1, false, false, true));
            p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 30, 0, false, false, true));
            // Only mobs within 24 blocks whose current target is the caster are affected; their
            // target is cleared, and mobs hunting anything else are left alone.
            for (Mob m : level.m_6443_(Mob.class, p.m_20191_().m_82400_(24),
                    e -> e.m_5448_() == p)) {
                m.m_6710_(null);
            }
            Vfx.burst(level, p.m_20182_().m_82520_(0, 1, 0),
                    1.4f, Vfx.GREY, 12);
            Vfx.ring(level, p.m_20182_().m_82520_(0, 0.1, 0),
                    1.8f, Vfx.CYAN, 10);
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_12052_,
                    SoundSource.PLAYERS, 0.9f, 0.65f);
            p.m_5661_(Component.m_237115_("rickportal.msg.cloak_on"), true);
            return true;
        }
    },
    /** Puppeteer — binds the targeted unit as your personal {@link CitadelCompanion thrall}. */
    THRALL    ("thrall",    30,  100, 0xFFD4A0FF, false) {
        // Fails without cost if there is no crosshair target within 36 or if CitadelCompanion.bind
        // refuses; the visuals play only after a successful bind.
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            LivingEntity tgt = raycastTarget(p, level, 36);
            if (tgt == null) { p.m_5661_(Component.m_237115_("rickportal.msg.no_target"), true); return false; }
            if (!CitadelCompanion.bind(p, tgt)) return false;
            Vec3 c = tgt.m_20182_().m_82520_(0, tgt.m_20206_() * 0.5, 0);
            Vfx.arc(level, p.m_146892_(), c, Vfx.PURPLE, 0.10f, 14);
            Vfx.orb(level, c, 0.85f, Vfx.PURPLE, 16);
            return true;
        }
    },
    /** One-shot detonation that burns out the eye (clears the head slot) and wounds the caster. */
    OVERLOAD  ("overload",  100,1800, 0xFFFF2200, true)  {
        // Always returns true, so the burned-out eye still has its charge spent and its cooldown
        // stamped by fire.
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            // the irreversible cost — burn out the Eye first
            p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
            double r = 9;
            for (LivingEntity v : victims(p, level, r)) {
                double d = v.m_20270_(p);
                if (d > r) continue;
                // With r = 9: at d = 0 falloff is 1, giving 28 damage, burn 160 ticks, stun 40,
                // push 1.6; at d = 9 falloff is 0, giving 8 damage, burn 100, stun 20 and no push.
                float falloff = (float) (1 - d / r);
                v.m_6469_(level.m_269111_().m_269036_(p, p), 8f + 20f * falloff);
                v.m_7292_(new MobEffectInstance(ModEffects.CITADEL_BURN.get(), 100 + (int) (60 * falloff), 1));
                v.m_7292_(new MobEffectInstance(ModEffects.NEURAL_STUN.get(), 20 + (int) (20 * falloff), 0));
                Vec3 push = Vfx.pushAway(p.m_20182_(), v.m_20182_(), 1.6 * falloff);
                v.m_20256_(v.m_20184_().m_82520_(push.f_82479_, 0.55 * falloff, push.f_82481_));
                v.f_19812_ = true;
            }
            // recoil — the caster takes damage too
            float recoil = Math.max(2f, p.m_21223_() * 0.35f);
            // The floor of 1 keeps the recoil from killing: at 2 health, 2 - 2 = 0 is raised to 1.
            p.m_21153_(Math.max(1f, p.m_21223_() - recoil));
            p.f_19802_ = Math.max(p.f_19802_, 50);
            p.m_20256_(p.m_20184_().m_82520_(0, 0.65, 0));
            // Flagged after the upward 0.65 velocity so the kick reaches the client; f_19789_ is
            // then reset to 0.
            p.f_19864_ = true;
            p.f_19789_ = 0;
            // the eye burned out — hard portal-sickness lockout
            p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 2, false, false));
            p.m_7292_(new MobEffectInstance(ModEffects.PORTAL_SICKNESS.get(), 200, 0));
            Vec3 c = p.m_20182_().m_82520_(0, 0.8, 0);
            Vfx.pulse(level, c, (float) r + 1f, Vfx.ORANGE, 18);
            Vfx.burst(level, c, 2.4f, Vfx.RED, 14);
            Vfx.burst(level, c, 1.4f, Vfx.YELLOW, 12);
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_11913_,
                    SoundSource.PLAYERS, 1.6f, 0.55f);
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_12556_,
                    SoundSource.PLAYERS, 0.35f, 1.6f);
            p.m_5661_(Component.m_237115_("rickportal.msg.overload"), true);
            return true;
        }
    },
    /** Citadel Override; cost and cooldown come from the config. */
    OVERRIDE  ("override",  40,  240, 0xFF55D4FF, false) {
        // Only the return of CitadelOverride.cast decides whether fire charges and stamps the
        // cooldown.
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return CitadelOverride.cast(p, level);
        }
        // These overrides replace the constructor's 40 and 240; fire and cooldownFraction call
        // cost() and cooldown(), so the config values are the ones that apply.
        public int cost()     { return ModConfig.OVERRIDE_COST.get(); }
        public int cooldown() { return ModConfig.OVERRIDE_COOLDOWN.get(); }
    },
    /** Calculated Exit; cost and cooldown come from the config. */
    EXIT      ("exit",     28,  160, 0xFFA8F0FF, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return CalculatedExit.cast(p, level);
        }
        public int cost()     { return ModConfig.EXIT_COST.get(); }
        public int cooldown() { return ModConfig.EXIT_COOLDOWN.get(); }
    },
    /** Shahed strike; cost and cooldown come from the config. */
    SHAHED    ("shahed",  45,  300, 0xFFFF6A20, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return ShahedStrike.cast(p, level);
        }
        // A recast press passes the cooldown check when the caster still has drones; unlock and
        // charge are still checked.
        boolean recast(ServerPlayer p) { return !ShahedStrike.drones(p, (ServerLevel) p.m_9236_()).isEmpty(); }
        public int cost()     { return ModConfig.SHAHED_COST.get(); }
        public int cooldown() { return ModConfig.SHAHED_COOLDOWN.get(); }
    },
    /** Finger-stun: a hard nerve zap to ONE target. */
    FINGER_STUN("finger_stun", 14, 45, 0xFF7EE7FF, false) {
        // The range comes from config, unlike the fixed 36 used by MARK and THRALL.
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            double range = ModConfig.FINGER_STUN_RANGE.get();
            LivingEntity tgt = raycastTarget(p, level, range);
            if (tgt == null) { p.m_5661_(Component.m_237115_("rickportal.msg.no_target"), true); return false; }
            tgt.m_7292_(new MobEffectInstance(ModEffects.NEURAL_STUN.get(), 70, 1));
            tgt.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 4));
            tgt.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 80, 2));
            tgt.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1));
            tgt.m_6469_(level.m_269111_().m_269425_(), 2f);
            // The beam runs from the caster's eye position to the target's, not to its feet.
            Vec3 from = p.m_146892_();
            Vec3 to = tgt.m_146892_();
            Vfx.beam(level, from, to, Vfx.CYAN, 0.10f, 12);
            Vfx.bolt(level, from, to, Vfx.WHITE, 0.07f, 12);
            Vfx.orb(level, to, 0.7f, Vfx.CYAN, 16);
            Vfx.burst(level, to, 0.6f, Vfx.WHITE, 8);
            level.m_5594_(null, tgt.m_20183_(), SoundEvents.f_215772_,
                    SoundSource.PLAYERS, 0.35f, 1.8f);
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_11736_,
                    SoundSource.PLAYERS, 0.45f, 1.85f);
            p.m_5661_(Component.m_237110_("rickportal.msg.finger_stun", tgt.m_7755_()), true);
            return true;
        }
        public int cost()     { return ModConfig.FINGER_STUN_COST.get(); }
        public int cooldown() { return ModConfig.FINGER_STUN_COOLDOWN.get(); }
    },
    /** Gun Hijack; cost and cooldown come from the config. */
    GUN_HIJACK("gun_hijack", 35, 220, 0xFFE066FF, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return GunHijack.cast(p, level);
        }
        public int cost()     { return ModConfig.HIJACK_COST.get(); }
        public int cooldown() { return ModConfig.HIJACK_COOLDOWN.get(); }
    },
    /** Back-Rack Arms; cost and cooldown come from the config. */
    BACK_RACK("back_rack", 28, 180, 0xFFB0D4FF, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return BackRackArms.cast(p, level);
        }
        public int cost()     { return ModConfig.BACK_RACK_COST.get(); }
        public int cooldown() { return ModConfig.BACK_RACK_COOLDOWN.get(); }
    },
    /** Overdrive Protocol; cost and cooldown come from the config. */
    OVERDRIVE ("overdrive", 75, 900, 0xFFE6B800, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return OverdriveProtocol.cast(p, level);
        }
        public int cost()     { return ModConfig.OVERDRIVE_COST.get(); }
        public int cooldown() { return ModConfig.OVERDRIVE_COOLDOWN.get(); }
    },
    /** Eye Hack. */
    EYE_HACK ("eye_hack", 24, 100, 0xFF9B5CFF, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return EyeHack.cast(p, level);
        }
    },
    /** Palm Laser. */
    PALM_LASER("palm_laser", 12, 15, 0xFFFFE14A, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return PalmLaser.cast(p, level);
        }
    },
    /** Curve Breaker. */
    CURVE_BREAKER("curve_breaker", 40, 200, 0xFFE6B800, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return CurveBreaker.cast(p, level);
        }
    },
    /** Omega Mark. */
    OMEGA_MARK("omega_mark", 50, 280, 0xFFFFAA00, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return OmegaMark.cast(p, level);
        }
    },
    /** Portal Jam. */
    PORTAL_JAM("portal_jam", 28, 80, 0xFFE055FF, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return PortalJam.cast(p, level);
        }
    },
    /** Portal Step. */
    PORTAL_STEP("portal_step", 22, 90, 0xFF39FF14, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return PortalStep.cast(p, level);
        }
    },
    /** Energy Shield. */
    ENERGY_SHIELD("energy_shield", 22, 200, 0xFF55E0FF, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return EnergyShield.cast(p, level);
        }
    },
    /** Drift. */
    DRIFT("drift", 20, 140, 0xFF66E7FF, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return Drift.cast(p, level);
        }
    },
    /** Time Stop. */
    TIME_STOP("time_stop", 30, 400, 0xFF9B5CFF, false) {
        boolean run(ServerPlayer p, ServerLevel level, ItemStack eye) {
            return TimeStop.cast(p, level);
        }
        // While the caster's time stop is active, pressing again goes through the cooldown gate so
        // run can handle it.
        boolean recast(ServerPlayer p) { return TimeStop.isActive(p); }
    };

    /**
     * Each dust colour is given as RGB components from 0 to 1 followed by a particle scale.
     */
    private static final DustParticleOptions LASER_DUST =
            new DustParticleOptions(
                    new Vector3f(1.0f, 0.85f, 0.15f), 1.3f);
    private static final DustParticleOptions MARK_DUST =
            new DustParticleOptions(
                    new Vector3f(0.85f, 0.25f, 1.0f), 1.25f);
    private static final DustParticleOptions SHOCK_DUST =
            new DustParticleOptions(
                    new Vector3f(0.4f, 0.75f, 1.0f), 1.3f);
    private static final DustParticleOptions DOMINATE_DUST =
            new DustParticleOptions(
                    new Vector3f(0.75f, 0.08f, 0.12f), 1.5f);
    private static final DustParticleOptions CLOAK_DUST =
            new DustParticleOptions(
                    new Vector3f(0.55f, 0.6f, 0.7f), 1.0f);
    private static final DustParticleOptions THRALL_DUST =
            new DustParticleOptions(
                    new Vector3f(0.85f, 0.55f, 1.0f), 1.35f);
    private static final DustParticleOptions STUN_DUST =
            new DustParticleOptions(
                    new Vector3f(0.45f, 0.9f, 1.0f), 1.25f);

    /**
     * Constants that override cost() or cooldown() keep their constructor values in these fields,
     * but fire reads the overrides.
     */
    private final String id;
    private final int cost, cooldown, hudColor;
    private final boolean requiresHold;

    EyeAbility(String id, int cost, int cooldown, int hudColor, boolean requiresHold) {
        this.id = id; this.cost = cost; this.cooldown = cooldown;
        this.hudColor = hudColor; this.requiresHold = requiresHold;
    }
    /**
     * Contract with fire: return true only when the ability took effect; false skips the cooldown
     * stamp, charge spend, animation and lore.
     */
    abstract boolean run(ServerPlayer player, ServerLevel level, ItemStack eye);
    /** A recast that {@code run} handles (ending the own stop, detonating the own drone) is not held back by the cooldown. */
    boolean recast(ServerPlayer player) { return false; }

    public String id() { return id; }
    public int cost() { return cost; }
    public int cooldown() { return cooldown; }
    public int hudColor() { return hudColor; }
    public boolean requiresHold() { return requiresHold; }
    public Component displayName() { return Component.m_237115_("rickportal.ability." + id); }
    /**
     * One tag key per ability on the eye stack, holding the world tick of its last successful fire
     * rather than a ready time.
     */
    private String cooldownKey() { return "CitadelCd_" + id; }

    // ---- selection (stored on the patch ItemStack) ----

    private static final String TAG_SELECTED = "CitadelAbility";

    /**
     * A stack with no tag, or an out-of-range ordinal, falls back to LASER.
     */
    public static EyeAbility selected(ItemStack eye) {
        CompoundTag tag = eye.m_41783_();
        if (tag == null) return LASER;
        int ord = tag.m_128451_(TAG_SELECTED);
        EyeAbility[] vals = values();
        return ord >= 0 && ord < vals.length ? vals[ord] : LASER;
    }

    /**
     * The ordinal is saved, so reordering or inserting constants changes which ability existing
     * stacks point to.
     */
    public static void select(ItemStack eye, EyeAbility ability) {
        eye.m_41784_().m_128405_(TAG_SELECTED, ability.ordinal());
    }

    /** Cycle the selected ability by {@code dir} (+1/-1), wrapping around and skipping locked abilities. */
    public static EyeAbility cycle(ItemStack eye, int dir) {
        // Example with 23 constants: current LASER (ordinal 0) and dir -1 give floorMod(-1, 23) =
        // 22, TIME_STOP. Any dir of 0 or more steps forward.
        EyeAbility[] vals = values();
        int step = dir >= 0 ? 1 : -1;
        int start = selected(eye).ordinal();
        // len runs up to vals.length, so the last candidate is the current ability itself; if it
        // is the only unlocked one it is reselected.
        for (int len = 1; len <= vals.length; len++) {
            int i = Math.floorMod(start + step * len, vals.length);
            if (AbilityUnlocks.isUnlocked(eye, vals[i])) {
                select(eye, vals[i]);
                return vals[i];
            }
        }
        // Reached only when no ability, the current one included, is unlocked; the stored
        // selection is left unchanged.
        return selected(eye); // nothing unlocked — keep current
    }

    // ---- firing (spends shared charge + own cooldown) ----

    public boolean fire(ServerPlayer p, ItemStack eye) {
        // The cooldown is measured in level game ticks, the same clock stored by the stamp below.
        long now = p.m_9236_().m_46467_();
        CompoundTag tag = eye.m_41784_();
        long ready = tag.m_128454_(cooldownKey());
        int cd = cooldown(), cost = cost();
        // A stamp of 0 or less means ready. Example: cd 200, fired 150 ticks ago, gives 50 ticks
        // left and ceil(2.5) = 3 seconds. A recast skips only this check.
        if (ready > 0 && now - ready < cd && !recast(p)) {
            int secondsLeft = (int) Math.ceil((cd - (now - ready)) / 20.0);
            p.m_5661_(Component.m_237110_("rickportal.msg.cooldown", secondsLeft), true);
            return false;
        }
        // Unlock is checked after the cooldown, so a locked ability still on cooldown reports the
        // cooldown message.
        if (!AbilityUnlocks.isUnlocked(eye, this)) {
            p.m_5661_(Component.m_237115_("rickportal.msg.ability_locked"), true);
            return false;
        }
        if (!CitadelCharge.has(eye, cost)) {
            p.m_5661_(Component.m_237110_("rickportal.msg.no_charge",
                    CitadelCharge.get(eye), cost), true);
            return false;
        }
        // Nothing is written until run succeeds; the stamp and spend follow it so failed casts
        // leave cooldown and charge untouched.
        if (!run(p, (ServerLevel) p.m_9236_(), eye)) return false;
        tag.m_128356_(cooldownKey(), now);
        CitadelCharge.spend(eye, cost);
        // per-ability animation
        AbilityAnims.playForAbility(p, this);
        // first-use lore
        CitadelLore.unlock(p, "eye_first");
        // The general eye_first key is unlocked on every successful fire; only OVERRIDE and the
        // later constants also have their own key, while LASER through OVERLOAD have none.
        if (this == OVERRIDE) CitadelLore.unlock(p, "override");
        if (this == EXIT)     CitadelLore.unlock(p, "exit");
        if (this == SHAHED)   CitadelLore.unlock(p, "shahed");
        if (this == FINGER_STUN) CitadelLore.unlock(p, "finger_stun");
        if (this == GUN_HIJACK)  CitadelLore.unlock(p, "gun_hijack");
        if (this == BACK_RACK)   CitadelLore.unlock(p, "back_rack");
        if (this == OVERDRIVE)   CitadelLore.unlock(p, "overdrive");
        if (this == EYE_HACK)    CitadelLore.unlock(p, "eye_hack");
        if (this == PALM_LASER)  CitadelLore.unlock(p, "palm_laser");
        if (this == CURVE_BREAKER) CitadelLore.unlock(p, "curve_breaker");
        if (this == OMEGA_MARK)  CitadelLore.unlock(p, "omega_mark");
        if (this == PORTAL_JAM)  CitadelLore.unlock(p, "portal_jam");
        if (this == PORTAL_STEP) CitadelLore.unlock(p, "portal_step");
        if (this == ENERGY_SHIELD) CitadelLore.unlock(p, "energy_shield");
        if (this == DRIFT)       CitadelLore.unlock(p, "drift");
        if (this == TIME_STOP)   CitadelLore.unlock(p, "time_stop");
        return true;
    }

    /**
     * Tick every <b>other</b> ability cooldown down by {@code ticks}. Never touches {@code except}.
     */
    public static void reduceCooldowns(ItemStack eye, int ticks, EyeAbility except) {
        // Nothing to do for a null or empty stack or a non-positive amount; no tag is created.
        if (eye == null || eye.m_41619_() || ticks <= 0) return;
        CompoundTag tag = eye.m_41783_();
        if (tag == null) return;
        for (EyeAbility a : values()) {
            if (a == except) continue;
            String key = a.cooldownKey();
            // Abilities never fired have no key and are skipped, so no entry is added.
            if (!tag.m_128441_(key)) continue;
            long ready = tag.m_128454_(key);
            // Moving the stamp back makes the elapsed time larger: a stamp of 1000 cut by 40
            // becomes 960, so 40 more ticks count as passed. Clamping at 0 makes the ability ready
            // under fire's ready > 0 rule.
            if (ready > 0) tag.m_128356_(key, Math.max(0, ready - ticks));
        }
    }

    /** Fraction of this ability's cooldown remaining (0..1). */
    public float cooldownFraction(ItemStack eye, long now) {
        // Returns 0 when there is no tag, no cooldown or no stamp. Example: cd 200 and elapsed 50
        // give 1 - 0.25 = 0.75.
        CompoundTag tag = eye.m_41783_();
        int cd = cooldown();
        if (tag == null || cd <= 0) return 0f;
        long ready = tag.m_128454_(cooldownKey());
        if (ready <= 0) return 0f;
        long elapsed = now - ready;
        return elapsed >= cd ? 0f : 1f - (float) elapsed / cd;
    }

    // ---- targeting & FX helpers ----

    /** Nearby living things worth affecting: not the caster, alive, not skipped companions, and mob-ish. */
    private static List<LivingEntity> victims(ServerPlayer p, ServerLevel level, double r) {
        // The search box is the caster's box grown by r on every side, a cube rather than a
        // sphere. Players and mobs count as well as Enemy types, so other players can be hit; the
        // companion check lets CitadelCompanion keep chosen entities out.
        return level.m_6443_(LivingEntity.class, p.m_20191_().m_82400_(r),
                e -> e != p && e.m_6084_()
                        && !CitadelCompanion.shouldSkipAsVictim(e, p)
                        && (e instanceof Enemy
                            || e instanceof ServerPlayer
                            || e instanceof Mob));
    }

    /** The nearest other living thing — a scapegoat for a captured mind to turn on. */
    private static LivingEntity nearestOther(LivingEntity self, List<LivingEntity> pool) {
        // Uses the pool given by the caller rather than a fresh search, so candidates are only
        // those already picked as victims.
        LivingEntity best = null;
        double bd = Double.MAX_VALUE;
        for (LivingEntity e : pool) {
            if (e == self || !e.m_6084_()) continue;
            // Compared through self.m_20280_; the entry with the smallest value wins and ties keep
            // the earlier one.
            double d = self.m_20280_(e);
            if (d < bd) { bd = d; best = e; }
        }
        return best;
    }

    /** The living thing directly under the player's crosshair within range, or null. */
    private static LivingEntity raycastTarget(ServerPlayer p, ServerLevel level, double range) {
        Vec3 eye = p.m_146892_();
        // end is the point range blocks along the look direction from the eyes.
        Vec3 end = eye.m_82549_(p.m_20154_().m_82490_(range));
        // The caster's box is stretched along the whole look vector and grown by 1.5, so every
        // entity the ray could reach falls inside the candidate search.
        AABB box = p.m_20191_().m_82369_(p.m_20154_().m_82490_(range)).m_82400_(1.5);
        LivingEntity best = null;
        double bd = Double.MAX_VALUE;
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box, e -> e != p && e.m_6084_())) {
            // Each candidate's box is grown by 0.4 before testing the eye-to-end segment, giving a
            // little aim leeway; candidates the segment misses are dropped.
            Optional<Vec3> hit = e.m_20191_().m_82400_(0.4).m_82371_(eye, end);
            if (hit.isEmpty()) continue;
            // Among hit entities the one whose hit point is closest to the eyes wins, so a nearer
            // entity blocks one behind it.
            double d = eye.m_82557_(hit.get());
            if (d < bd) { bd = d; best = e; }
        }
        return best;
    }

    /**
     * Sends n dust particles at pos with the same spread on all three axes and a fixed speed of
     * 0.01.
     */
    private static void burst(ServerLevel level, Vec3 pos,
                              DustParticleOptions dust, int n, double spread) {
        level.m_8767_(dust, pos.f_82479_, pos.f_82480_, pos.f_82481_, n, spread, spread, spread, 0.01);
    }

}
