// Stand-in for Entity (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_; // xo, yo, zo
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    public float f_19859_, f_19860_; // yRotO, xRotO
    private AABB bb;
    private UUID uuid = UUID.randomUUID();
    public int f_19797_; // tickCount
    public float f_19789_; // fallDistance
    public int f_19802_; // invulnerableTime
    public boolean f_19864_; // hurtMarked
    public boolean f_19812_; // hasImpulse
    public boolean f_19862_, f_19863_; // horizontalCollision, verticalCollision
    public boolean f_19794_; // noPhysics
    private boolean onGround;
    protected final RandomSource f_19796_ = RandomSource.m_216327_(); // random
    protected final SynchedEntityData f_19804_; // entityData
    private CompoundTag persistentData;
    private RemovalReason removalReason;
    private boolean noGravity, customNameVisible, shiftKeyDown, invulnerable;
    private Component customName;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private int remainingFireTicks;

    public Entity(EntityType<?> type, Level level) {
        this.type = type; this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.bb = makeBoundingBox();
        this.m_8097_();
    }

    // type, identity, level
    public EntityType<?> m_6095_() { return type; } // getType
    public int m_19879_() { return id; } // getId
    public UUID m_20148_() { return uuid; } // getUUID
    public void m_20084_(UUID id) { this.uuid = id; } // setUUID
    public String m_20149_() { return uuid.toString(); } // getStringUUID
    public Level m_9236_() { return level; } // level
    public void m_284127_(Level level) { this.level = level; } // setLevel
    public @Nullable MinecraftServer m_20194_() { return level.m_7654_(); } // getServer
    public RandomSource m_217043_() { return f_19796_; } // getRandom
    public DamageSources m_269291_() { return level.m_269111_(); } // damageSources
    public SynchedEntityData m_20088_() { return f_19804_; } // getEntityData
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    protected void m_8097_() {} // defineSynchedData
    public void m_7350_(EntityDataAccessor<?> key) {} // onSyncedDataUpdated

    // names
    public Component m_7755_() { return customName != null ? customName : m_5677_(); } // getName
    protected Component m_5677_() { return type.m_20676_(); } // getTypeName
    public Component m_5446_() { return m_7755_(); } // getDisplayName
    public @Nullable Component m_7770_() { return customName; } // getCustomName
    public boolean m_8077_() { return customName != null; } // hasCustomName
    public void m_6593_(@Nullable Component name) { this.customName = name; } // setCustomName
    public void m_20340_(boolean visible) { this.customNameVisible = visible; } // setCustomNameVisible
    public boolean m_20151_() { return customNameVisible; } // isCustomNameVisible

    // position and rotation
    public double m_20185_() { return x; } // getX
    public double m_20186_() { return y; } // getY
    public double m_20189_() { return z; } // getZ
    public Vec3 m_20182_() { return new Vec3(x, y, z); } // position
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); } // blockPosition
    public BlockPos m_20097_() { return BlockPos.m_274561_(x, y - 0.2, z); } // getOnPos
    public double m_20188_() { return y + m_20192_(); } // getEyeY
    public float m_20192_() { return m_20206_() * 0.85F; } // getEyeHeight
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); } // getEyePosition
    public Vec3 m_20299_(float partial) { // getEyePosition(partialTick)
        return new Vec3(f_19854_ + (x - f_19854_) * partial, f_19855_ + (y - f_19855_) * partial + m_20192_(), f_19856_ + (z - f_19856_) * partial);
    }
    public float m_146908_() { return yRot; } // getYRot
    public float m_146909_() { return xRot; } // getXRot
    public void m_146922_(float yaw) { if (Float.isFinite(yaw)) this.yRot = yaw; } // setYRot
    /**
     * This setter clamps pitch to -90..90 after taking it modulo 360, while the game's setter
     * stores any finite pitch as given; a non-finite value is ignored in both.
     */
    public void m_146926_(float pitch) { if (Float.isFinite(pitch)) this.xRot = Math.max(-90F, Math.min(90F, pitch % 360F)); } // setXRot
    public float m_6080_() { return 0F; } // getYHeadRot
    public void m_5616_(float yaw) {} // setYHeadRot
    public void m_5618_(float yaw) {} // setYBodyRot
    public Vec3 m_20154_() { return viewVector(xRot, yRot); } // getLookAngle
    public Vec3 m_20252_(float partial) { return viewVector(partial == 1F ? xRot : f_19860_ + (xRot - f_19860_) * partial, partial == 1F ? yRot : f_19859_ + (yRot - f_19859_) * partial); } // getViewVector
    protected static Vec3 viewVector(float pitch, float yaw) {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    public Direction m_6350_() { return Direction.m_122364_(yRot); } // getDirection
    public void m_6034_(double x, double y, double z) { // setPos
        this.x = x; this.y = y; this.z = z;
        this.bb = makeBoundingBox();
    }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); } // setPos(Vec3)
    public void m_7678_(double x, double y, double z, float yaw, float pitch) { // moveTo
        m_6034_(x, y, z);
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        m_146922_(yaw); m_146926_(pitch);
        f_19859_ = yRot; f_19860_ = xRot;
    }
    public void m_20035_(BlockPos pos, float yaw, float pitch) { m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, pitch); } // moveTo(BlockPos)
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); } // teleportTo
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) { m_6034_(x, y, z); m_146922_(yaw); m_146926_(pitch); } // lerpTo

    // size and box
    public float m_20205_() { return type.m_20678_(); } // getBbWidth
    public float m_20206_() { return type.m_20679_(); } // getBbHeight
    protected AABB makeBoundingBox() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }
    public AABB m_20191_() { return bb; } // getBoundingBox
    public void m_20011_(AABB box) { this.bb = box; } // setBoundingBox
    public void m_6210_() { this.bb = makeBoundingBox(); } // refreshDimensions

    // distances
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); } // distanceToSqr
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); } // distanceToSqr
    public double m_20275_(double px, double py, double pz) { double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz; } // distanceToSqr
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); } // distanceTo

    // motion
    public Vec3 m_20184_() { return deltaMovement; } // getDeltaMovement
    public void m_20256_(Vec3 v) { this.deltaMovement = v; } // setDeltaMovement
    public void m_20334_(double dx, double dy, double dz) { m_20256_(new Vec3(dx, dy, dz)); } // setDeltaMovement
    public void m_5997_(double dx, double dy, double dz) { m_20256_(deltaMovement.m_82520_(dx, dy, dz)); f_19812_ = true; } // push
    public boolean m_20068_() { return noGravity; } // isNoGravity
    public void m_20242_(boolean value) { this.noGravity = value; } // setNoGravity
    public boolean m_20096_() { return onGround; } // onGround
    public void m_6853_(boolean value) { this.onGround = value; } // setOnGround
    public boolean m_20069_() { return inFluid(Fluids.f_76193_, Fluids.f_76192_); } // isInWater
    public boolean m_20077_() { return inFluid(Fluids.f_76195_, Fluids.f_76194_); } // isInLava
    private boolean inFluid(Fluid still, Fluid flowing) {
        // Any water or lava state in a block the box overlaps counts here, whatever its height,
        // while the game compares the fluid surface with the box.
        BlockPos lo = BlockPos.m_274561_(bb.f_82288_, bb.f_82289_, bb.f_82290_), hi = BlockPos.m_274561_(bb.f_82291_ - 1.0E-7, bb.f_82292_ - 1.0E-7, bb.f_82293_ - 1.0E-7);
        for (int bx = lo.m_123341_(); bx <= hi.m_123341_(); bx++)
            for (int by = lo.m_123342_(); by <= hi.m_123342_(); by++)
                for (int bz = lo.m_123343_(); bz <= hi.m_123343_(); bz++) {
                    FluidState f = level.m_6425_(new BlockPos(bx, by, bz));
                    if (f.m_192917_(still) || f.m_192917_(flowing)) return true;
                }
        return false;
    }
    public boolean m_6144_() { return shiftKeyDown; } // isShiftKeyDown
    public void m_20260_(boolean value) { this.shiftKeyDown = value; } // setShiftKeyDown

    // moves by the given offset, stopping at solid blocks; updates collisions, ground and fall distance
    public void m_6478_(MoverType mover, Vec3 motion) { // move
        if (f_19794_) { m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_); return; }
        Level before = level;
        double dx = motion.f_82479_, dy = motion.f_82480_, dz = motion.f_82481_;
        AABB box = bb;
        List<AABB> solids = level.blockCollisions(box.m_82363_(dx, dy, dz));
        // Only block boxes are checked here, Y first, then always X before Z, with no step-up,
        // world border or entity collisions; the game takes Z before X when the Z motion is larger
        // and steps up low ledges.
        double ny = clip(solids, box, 1, dy);
        box = box.m_82386_(0, ny, 0);
        double nx = clip(solids, box, 0, dx);
        box = box.m_82386_(nx, 0, 0);
        double nz = clip(solids, box, 2, dz);
        box = box.m_82386_(0, 0, nz);
        m_6034_((box.f_82288_ + box.f_82291_) / 2.0, box.f_82289_, (box.f_82290_ + box.f_82293_) / 2.0);
        f_19862_ = Math.abs(nx - dx) > 1.0E-5 || Math.abs(nz - dz) > 1.0E-5; // a clipped speck of motion is no collision
        f_19863_ = ny != dy;
        onGround = f_19863_ && dy < 0;
        BlockPos below = m_20097_();
        m_7840_(ny, onGround, level.m_8055_(below), below);
        if (nx != dx || nz != dz) m_20334_(nx != dx ? 0 : deltaMovement.f_82479_, deltaMovement.f_82480_, nz != dz ? 0 : deltaMovement.f_82481_);
        if (ny != dy) m_20334_(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        if (level == before) m_20101_();
    }
    protected void m_20101_() { // checkInsideBlocks: each block the box is in gets entityInside
        AABB b = bb.m_82400_(-1.0E-7);
        BlockPos lo = BlockPos.m_274561_(b.f_82288_, b.f_82289_, b.f_82290_), hi = BlockPos.m_274561_(b.f_82291_, b.f_82292_, b.f_82293_);
        Level at = level;
        for (int bx = lo.m_123341_(); bx <= hi.m_123341_(); bx++)
            for (int by = lo.m_123342_(); by <= hi.m_123342_(); by++)
                for (int bz = lo.m_123343_(); bz <= hi.m_123343_(); bz++) {
                    if (level != at || m_213877_()) return;
                    BlockPos p = new BlockPos(bx, by, bz);
                    BlockState state = level.m_8055_(p);
                    if (!state.m_60795_()) state.m_60734_().m_7892_(state, level, p, this);
                }
    }
    private static double clip(List<AABB> solids, AABB box, int axis, double d) {
        if (d == 0) return 0;
        for (AABB s : solids) {
            if (axis != 0 && (s.f_82291_ <= box.f_82288_ + 1e-7 || s.f_82288_ >= box.f_82291_ - 1e-7)) continue;
            if (axis != 1 && (s.f_82292_ <= box.f_82289_ + 1e-7 || s.f_82289_ >= box.f_82292_ - 1e-7)) continue;
            if (axis != 2 && (s.f_82293_ <= box.f_82290_ + 1e-7 || s.f_82290_ >= box.f_82293_ - 1e-7)) continue;
            double lo = axis == 0 ? box.f_82288_ : axis == 1 ? box.f_82289_ : box.f_82290_, hi = axis == 0 ? box.f_82291_ : axis == 1 ? box.f_82292_ : box.f_82293_;
            double slo = axis == 0 ? s.f_82288_ : axis == 1 ? s.f_82289_ : s.f_82290_, shi = axis == 0 ? s.f_82291_ : axis == 1 ? s.f_82292_ : s.f_82293_;
            if (d > 0 && slo >= hi - 1e-7) d = Math.min(d, slo - hi);
            else if (d < 0 && shi <= lo + 1e-7) d = Math.max(d, shi - lo);
        }
        return Math.abs(d) < 1e-7 ? 0 : d;
    }
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) { // checkFallDamage
        if (onGround) {
            // The landing block is ignored here and the multiplier is always 1, while in the game
            // the block's fall handling runs, so hay bales, beds or slime change or cancel the
            // damage.
            if (f_19789_ > 0F) m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            f_19789_ = 0F;
        } else if (dy < 0) f_19789_ -= (float) dy;
    }
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; } // causeFallDamage
    public void m_183634_() { f_19789_ = 0F; } // resetFallDistance

    // ticking
    public void m_8119_() { m_6075_(); } // tick
    public void m_6075_() { // baseTick
        f_19854_ = x; f_19855_ = y; f_19856_ = z; f_19859_ = yRot; f_19860_ = xRot;
        if (remainingFireTicks > 0 && m_20069_()) remainingFireTicks = 0;
        else if (m_20077_() && !type.m_20672_()) m_20254_(15);
        if (remainingFireTicks > 0) {
            // A fire-immune entity loses 5 fire ticks a tick here (4, then 1 below), where the
            // game takes 4; burning damage also lands in lava, which the game skips.
            if (type.m_20672_()) remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            else if (remainingFireTicks % 20 == 0 && !level.f_46443_) m_6469_(m_269291_().m_269387_(), 1.0F);
            remainingFireTicks--;
        }
        f_19797_++;
    }
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); } // setSecondsOnFire
    public boolean m_6060_() { return remainingFireTicks > 0 && !type.m_20672_(); } // isOnFire
    public void m_20095_() { remainingFireTicks = 0; } // clearFire
    public int m_20094_() { return remainingFireTicks; } // getRemainingFireTicks

    // damage and removal
    public boolean m_6469_(DamageSource source, float amount) { return false; } // hurt
    public boolean m_20147_() { return invulnerable; } // isInvulnerable
    public void m_20331_(boolean value) { invulnerable = value; } // setInvulnerable
    public boolean m_6084_() { return !m_213877_(); } // isAlive
    public boolean m_5833_() { return false; } // isSpectator
    public boolean m_213877_() { return removalReason != null; } // isRemoved
    public @Nullable RemovalReason m_146911_() { return removalReason; } // getRemovalReason
    /**
     * The entity always leaves its vehicle here, while the game keeps that link unless the reason
     * destroys the entity (killed or discarded); passengers are ejected in both.
     */
    public void m_142687_(RemovalReason reason) { // remove
        if (removalReason == null) removalReason = reason;
        m_19877_();
        if (level != null) level.removeEntity(this);
    }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); } // discard
    public void m_6074_() { m_142687_(RemovalReason.KILLED); } // kill
    public void unsetRemoved() { removalReason = null; }
    public boolean m_6094_() { return false; } // isPushable
    public void m_7334_(Entity other) { // push: two overlapping entities move apart
        // Riders of the same vehicle, entities carrying passengers and noPhysics entities are
        // pushed here too, while the game leaves them out.
        double dx = other.x - x, dz = other.z - z, d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        d = Math.sqrt(d); dx = dx / d * Math.min(1.0, 1.0 / d) * 0.05; dz = dz / d * Math.min(1.0, 1.0 / d) * 0.05;
        if (m_6094_()) m_5997_(-dx, 0, -dz);
        if (other.m_6094_()) other.m_5997_(dx, 0, dz);
    }
    public boolean m_5829_() { return false; } // canBeCollidedWith
    public boolean m_6087_() { return false; } // isPickable
    public boolean m_6097_() { return true; } // isAttackable
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; } // interact
    public boolean m_6072_() { return true; } // canChangeDimensions
    public @Nullable Packet<ClientGamePacketListener> m_5654_() { return null; } // getAddEntityPacket
    public @Nullable ItemEntity m_19983_(ItemStack stack) { return m_19984_(stack, 0F); } // spawnAtLocation
    public @Nullable ItemEntity m_19984_(ItemStack stack, float yOffset) { // spawnAtLocation
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        item.m_32061_();
        level.m_7967_(item);
        return item;
    }

    // looking
    public HitResult m_19907_(double distance, float partial, boolean fluids) { // pick
        Vec3 eye = m_20299_(partial), end = eye.m_82549_(m_20252_(partial).m_82490_(distance));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    // riding
    public List<Entity> m_20197_() { return new ArrayList<>(passengers); } // getPassengers
    public @Nullable Entity m_20202_() { return vehicle; } // getVehicle
    public boolean m_20159_() { return vehicle != null; } // isPassenger
    public boolean m_20160_() { return !passengers.isEmpty(); } // isVehicle
    public Entity m_20201_() { Entity e = this; while (e.vehicle != null) e = e.vehicle; return e; } // getRootVehicle
    public boolean m_7998_(Entity target, boolean force) { // startRiding
        // Only itself and null are refused here; the game also refuses its current vehicle or one
        // of its own passengers and, without force, checks that it may ride and the vehicle has
        // room.
        if (target == this || target == null) return false;
        m_8127_();
        vehicle = target; target.passengers.add(this);
        return true;
    }
    public void m_8127_() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } } // stopRiding
    public void m_20153_() { for (Entity p : new ArrayList<>(passengers)) p.m_8127_(); } // ejectPassengers
    public void m_19877_() { m_20153_(); m_8127_(); } // unRide

    // saving
    public boolean m_20086_(CompoundTag tag) { // save: with the type id; false for passengers and removed entities
        // Every removed entity is refused here, while the game still saves one removed for a
        // reason that should save, such as unloading to a chunk.
        if (m_213877_() || vehicle != null) return false;
        String id = m_20078_();
        if (id == null) return false;
        tag.m_128359_("id", id);
        m_20240_(tag);
        return true;
    }
    public boolean m_20223_(CompoundTag tag) { return m_20086_(tag); } // saveAsPassenger
    protected @Nullable String m_20078_() { ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type); return key == null || this instanceof Player ? null : key.toString(); } // getEncodeId
    public CompoundTag m_20240_(CompoundTag tag) { // saveWithoutId
        // Pos, Motion and Rotation go into compounds keyed "0", "1", "2" here, where the game
        // writes them as list tags.
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        tag.m_128365_("Rotation", doubles(yRot, xRot));
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128376_("Fire", (short) remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        if (!passengers.isEmpty()) {
            ListTag list = new ListTag();
            for (Entity p : passengers) { CompoundTag pt = new CompoundTag(); if (p.m_20223_(pt) || p.saveRidden(pt)) list.add(pt); }
            if (!list.isEmpty()) tag.m_128365_("Passengers", list);
        }
        return tag;
    }
    private boolean saveRidden(CompoundTag tag) { String id = m_20078_(); if (id == null) return false; tag.m_128359_("id", id); m_20240_(tag); return true; }
    private static CompoundTag doubles(double... values) { CompoundTag t = new CompoundTag(); for (int i = 0; i < values.length; i++) t.m_128347_(String.valueOf(i), values[i]); return t; }
    public void m_20258_(CompoundTag tag) { // load
        CompoundTag pos = tag.m_128469_("Pos"), motion = tag.m_128469_("Motion"), rot = tag.m_128469_("Rotation");
        // Motion is taken as stored here, while the game zeroes any component larger than 10 in
        // size.
        if (tag.m_128441_("Motion")) m_20334_(motion.m_128459_("0"), motion.m_128459_("1"), motion.m_128459_("2"));
        if (tag.m_128441_("Pos")) m_7678_(pos.m_128459_("0"), pos.m_128459_("1"), pos.m_128459_("2"), tag.m_128441_("Rotation") ? (float) rot.m_128459_("0") : yRot, tag.m_128441_("Rotation") ? (float) rot.m_128459_("1") : xRot);
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128448_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        customNameVisible = tag.m_128471_("CustomNameVisible");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }
    protected void m_7378_(CompoundTag tag) {} // readAdditionalSaveData
    protected void m_7380_(CompoundTag tag) {} // addAdditionalSaveData
    public void m_20361_(Entity from) { // restoreFrom: copies saved data (UUID included) from another entity
        CompoundTag tag = from.m_20240_(new CompoundTag());
        tag.m_128473_("Dimension");
        m_20258_(tag);
    }

    // dimensions
    public @Nullable Entity m_5489_(ServerLevel dest) { return changeDimension(dest, new ITeleporter() {}); } // changeDimension
    public @Nullable Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        if (!(level instanceof ServerLevel current) || m_213877_()) return null;
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, dest.m_46472_()))) return null;
        m_19877_();
        // The copy keeps the old coordinates, rotation and motion; in the game the destination
        // point and speed are worked out first and the copy placed there.
        Function<Boolean, Entity> reposition = spawnPortal -> {
            Entity copy = type.m_20615_(dest);
            if (copy == null) return null;
            copy.m_20361_(this);
            copy.m_7678_(x, y, z, yRot, xRot);
            copy.m_20256_(deltaMovement);
            dest.m_7967_(copy);
            return copy;
        };
        Entity placed = teleporter.placeEntity(this, current, dest, yRot, reposition);
        if (placed != this) m_142687_(RemovalReason.CHANGED_DIMENSION);
        return placed;
    }

    @Override public String toString() {
        Class<?> c = getClass();
        while (c.isAnonymousClass()) c = c.getSuperclass();
        return c.getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", l='" + (level == null ? "~NULL~" : level.m_46472_().m_135782_()) + "', x=" + String.format("%.2f", x) + ", y=" + String.format("%.2f", y) + ", z=" + String.format("%.2f", z) + "]";
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean m_146965_() { return destroy; } // shouldDestroy
        public boolean m_146966_() { return save; } // shouldSave
    }
}
