/*
 * A flying companion mob that serves a player in one of three roles, with the role synced to
 * clients as an ordinal. On the server, each tick counts down a lifetime and steers the drone to a
 * role-specific spot around its owner. After a cooldown it runs the role's action: scouts put
 * effects on nearby hostiles, guards buff the owner and draw aggro, and executioners beam a chosen
 * target. While hijacked, or while EyeHack reports it jacked, it chases its current target
 * instead. Losing the owner or running out of life goes through beginRecall, which plays a short
 * recall before the drone is removed.
 */
package com.obbemex.rickportal.entity;

import com.obbemex.rickportal.ability.CitadelCompanion;
import com.obbemex.rickportal.ability.EyeHack;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.util.BeamCombat;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CitadelDroneEntity extends Mob implements GeoEntity {

    /**
     * The ordinal of a role is what DATA_ROLE and the saved "Role" tag hold, so reordering these
     * constants changes the role of drones that are already saved.
     */
    public enum Role {
        SCOUT,
        GUARD,
        EXECUTIONER
    }

    /**
     * Starts as SCOUT until bind or load sets it; getRole maps any out-of-range value back to
     * SCOUT.
     */
    private static final EntityDataAccessor<Integer> DATA_ROLE =
            SynchedEntityData.m_135353_(CitadelDroneEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Nothing in this class ever sets this back to false, so a recall can't be undone; while it is
     * set the drone ignores damage and skips its normal behaviour.
     */
    private static final EntityDataAccessor<Boolean> DATA_RECALLING =
            SynchedEntityData.m_135353_(CitadelDroneEntity.class, EntityDataSerializers.f_135035_);

    /**
     * The looping clips (IDLE, MOVE, SHIELD) are chosen by predicate each frame, while the
     * one-shot clips SCAN, ATTACK and RECALL are started by name through triggerAnim.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.citadel_drone.idle_hover");
    private static final RawAnimation MOVE = RawAnimation.begin().thenLoop("animation.citadel_drone.move");
    private static final RawAnimation SCAN = RawAnimation.begin().thenPlay("animation.citadel_drone.scan_pulse");
    private static final RawAnimation SHIELD = RawAnimation.begin().thenLoop("animation.citadel_drone.shield_loop");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("animation.citadel_drone.attack_shot");
    private static final RawAnimation RECALL = RawAnimation.begin().thenPlay("animation.citadel_drone.recall");

    private static final DustParticleOptions CYAN = new DustParticleOptions(new Vector3f(0.35f, 0.85f, 1f), 1.1f);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * This is the controlling player; hijackFor replaces it with the hacker until clearHijack puts
     * the old one back.
     */
    @Nullable
    private UUID ownerId;
    @Nullable
    private UUID ownerBeforeHijack;
    /**
     * Counts down once per server tick while the drone is not recalling; when it reaches 0 the
     * recall starts.
     */
    private int lifeTicks;
    /**
     * Each role action sets this and the next action waits for it to reach 0; e.g. a scout waits
     * 35 ticks between scans.
     */
    private int actionCooldown;
    /**
     * Only used once DATA_RECALLING is set; it starts at 18 and the drone is removed when it runs
     * out.
     */
    private int recallTicks;
    private boolean hijacked;

    public CitadelDroneEntity(EntityType<? extends CitadelDroneEntity> type, Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 18, true);
        this.m_20242_(true);
    }

    /**
     * These health and damage values are only defaults, because bind then calls applyRoleStats,
     * which overwrites health for every role and damage for EXECUTIONER.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 18.0D)
                .m_22268_(Attributes.f_22280_, 0.55D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22277_, 28.0D)
                .m_22268_(Attributes.f_22281_, 5.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ROLE, Role.SCOUT.ordinal());
        this.f_19804_.m_135372_(DATA_RECALLING, false);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.m_26440_(false);
        nav.m_7008_(true);
        nav.m_26443_(true);
        return nav;
    }

    /**
     * bind must be called after spawning, or ownerId stays null and lifeTicks stays 0, so the
     * first server tick starts a recall.
     */
    public void bind(ServerPlayer owner, Role role, int lifetime) {
        this.ownerId = owner.m_20148_();
        setRole(role);
        this.lifeTicks = lifetime;
        applyRoleStats(role);
        // The display name is a translation key built from the role, e.g. GUARD gives
        // "entity.rickportal.citadel_drone.guard".
        this.m_6593_(Component.m_237115_("entity.rickportal.citadel_drone." + role.name().toLowerCase()));
        this.m_20340_(true);
    }

    /**
     * This sets the base max health and then the current health to the same value, so the drone
     * starts full: 10 for SCOUT, 28 for GUARD, 20 for EXECUTIONER. Only EXECUTIONER raises damage,
     * to 7; the others keep the 5 from createAttributes.
     */
    private void applyRoleStats(Role role) {
        AttributeInstance maxHp = m_21051_(Attributes.f_22276_);
        AttributeInstance dmg = m_21051_(Attributes.f_22281_);
        switch (role) {
            case SCOUT -> {
                if (maxHp != null) maxHp.m_22100_(10.0D);
                this.m_21153_(10.0f);
            }
            case GUARD -> {
                if (maxHp != null) maxHp.m_22100_(28.0D);
                this.m_21153_(28.0f);
            }
            case EXECUTIONER -> {
                if (maxHp != null) maxHp.m_22100_(20.0D);
                if (dmg != null) dmg.m_22100_(7.0D);
                this.m_21153_(20.0f);
            }
        }
    }

    public Role getRole() {
        int i = this.f_19804_.m_135370_(DATA_ROLE);
        Role[] roles = Role.values();
        return i >= 0 && i < roles.length ? roles[i] : Role.SCOUT;
    }

    public void setRole(Role role) {
        this.f_19804_.m_135381_(DATA_ROLE, role.ordinal());
    }

    public boolean isOwnedBy(UUID id) {
        return ownerId != null && ownerId.equals(id);
    }

    /**
     * The early return makes a second call harmless, so it can't restart the 18-tick countdown or
     * retrigger the animation.
     */
    public void beginRecall() {
        if (this.f_19804_.m_135370_(DATA_RECALLING)) return;
        this.f_19804_.m_135381_(DATA_RECALLING, true);
        this.recallTicks = 18;
        this.triggerAnim("main", "recall");
    }

    /**
     * The lifetime is raised to at least 400 ticks and never shortened, e.g. 120 left becomes 400
     * while 900 stays 900.
     */
    public void hijackFor(ServerPlayer hacker) {
        this.ownerBeforeHijack = this.ownerId;
        this.ownerId = hacker.m_20148_();
        this.hijacked = true;
        this.lifeTicks = Math.max(this.lifeTicks, 400);
    }

    /**
     * If EyeHack.isJacked still holds for this drone, the next tick sets hijacked back to true.
     */
    public void clearHijack() {
        this.hijacked = false;
        if (ownerBeforeHijack != null) this.ownerId = ownerBeforeHijack;
        this.ownerBeforeHijack = null;
    }

    public boolean isHijacked() {
        return hijacked;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        // Everything below runs only on the server; the client just runs the base tick.
        if (m_9236_().f_46443_) return;

        // Recall is a terminal state: each tick spends one of the 18 recall ticks and emits cyan
        // dust, then the drone is removed when the count reaches 0.
        if (this.f_19804_.m_135370_(DATA_RECALLING)) {
            recallTicks--;
            if (m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(CYAN, m_20185_(), m_20186_() + 0.3, m_20189_(), 4, 0.15, 0.15, 0.15, 0.01);
            }
            if (recallTicks <= 0) {
                m_146870_();
            }
            return;
        }

        lifeTicks--;
        if (lifeTicks <= 0) {
            beginRecall();
            return;
        }

        // This is normal companion behaviour, used when the drone is neither hijacked nor jacked
        // by EyeHack.
        if (!hijacked && !EyeHack.isJacked(this)) {
            Player owner = findOwner();
            if (owner == null || !owner.m_6084_()) {
                beginRecall();
                return;
            }
            Vec3 orbit = orbitOffset(owner);
            // The target point is the owner's position plus the role offset, raised by a further
            // 1.4, e.g. a scout at yaw 0 aims 1.6 behind on x and 1.9 up.
            Vec3 want = owner.m_20182_().m_82520_(orbit.f_82479_, 1.4 + orbit.f_82480_, orbit.f_82481_);
            double distSqr = this.m_20238_(want);
            // The drone only moves when it is more than about 1.58 blocks away (squared distance
            // 2.5), so it doesn't jitter around its slot.
            if (distSqr > 2.5) {
                this.m_21566_().m_6849_(want.f_82479_, want.f_82480_, want.f_82481_, 1.15);
            }

            // The drone keeps following while its cooldown runs, and the role action is skipped
            // until the cooldown reaches 0.
            if (actionCooldown > 0) {
                actionCooldown--;
                return;
            }

            switch (getRole()) {
                case SCOUT -> tickScout(owner);
                case GUARD -> tickGuard(owner);
                case EXECUTIONER -> tickExecutioner(owner);
            }
            return;
        }

        // Reaching here while only EyeHack reports the drone jacked still marks it hijacked. After
        // hijackFor, findOwner returns the hacker.
        hijacked = true;
        Player owner = findOwner();
        if (owner == null || !owner.m_6084_()) {
            beginRecall();
            return;
        }

        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            this.m_21391_(target, 40.0f, 40.0f);
            this.m_21566_().m_6849_(target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 1.35);
            // An executioner fires a 5-damage beam and a 40-tick burn every 22 ticks. Other roles
            // strike directly every 18 ticks, but only within a squared distance of 12, about 3.46
            // blocks.
            if (actionCooldown <= 0 && getRole() == Role.EXECUTIONER) {
                actionCooldown = 22;
                if (m_9236_() instanceof ServerLevel sl) {
                    BeamCombat.fireAt(sl, this, target, 5.0f, BeamCombat.ICE);
                    target.m_7292_(new MobEffectInstance(ModEffects.CITADEL_BURN.get(), 40, 0));
                }
            } else if (actionCooldown <= 0 && this.m_20280_(target) < 12.0) {
                actionCooldown = 18;
                this.m_7327_(target);
            }
        }
        // The cooldown drops here after the attack check, so on the tick an attack sets it to 22
        // it is already 21 when the tick ends.
        if (actionCooldown > 0) actionCooldown--;
    }

    /**
     * The yaw is turned into radians so each role keeps a fixed side relative to the owner's
     * facing. At yaw 0 the offsets are scout (-1.6, 0.5, 0), guard (0, 0.15, -1.1) and executioner
     * (1.5, 0.35, 0).
     */
    private Vec3 orbitOffset(Player owner) {
        float yaw = owner.m_146908_() * ((float) Math.PI / 180f);
        return switch (getRole()) {
            case SCOUT -> new Vec3(-Math.cos(yaw) * 1.6, 0.5, -Math.sin(yaw) * 1.6);
            case GUARD -> new Vec3(Math.sin(yaw) * 1.1, 0.15, -Math.cos(yaw) * 1.1);
            case EXECUTIONER -> new Vec3(Math.cos(yaw) * 1.5, 0.35, Math.sin(yaw) * 1.5);
        };
    }

    /**
     * The effects last 70 and 50 ticks, both longer than the 35-tick cooldown, so hostiles that
     * stay within 14 blocks stay marked without gaps.
     */
    private void tickScout(Player owner) {
        actionCooldown = 35;
        this.triggerAnim("main", "scan");
        AABB box = this.m_20191_().m_82400_(14);
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(CYAN, m_20185_(), m_20186_(), m_20189_(), 10, 0.4, 0.4, 0.4, 0.02);
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11871_, SoundSource.NEUTRAL, 0.35f, 1.8f);
        }
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, box, this::isHostileTarget)) {
            e.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 70, 0, false, false));
            e.m_7292_(new MobEffectInstance(ModEffects.CITADEL_MARK.get(), 50, 0, false, false));
        }
    }

    /**
     * Every 40 ticks this refreshes two effects on the owner. The 50-tick one outlasts the cycle,
     * while the 30-tick one lapses for 10 ticks each time.
     */
    private void tickGuard(Player owner) {
        actionCooldown = 40;
        owner.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 50, 0, false, true));
        owner.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 30, 0, false, false));
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(CYAN, owner.m_20185_(), owner.m_20186_() + 1.0, owner.m_20189_(), 12, 0.5, 0.7, 0.5, 0.01);
        }
        // Hostile mobs within 5 blocks of the owner that are targeting the owner are switched to
        // target this drone instead.
        for (Mob mob : m_9236_().m_6443_(Mob.class, owner.m_20191_().m_82400_(5), m ->
                isHostileTarget(m) && m.m_5448_() == owner)) {
            mob.m_6710_(this);
        }
    }

    private void tickExecutioner(Player owner) {
        // The cooldown is set before the target is looked up, so a drone with no target still
        // waits 28 ticks before trying again.
        actionCooldown = 28;
        LivingEntity target = resolveFocus(owner);
        if (target == null) return;
        this.m_21391_(target, 40.0f, 40.0f);
        this.triggerAnim("main", "attack");
        if (m_9236_() instanceof ServerLevel sl) {
            // The damage builds up from 4.5: +2.5 if the target is marked and +6 if its health is
            // at or below 28% of max. For example, a marked target at 5/20 health (25%) takes 4.5
            // + 2.5 + 6 = 13.
            float dmg = 4.5f;
            if (target.m_21023_(ModEffects.CITADEL_MARK.get())
                    || target.m_21023_(MobEffects.f_19619_)) {
                dmg += 2.5f;
            }
            if (target.m_21223_() / target.m_21233_() <= 0.28f) {
                dmg += 6.0f;
                sl.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                        12, 0.3, 0.4, 0.3, 0.05);
            }
            BeamCombat.fireAt(sl, this, target, dmg, BeamCombat.ICE);
            target.m_7292_(new MobEffectInstance(ModEffects.CITADEL_BURN.get(), 40, 0));
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11928_, SoundSource.NEUTRAL, 0.35f, 1.9f);
        }
    }

    /**
     * The first choice is a hostile hit by the owner's 24-block eye ray (each box grown by 0.35),
     * taking the hit closest to the eye. Failing that, among hostiles within 18 blocks of the
     * drone, it picks the nearest marked one, or else the nearest of any.
     */
    @Nullable
    private LivingEntity resolveFocus(Player owner) {
        Vec3 eye = owner.m_146892_();
        Vec3 end = eye.m_82549_(owner.m_20154_().m_82490_(24.0));
        AABB search = owner.m_20191_().m_82369_(owner.m_20154_().m_82490_(24.0)).m_82400_(1.2);
        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, search, this::isHostileTarget)) {
            Optional<Vec3> clip = e.m_20191_().m_82400_(0.35).m_82371_(eye, end);
            if (clip.isEmpty()) continue;
            double d = eye.m_82557_(clip.get());
            if (d < bestD) {
                bestD = d;
                best = e;
            }
        }
        if (best != null) return best;
        LivingEntity marked = null;
        LivingEntity nearest = null;
        double nearestD = Double.MAX_VALUE;
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(18), this::isHostileTarget)) {
            double d = this.m_20280_(e);
            if ((e.m_21023_(ModEffects.CITADEL_MARK.get()) || e.m_21023_(MobEffects.f_19619_))
                    && (marked == null || d < marked.m_20280_(this))) {
                marked = e;
            }
            if (d < nearestD) {
                nearestD = d;
                nearest = e;
            }
        }
        return marked != null ? marked : nearest;
    }

    /**
     * This excludes the drone itself, dead entities, the owner, other drones and decoys, and
     * anything CitadelCompanion says to spare. Any Enemy counts as hostile, and so does a Mob
     * targeting the owner, though that second case needs the owner to be found.
     */
    private boolean isHostileTarget(LivingEntity e) {
        if (e == this || !e.m_6084_()) return false;
        if (ownerId != null && e.m_20148_().equals(ownerId)) return false;
        if (e instanceof CitadelDroneEntity || e instanceof CitadelDecoyEntity) return false;
        Player owner = findOwner();
        if (owner != null && CitadelCompanion.shouldSkipAsVictim(e, owner)) return false;
        return e instanceof Enemy || (owner != null && e instanceof Mob m && m.m_5448_() == owner);
    }

    /**
     * A null result makes the tick start a recall, so an owner this level can't find ends the
     * drone.
     */
    @Nullable
    private Player findOwner() {
        if (ownerId == null) return null;
        return m_9236_().m_46003_(ownerId);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While recalling, or when hit by one of its owner's players, the drone takes no damage
        // and returns false without calling the base method.
        if (this.f_19804_.m_135370_(DATA_RECALLING)) return false;
        if (source.m_7639_() instanceof Player p && isOwnedBy(p.m_20148_())) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {}

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner is written only when set, and the role is stored as its ordinal; the hijack
        // fields are not part of this data.
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        tag.m_128405_("Role", getRole().ordinal());
        tag.m_128405_("Life", lifeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner");
        // floorMod keeps any stored number inside the enum, e.g. -1 becomes 2, which is
        // EXECUTIONER.
        if (tag.m_128441_("Role")) setRole(Role.values()[Math.floorMod(tag.m_128451_("Role"), Role.values().length)]);
        lifeTicks = tag.m_128451_("Life");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The trigger names here must match the strings passed to triggerAnim, such as "scan",
        // "attack" and "recall", or those calls start nothing.
        controllers.add(new AnimationController<>(this, "main", 3, this::predicate)
                .triggerableAnim("scan", SCAN)
                .triggerableAnim("attack", ATTACK)
                .triggerableAnim("recall", RECALL));
    }

    /**
     * The priority is fixed: recall overrides everything, a guard always shows its shield loop,
     * and the other roles switch between move and idle.
     */
    private PlayState predicate(AnimationState<CitadelDroneEntity> state) {
        if (this.f_19804_.m_135370_(DATA_RECALLING)) {
            state.setAnimation(RECALL);
            return PlayState.CONTINUE;
        }
        if (getRole() == Role.GUARD) {
            state.setAnimation(SHIELD);
            return PlayState.CONTINUE;
        }
        if (state.isMoving()) {
            state.setAnimation(MOVE);
        } else {
            state.setAnimation(IDLE);
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
