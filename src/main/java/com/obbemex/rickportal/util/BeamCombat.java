/*
 * Server-side beam attacks: draws a coloured particle line between two points, damages a living
 * target, and can break blocks where the beam lands. fire traces from just ahead of the player
 * along the look vector, first against block colliders and then against living entities near that
 * line, keeping the closest hit and shortening the beam to it. It then draws the beam, damages any
 * entity hit and breaks blocks through carveHit, which relies on tryBreak for its hardness and
 * block checks. The four dust constants also act as colour keys, since colorOf compares them by
 * identity.
 */
package com.obbemex.rickportal.util;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class BeamCombat {

    private BeamCombat() {}

    /**
     * Визуальный луч + повреждение цели.
     */
    public static void fireAt(ServerLevel level, LivingEntity shooter, LivingEntity target, float damage, DustParticleOptions dust) {
        // A rejected target returns before anything is drawn, so it gets no beam and no damage.
        if (target == null || !target.m_6084_()) return;
        Vec3 from = shooter.m_146892_();
        Vec3 to = target.m_146892_().m_82520_(0.0, -0.1, 0.0);
        spawnBeam(level, from, to, dust);
        // The damage source depends on the shooter's type: a Mob and a Player each get a source
        // built from them, and any other shooter gets one built without it.
        if (shooter instanceof Mob mob) {
            target.m_6469_(level.m_269111_().m_269333_(mob), damage);
        } else if (shooter instanceof Player p) {
            target.m_6469_(level.m_269111_().m_269075_(p), damage);
        } else {
            target.m_6469_(level.m_269111_().m_269425_(), damage);
        }
        // Strength 0.25, with the x and z offsets from target to shooter as direction arguments; y
        // plays no part.
        target.m_147240_(0.25, shooter.m_20185_() - target.m_20185_(), shooter.m_20189_() - target.m_20189_());
    }

    /**
     * RGB components in 0..1 with particle scale as the second argument; these exact instances are
     * the references colorOf tests for.
     */
    public static final DustParticleOptions GREEN = new DustParticleOptions(new Vector3f(0.20f, 1.00f, 0.35f), 1.2f);
    public static final DustParticleOptions RED = new DustParticleOptions(new Vector3f(0.90f, 0.12f, 0.15f), 1.35f);
    public static final DustParticleOptions YELLOW = new DustParticleOptions(new Vector3f(1.00f, 0.92f, 0.15f), 1.35f);
    public static final DustParticleOptions ICE = new DustParticleOptions(new Vector3f(0.55f, 0.85f, 1.0f), 1.2f);

    /**
     * end is where the drawn beam stops, target is the entity hit or null, and hitBlock is what
     * carveHit returned, or null when no carving ran.
     */
    public record BeamResult(Vec3 end, @Nullable LivingEntity target, @Nullable BlockPos hitBlock) {}

    /**
     * Shorthand with hardness limit 3.5 and no extra depth beyond the centre block and its
     * neighbours.
     */
    public static BeamResult fire(ServerLevel level, Player player, double range, float damage,
                                  DustParticleOptions dust, boolean breakSoftBlocks, boolean setFire) {
        return fire(level, player, range, damage, dust, breakSoftBlocks, setFire, 3.5F, 0);
    }

    /**
     * @param maxBreakHardness максимум твёрдости для ломки.
     * @param carveExtraDepth вдоль луча за первым блоком — разрушает последующие мягкие блоки в трубе.
     */
    public static BeamResult fire(ServerLevel level, Player player, double range,
                                  float damage, DustParticleOptions dust, boolean breakSoftBlocks, boolean setFire,
                                  float maxBreakHardness, int carveExtraDepth) {
        // The trace starts 0.35 along the look vector from the player's m_146892_ point.
        Vec3 from = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.35));
        Vec3 to = from.m_82549_(player.m_20154_().m_82490_(range));
        BlockHitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // On a miss the beam runs the full range; otherwise it stops where the block trace hit.
        Vec3 end = hit.m_6662_() == HitResult.Type.MISS ? to : hit.m_82450_();

        LivingEntity hitEntity = null;
        double nearest = Double.MAX_VALUE;
        // The candidate box is built from the player's box, the look vector scaled by range and a
        // 1.15 margin, so entities beside the line are still found.
        AABB scan = player.m_20191_().m_82369_(player.m_20154_().m_82490_(range)).m_82400_(1.15);
        for (LivingEntity e : level.m_6443_(LivingEntity.class, scan,
                ent -> ent != player && ent.m_6084_())) {
            // Each candidate's box, with a 0.35 margin, is clipped against the segment from start
            // to the current end; an empty result means the segment misses it.
            Optional<Vec3> clip = e.m_20191_().m_82400_(0.35).m_82371_(from, end);
            if (clip.isEmpty()) continue;
            // The closest clip point wins. Because the segment already stops at a hit block, an
            // entity behind that block is never picked, and each closer hit shortens the segment
            // for later candidates.
            double d = from.m_82557_(clip.get());
            if (d < nearest) {
                nearest = d;
                hitEntity = e;
                end = clip.get();
            }
        }

        // Drawn after the entity pass, so the visible beam ends at the entity when one was hit.
        spawnBeam(level, from, end, dust);

        BlockPos breakPos = null;
        if (hitEntity != null) {
            hitEntity.m_6469_(level.m_269111_().m_269075_(player), damage);
            if (setFire) hitEntity.m_20254_(4);
            hitEntity.m_147240_(0.35F, player.m_20185_() - hitEntity.m_20185_(), player.m_20189_() - hitEntity.m_20189_());
            // When an entity was hit, blocks are carved only if extra depth is positive and the
            // block trace also hit. The carved block can lie behind the entity, because the block
            // trace was not cut short.
            if (breakSoftBlocks && carveExtraDepth > 0 && hit.m_6662_() == HitResult.Type.BLOCK) {
                breakPos = carveHit(level, player, hit.m_82425_(), player.m_20154_(), maxBreakHardness, carveExtraDepth);
            }
        } else if (breakSoftBlocks && hit.m_6662_() == HitResult.Type.BLOCK) {
            // Without an entity hit, any block hit is carved; a negative depth is clamped to 0, so
            // only the centre and its neighbours are tried.
            breakPos = carveHit(level, player, hit.m_82425_(), player.m_20154_(), maxBreakHardness, Math.max(0, carveExtraDepth));
        }

        // Played at the player's position, with pitch 0.7 for fire beams and 1.6 otherwise.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.7f, setFire ? 0.7f : 1.6f);
        return new BeamResult(end, hitEntity, breakPos);
    }

    @Nullable
    public static BlockPos tryBreakSoft(ServerLevel level, Player player, BlockPos pos) {
        // Same as tryBreak with the default limit of 3.5.
        return tryBreak(level, player, pos, 3.5F);
    }

    @Nullable
    public static BlockPos tryBreak(ServerLevel level, Player player, BlockPos pos, float maxHardness) {
        BlockState state = level.m_8055_(pos);
        // Air and blocks with negative hardness are never broken; null tells the caller that
        // nothing was removed.
        if (state.m_60795_() || state.m_60800_(level, pos) < 0) return null;
        // These thirteen blocks are refused whatever the hardness limit.
        if (state.m_60713_(Blocks.f_50752_) || state.m_60713_(Blocks.f_50080_)
                || state.m_60713_(Blocks.f_50723_) || state.m_60713_(Blocks.f_50258_)
                || state.m_60713_(Blocks.f_50257_) || state.m_60713_(Blocks.f_50446_)
                || state.m_60713_(Blocks.f_220863_) || state.m_60713_(Blocks.f_50272_)
                || state.m_60713_(Blocks.f_50448_) || state.m_60713_(Blocks.f_50447_)
                || state.m_60713_(Blocks.f_50375_) || state.m_60713_(Blocks.f_50677_)
                || state.m_60713_(Blocks.f_50678_)) {
            return null;
        }
        float hardness = state.m_60800_(level, pos);
        // A block over the limit still breaks if it matches one of the four tags or the two listed
        // blocks; for example, with limit 3.5 a block of hardness 5 breaks only through these
        // exceptions.
        boolean allowed = hardness <= maxHardness || state.m_204336_(BlockTags.f_13035_)
                || state.m_204336_(BlockTags.f_13089_) || state.m_204336_(BlockTags.f_13047_)
                || state.m_60713_(Blocks.f_50058_) || state.m_60713_(Blocks.f_50185_)
                || state.m_204336_(BlockTags.f_13049_);
        if (!allowed) return null;

        // Event 2001 with the state's id plays the break effect while the old state is still
        // known, before the block is removed.
        level.m_46796_(2001, pos, Block.m_49956_(state));
        // Drops are skipped when the player's ability flag f_35937_ is set.
        boolean drop = !player.m_150110_().f_35937_;
        level.m_46953_(pos, drop, player);
        Vfx.burst(level, Vec3.m_82512_(pos), 0.7F, Vfx.ORANGE, 8);
        return pos;
    }

    /**
     * Ломает очаг, соседние блоки по направлению луча и ещё depth блоков вдоль луча.
     */
    @Nullable
    public static BlockPos carveHit(ServerLevel level, Player player, BlockPos center, Vec3 look, float maxHardness, int depth) {
        // The centre is tried at the full limit, and its result picks the return value.
        BlockPos first = tryBreak(level, player, center, maxHardness);

        Vec3 n = look.m_82541_();
        // A neighbour in the 3x3x3 cube is tried only when its offset, projected onto the
        // normalised look, lies between -0.2 and 1.2. Looking along +x, offset (-1,0,0) gives -1
        // and is skipped, while (1,1,0) gives 1 and is tried.
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-1, -1, -1), center.m_7918_(1, 1, 1))) {
            if (p.equals(center)) continue;
            Vec3 rel = new Vec3(p.m_123341_() + 0.5 - center.m_123341_() - 0.5,
                    p.m_123342_() + 0.5 - center.m_123342_() - 0.5,
                    p.m_123343_() + 0.5 - center.m_123343_() - 0.5);
            double along = rel.m_82526_(n);
            if (along < -0.2 || along > 1.2) continue;
            // Neighbours use 85% of the limit, so 3.5 becomes 2.975.
            tryBreak(level, player, p.m_7949_(), maxHardness * 0.85f);
        }

        // Steps i whole units from the centre's middle and floors each point to a block. On
        // diagonal looks a step can skip a cell or land in the same cell again, e.g. steps 1 and 2
        // both give cell 1 on each axis when every component is about 0.577.
        for (int i = 1; i <= depth; i++) {
            BlockPos along = BlockPos.m_274561_(
                    center.m_123341_() + 0.5 + n.f_82479_ * i,
                    center.m_123342_() + 0.5 + n.f_82480_ * i,
                    center.m_123343_() + 0.5 + n.f_82481_ * i);
            tryBreak(level, player, along, maxHardness);
        }
        // Falls back to the centre when it was not broken, so this method's result is never null.
        return first != null ? first : center;
    }

    /**
     * Draws the line, then a burst and an orb at the end point, all in the colour mapped from the
     * dust.
     */
    public static void spawnBeam(ServerLevel level, Vec3 from, Vec3 to, DustParticleOptions dust) {
        int color = colorOf(dust);
        Vfx.beam(level, from, to, color, 0.14F, 12);
        Vfx.burst(level, to, 0.9F, color, 11);
        Vfx.orb(level, to, 0.4F, color, 8);
    }

    /**
     * Compares by reference: YELLOW, or any other instance even with equal values, maps to
     * Vfx.YELLOW.
     */
    private static int colorOf(DustParticleOptions dust) {
        if (dust == GREEN) return Vfx.GREEN;
        if (dust == RED) return Vfx.RED;
        if (dust == ICE) return Vfx.CYAN;
        return Vfx.YELLOW;
    }
}
