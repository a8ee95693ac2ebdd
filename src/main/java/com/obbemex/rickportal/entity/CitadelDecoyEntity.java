/*
 * Defines a stationary decoy mob, bound to an owner, that counts down a lifetime and then plays a
 * dissolve phase before removing itself. bind sets the owner, lifetime and display name. m_8119_
 * runs the countdown on the server, while the client side only adds ambient particles after the
 * shared steps. Damage, m_6667_ and lifetime expiry all lead into beginDissolve, which sets a
 * synced flag that both the server logic and the animation predicate read. Once the flag is set,
 * further damage is refused and a fixed 16-step removal timer replaces the lifetime countdown.
 */
package com.obbemex.rickportal.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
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

public class CitadelDecoyEntity extends PathfinderMob implements GeoEntity {

    /**
     * Synced flag read by the server countdown, the damage guard and the animation predicate. It
     * is registered as false in m_8097_, so it exists before anything reads it.
     */
    private static final EntityDataAccessor<Boolean> DATA_DISSOLVING =
            SynchedEntityData.m_135353_(CitadelDecoyEntity.class, EntityDataSerializers.f_135035_);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.citadel_decoy.idle");
    private static final RawAnimation HURT = RawAnimation.begin().thenPlay("animation.citadel_decoy.hurt");
    private static final RawAnimation DISSOLVE = RawAnimation.begin().thenPlay("animation.citadel_decoy.dissolve_death");
    private static final DustParticleOptions GLITCH = new DustParticleOptions(new Vector3f(0.5f, 0.95f, 1.0f), 1.3f);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Nullable private UUID ownerId;
    /**
     * Remaining lifetime steps, decremented once per server call of m_8119_ and saved as Life. A
     * decoy never passed to bind starts at 0, so it begins dissolving on its first server step.
     */
    private int lifeTicks;
    /**
     * Counts down the dissolve phase. It is set to 16 in beginDissolve and is not written by
     * m_7380_.
     */
    private int dissolveTicks;

    public CitadelDecoyEntity(EntityType<? extends CitadelDecoyEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 12.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22277_, 0.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_DISSOLVING, false);
    }

    /**
     * For example, a lifetime of 100 gives 100 server steps before the dissolve starts, then 16
     * more steps before removal.
     */
    public void bind(Player owner, int lifetime) {
        this.ownerId = owner.m_20148_();
        this.lifeTicks = lifetime;
        this.m_6593_(Component.m_237110_("entity.rickportal.citadel_decoy", owner.m_7755_()));
        this.m_20340_(true);
        this.m_21557_(true);
    }

    public boolean isOwnedBy(UUID id) {
        return ownerId != null && ownerId.equals(id);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Velocity is reset to zero after the parent step on every call, so the decoy does not
        // drift.
        this.m_20256_(Vec3.f_82478_);
        if (m_9236_().f_46443_) {
            // On the client, every fourth value of f_19797_ emits one particle above the entity
            // with a small random sideways drift. The method then returns, so the countdown runs
            // only on the server.
            if (this.f_19797_ % 4 == 0) {
                m_9236_().m_7106_(ParticleTypes.f_123808_, m_20185_(), m_20186_() + 1.0, m_20189_(),
                        (f_19796_.m_188500_() - 0.5) * 0.1, 0.05, (f_19796_.m_188500_() - 0.5) * 0.1);
            }
            return;
        }
        // While dissolving, the lifetime is frozen and the 16-step timer runs instead, emitting
        // particles each step until removal at zero.
        if (this.f_19804_.m_135370_(DATA_DISSOLVING)) {
            dissolveTicks--;
            if (m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(GLITCH, m_20185_(), m_20186_() + 1.0, m_20189_(), 8, 0.25, 0.60, 0.25, 0.02);
                sl.m_8767_(ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1.0, m_20189_(), 4, 0.20, 0.50, 0.20, 0.02);
            }
            if (dissolveTicks <= 0) {
                this.m_146870_();
            }
            return;
        }
        lifeTicks--;
        // The decoy also dissolves when m_6084_ returns false, not only when the lifetime runs
        // out.
        if (lifeTicks <= 0 || !m_6084_()) {
            beginDissolve();
        }
    }

    private void beginDissolve() {
        // This guard makes repeat calls harmless: the damage path, m_6667_ and the countdown can
        // each reach here, but the timer, animation and sound start only once.
        if (this.f_19804_.m_135370_(DATA_DISSOLVING)) {
            return;
        }
        this.f_19804_.m_135381_(DATA_DISSOLVING, true);
        this.dissolveTicks = 16;
        triggerAnim("main", "dissolve");
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_5594_(null, m_20183_(), SoundEvents.f_11983_, SoundSource.NEUTRAL, 0.5f, 1.7f);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A decoy that is already dissolving refuses all damage.
        if (this.f_19804_.m_135370_(DATA_DISSOLVING)) {
            return false;
        }
        // The owner cannot damage its own decoy.
        if (source.m_7639_() instanceof Player p && isOwnedBy(p.m_20148_())) {
            return false;
        }
        // The hurt animation is triggered before the parent call, so it plays even when the parent
        // rejects the hit.
        triggerAnim("main", "hurt");
        boolean hit = super.m_6469_(source, amount);
        // This is checked after the parent call, so a killing hit starts the dissolve at once
        // instead of waiting for the next step.
        if (!m_6084_()) {
            beginDissolve();
        }
        return hit;
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Replaces the parent behaviour with the dissolve, so removal here goes through the
        // dissolve timer.
        beginDissolve();
    }

    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_5829_() { return true; }
    @Override protected void m_7324_(Entity entity) { }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner is optional in the tag. The load side mirrors this with a presence check, so
        // an unbound decoy is saved and loaded with no owner.
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        tag.m_128405_("Life", lifeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner");
        lifeTicks = tag.m_128451_("Life");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller name main matches the name passed to triggerAnim. The hurt and dissolve
        // animations are triggered on top of what the predicate selects.
        controllers.add(new AnimationController<>(this, "main", 2, this::predicate)
                .triggerableAnim("hurt", HURT)
                .triggerableAnim("dissolve", DISSOLVE));
    }

    private PlayState predicate(AnimationState<CitadelDecoyEntity> state) {
        // The animation is picked from the synced flag alone, so each side shows the dissolve
        // animation whenever the flag is set, independent of the trigger.
        if (this.f_19804_.m_135370_(DATA_DISSOLVING)) {
            state.setAnimation(DISSOLVE);
            return PlayState.CONTINUE;
        }
        state.setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
