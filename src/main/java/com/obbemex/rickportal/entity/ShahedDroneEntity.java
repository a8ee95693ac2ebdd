/*
 * Drives a flying explosive drone that a player launches and steers with their gaze, detonating it
 * on timeout, loss of owner, block contact, entity contact or any damage. The server-side update
 * re-aims the drone along the owner's look direction each update and moves it at flightSpeed. The
 * flag detonated makes the blast happen once; the entity is removed on the next update. Yaw and
 * pitch travel through synced data so clients can render the heading, while clients only spawn
 * trail particles and never detonate.
 */
package com.obbemex.rickportal.entity;

import com.obbemex.rickportal.config.ModConfig;
import com.obbemex.rickportal.util.Vfx;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ShahedDroneEntity extends Entity implements GeoEntity {

    private static final RawAnimation FLY = RawAnimation.begin().thenLoop("animation.shahed_drone.fly");
    /**
     * Orange dust shared by the client trail and the 160-particle cloud spawned by detonate.
     */
    private static final DustParticleOptions TRAIL = new DustParticleOptions(new Vector3f(1f, 0.45f, 0.1f), 1.4f);
    /**
     * Lower bound for flightSpeed, so a config value of 2.0 still yields 3.2 while 5.0 yields 5.0.
     */
    private static final double MIN_SPEED = 3.2;
    /**
     * Lower bound for blastRadius, so a configured radius of 10 still gives a 22-block blast.
     */
    private static final float MIN_RADIUS = 22f;

    private static final EntityDataAccessor<Float> DATA_YAW = SynchedEntityData.m_135353_(ShahedDroneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_PITCH = SynchedEntityData.m_135353_(ShahedDroneEntity.class, EntityDataSerializers.f_135029_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Nullable private UUID ownerId;
    /**
     * Server-side countdown in updates; bind overwrites the default of 200 and reaching zero
     * detonates.
     */
    private int lifeTicks = 200;
    /**
     * Updates after launch during which block and entity contact is ignored, so the drone does not
     * blow up next to its owner.
     */
    private int armTicks = 4;
    private boolean detonated;

    public ShahedDroneEntity(EntityType<? extends ShahedDroneEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = false;
        this.m_20242_(true);
    }

    /**
     * Must be called after spawning; without it ownerId stays null and the first server update
     * past the life check detonates the drone because no owner is found.
     */
    public void bind(Player owner, int lifetime) {
        this.ownerId = owner.m_20148_();
        this.lifeTicks = lifetime;
        float yaw = owner.m_146908_();
        float pitch = owner.m_146909_();
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        // Writing the synced fields as well as the rotation lets renderYaw and renderPitch show
        // the launch heading before the first server update.
        this.f_19804_.m_135381_(DATA_YAW, yaw);
        this.f_19804_.m_135381_(DATA_PITCH, pitch);
        // Launch velocity is the owner's look direction scaled to flightSpeed, matching what each
        // later update applies.
        Vec3 launch = owner.m_20154_().m_82541_().m_82490_(flightSpeed());
        this.m_20256_(launch);
        this.f_19812_ = true;
    }

    public boolean isOwnedBy(UUID id) {
        return ownerId != null && ownerId.equals(id);
    }

    /**
     * External entry point to the same guarded detonate, so it does nothing on the client or after
     * an earlier detonation.
     */
    public void forceDetonate() {
        detonate();
    }

    private double flightSpeed() {
        return Math.max(MIN_SPEED, ModConfig.SHAHED_SPEED.get());
    }

    private float blastRadius() {
        return Math.max(MIN_RADIUS, ModConfig.SHAHED_RADIUS.get().floatValue());
    }

    public float renderYaw() {
        return this.f_19804_.m_135370_(DATA_YAW);
    }

    public float renderPitch() {
        return this.f_19804_.m_135370_(DATA_PITCH);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_YAW, 0f);
        this.f_19804_.m_135372_(DATA_PITCH, 0f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Reapplied every update, before any early return, rather than relying only on the
        // constructor.
        this.m_20242_(true);

        // A detonated drone is removed here on the next update instead of running more flight
        // logic.
        if (detonated) {
            m_146870_();
            return;
        }

        if (m_9236_().f_46443_) {
            clientTrail();
            return;
        }

        // Pre-decrement: a lifetime of 1 detonates on the first server update.
        if (--lifeTicks <= 0) {
            detonate();
            return;
        }

        Player owner = findOwner();
        if (owner == null || !owner.m_6084_()) {
            detonate();
            return;
        }

        // The drone follows wherever its owner is looking
        Vec3 dir = owner.m_20154_();
        // A near-zero look vector cannot be normalized, so a fixed heading is used instead.
        if (dir.m_82556_() < 1.0E-8) {
            dir = new Vec3(0, 0, 1);
        }
        dir = dir.m_82541_();

        double speed = flightSpeed();
        Vec3 motion = dir.m_82490_(speed);

        // Angles are derived from the normalized direction and stored both on the entity and in
        // the synced fields so clients follow each turn.
        float yaw = (float) (Mth.m_14136_(dir.f_82479_, dir.f_82481_) * 57.2957763671875);
        float pitch = (float) (Mth.m_14136_(dir.f_82480_, dir.m_165924_()) * 57.2957763671875);
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19804_.m_135381_(DATA_YAW, yaw);
        this.f_19804_.m_135381_(DATA_PITCH, pitch);

        this.m_20256_(motion);
        this.f_19812_ = true;

        Vec3 before = m_20182_();
        this.m_6478_(MoverType.SELF, motion);
        // If the move barely advanced, push the drone forward directly
        if (m_20182_().m_82557_(before) < 0.01) {
            // Places the drone at the full intended step, so a blocked move does not leave it
            // hovering in place; the block check below still sees the new position.
            this.m_6034_(before.f_82479_ + motion.f_82479_, before.f_82480_ + motion.f_82480_, before.f_82481_ + motion.f_82481_);
        }
        // Motion is set again after the move so the stored velocity stays the full-speed vector
        // that clientTrail uses.
        this.m_20256_(motion);

        // The beam traces the segment just flown, only on even update counts.
        if (m_9236_() instanceof ServerLevel sl && f_19797_ % 2 == 0) {
            Vfx.beam(sl, before, m_20182_(), Vfx.ORANGE, 0.14f, 5);
        }

        // Short grace period after launch before collisions can trigger
        if (armTicks > 0) {
            armTicks--;
            return;
        }

        if (hitsSolid(before, m_20182_(), motion)) {
            detonate();
            return;
        }

        // Entities within 0.7 of the hitbox count as contact; other drones, citadel drones, decoys
        // and the owner are filtered out, and with no owner nobody is spared by the owner rule.
        AABB box = m_20191_().m_82400_(0.7);
        List<Entity> hits = m_9236_().m_6249_(this, box,
                e -> e.m_6084_()
                        && e != this
                        && !(e instanceof ShahedDroneEntity)
                        && !(e instanceof CitadelDroneEntity)
                        && !(e instanceof CitadelDecoyEntity)
                        && (ownerId == null || !e.m_20148_().equals(ownerId)));
        if (!hits.isEmpty()) {
            detonate();
        }
    }

    private void clientTrail() {
        Vec3 v = m_20184_();
        m_9236_().m_7106_(ParticleTypes.f_123762_, m_20185_(), m_20186_(), m_20189_(),
                -v.f_82479_ * 0.2, -v.f_82480_ * 0.2, -v.f_82481_ * 0.2);
        m_9236_().m_7106_(ParticleTypes.f_123744_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
        if (f_19797_ % 2 == 0) {
            m_9236_().m_7106_(TRAIL, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
        }
    }

    private boolean hitsSolid(Vec3 from, Vec3 to, Vec3 motion) {
        // Returns false for a near-zero motion before normalizing it.
        if (f_19862_ || f_19863_) return true;
        if (motion.m_82556_() < 1.0E-8) return false;
        // The ray runs from the previous position to 0.55 past the new one along the heading, so
        // walls just ahead also trigger.
        BlockHitResult hit = m_9236_().m_45547_(new ClipContext(
                from, to.m_82549_(motion.m_82541_().m_82490_(0.55)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.m_6662_() == HitResult.Type.BLOCK;
    }

    private void detonate() {
        // Guard makes detonation happen once and only on the server.
        if (detonated || m_9236_().f_46443_) return;
        detonated = true;
        float radius = blastRadius();

        if (m_9236_() instanceof ServerLevel sl) {
            Player owner = findOwner();
            sl.m_5594_(null, m_20183_(), SoundEvents.f_11913_,
                    SoundSource.PLAYERS, 2.8F, 0.45F);
            sl.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_(), m_20189_(), 14, 3, 3, 3, 0);
            sl.m_8767_(TRAIL, m_20185_(), m_20186_(), m_20189_(), 160, radius * 0.22, radius * 0.22, radius * 0.22, 0.12);
            Vfx.burst(sl, m_20182_(), radius * 0.4f, Vfx.ORANGE, 18);
            Vfx.pulse(sl, m_20182_(), radius * 0.9f, Vfx.RED, 16);

            // Players take fixed damage; every other living entity is killed outright
            AABB blast = m_20191_().m_82400_(radius);
            for (LivingEntity e : sl.m_6443_(LivingEntity.class, blast, LivingEntity::m_6084_)) {
                // The owner is exempt from both the damage and the kill.
                if (owner != null && e.m_20148_().equals(owner.m_20148_())) continue;
                if (e instanceof Player) {
                    e.m_6469_(sl.m_269111_().m_269036_(this, owner), 32f);
                } else {
                    // Non-players get maximal damage and, if still alive, are killed directly.
                    e.m_6469_(sl.m_269111_().m_269036_(this, owner), Float.MAX_VALUE);
                    if (e.m_6084_()) e.m_6074_();
                }
            }
            // The explosion is attributed to the owner when one is loaded, otherwise to the drone
            // itself.
            sl.m_254849_(owner != null ? owner : this, m_20185_(), m_20186_(), m_20189_(),
                    radius, Level.ExplosionInteraction.TNT);
        }

        m_146870_();
    }

    @Nullable
    private Player findOwner() {
        // Returns null when no owner was bound or the owner is not in this level.
        return ownerId == null ? null : m_9236_().m_46003_(ownerId);
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_6097_() {
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // After detonation the drone ignores damage and reports it as not applied.
        if (detonated) return false;
        // The owner can set it off by hitting it; the call is a no-op on the client because
        // detonate checks the side.
        if (source.m_7639_() instanceof Player p && isOwnedBy(p.m_20148_())) {
            detonate();
            return true;
        }
        // Any other damage on the server detonates it too, and true is returned either way.
        if (!m_9236_().f_46443_) {
            detonate();
        }
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Owner is optional and only restored when present; detonated is not saved.
        if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner");
        lifeTicks = tag.m_128451_("Life");
        armTicks = tag.m_128451_("Arm");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        tag.m_128405_("Life", lifeTicks);
        tag.m_128405_("Arm", armTicks);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller keeps looping the fly animation.
        controllers.add(new AnimationController<>(this, "main", 1, this::predicate));
    }

    private PlayState predicate(AnimationState<ShahedDroneEntity> state) {
        state.setAnimation(FLY);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
