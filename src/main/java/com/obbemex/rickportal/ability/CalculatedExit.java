package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.config.ModConfig;
import com.obbemex.rickportal.entity.CitadelDecoyEntity;
import com.obbemex.rickportal.entity.CitadelDroneEntity;
import com.obbemex.rickportal.entity.ModEntities;
import com.obbemex.rickportal.util.Vfx;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Defensive escape: the caster teleports away while a decoy stays at the cast point
 * and draws aggro from nearby mobs.
 *
 * <p>Mechanics:
 * <ul>
 *   <li>Raycast up to {@code EXIT_DISTANCE} blocks in the look direction. If a block
 *       is hit, back off from it and scan a few blocks down for a free two-block
 *       column with a floor.</li>
 *   <li>Spawn a {@link com.obbemex.rickportal.entity.CitadelDecoyEntity} at the
 *       origin and retarget nearby mobs at it; optionally mark nearby players.</li>
 *   <li>Teleport the player, apply invulnerability ticks and resistance, and draw a
 *       trail between origin and landing.</li>
 *   <li>If an owned guard drone is nearby, the caster also gains absorption.</li>
 * </ul>
 */
public final class CalculatedExit {

    private static final DustParticleOptions PHASE =
            new DustParticleOptions(new Vector3f(0.45f, 0.9f, 1.0f), 1.2f);

    private CalculatedExit() {
    }

    public static boolean cast(ServerPlayer player, ServerLevel level) {
        Vec3 start = player.m_20182_();
        Vec3 eye = player.m_146892_();
        Vec3 dir = player.m_20154_();
        double dist = ModConfig.EXIT_DISTANCE.get();

        // Flatten a steep look direction so the escape stays horizontal.
        if (Math.abs(dir.f_82480_) > 0.92) {
            Vec3 horiz = new Vec3(dir.f_82479_, 0, dir.f_82481_);
            // When looking almost straight up or down, the horizontal part vanishes, so the
            // heading comes from yaw instead; yaw 0 gives (0,0,1) and yaw 90 gives (-1,0,0).
            if (horiz.m_82556_() < 1.0e-4) {
                float yaw = player.m_146908_() * ((float) Math.PI / 180f);
                horiz = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
            }
            dir = horiz.m_82541_();
        }

        Vec3 dest = findSafeLanding(level, player, eye, dir, dist);
        // Nothing is spawned or applied when no landing spot is found.
        if (dest == null) {
            player.m_5661_(Component.m_237115_("rickportal.msg.exit_blocked"), true);
            return false;
        }

        // Spawn the decoy at the ORIGIN so enemies stay there while we flee.
        spawnDecoy(level, player, start);

        // Trail between origin and landing with bursts at both points.
        trail(level, start, dest);

        player.m_6021_(dest.f_82479_, dest.f_82480_, dest.f_82481_);
        player.f_19789_ = 0.0f;
        player.f_19864_ = true;
        player.m_20256_(dir.m_82541_().m_82490_(0.15).m_82520_(0, 0.05, 0));

        // Invulnerability ticks plus strong resistance for the same duration.
        int iframes = ModConfig.EXIT_IFRAMES.get();
        // Taking the larger value keeps a longer invulnerability already running from being cut
        // short.
        player.f_19802_ = Math.max(player.f_19802_, iframes);
        player.m_7292_(new MobEffectInstance(
                MobEffects.f_19606_, iframes, 3, false, false));

        // An owned guard drone nearby grants the caster absorption.
        for (CitadelDroneEntity drone : level.m_6443_(CitadelDroneEntity.class,
                player.m_20191_().m_82400_(48.0),
                d -> d.m_6084_() && d.isOwnedBy(player.m_20148_()) && d.getRole() == CitadelDroneEntity.Role.GUARD)) {
            // The loop breaks after the first match, so several guard drones still give one
            // absorption effect.
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19617_, 80, 1, false, true));
            break;
        }

        // Departure and arrival sounds.
        level.m_5594_(null, BlockPos.m_274446_(start),
                SoundEvents.f_11852_, SoundSource.PLAYERS, 0.7f, 1.6f);
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12052_, SoundSource.PLAYERS, 0.85f, 1.2f);

        player.m_5661_(Component.m_237115_("rickportal.msg.exit"), true);
        return true;
    }

    private static void spawnDecoy(ServerLevel level, ServerPlayer player, Vec3 at) {
        CitadelDecoyEntity decoy = ModEntities.CITADEL_DECOY.get().m_20615_(level);
        // When creation yields null, the aggro sweep and effects are skipped too.
        if (decoy == null) return;
        decoy.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, player.m_146908_(), player.m_146909_());
        decoy.bind(player, ModConfig.EXIT_DECOY_LIFETIME.get());
        level.m_7967_(decoy);

        // An owned scout drone nearby widens the aggro radius and makes pulled mobs glow.
        boolean scoutAlive = !level.m_6443_(CitadelDroneEntity.class,
                player.m_20191_().m_82400_(48.0),
                d -> d.m_6084_() && d.isOwnedBy(player.m_20148_()) && d.getRole() == CitadelDroneEntity.Role.SCOUT
        ).isEmpty();

        // Sweep the area and point every mob at the decoy.
        AABB box = decoy.m_20191_().m_82400_(scoutAlive ? 18.0 : 10.0);
        List<Mob> nearby = level.m_6443_(Mob.class, box, LivingEntity::m_6084_);
        for (Mob mob : nearby) {
            // The decoy is itself a mob and sits inside the box, so it must not target itself.
            if (mob == decoy) continue;
            // Drones of any owner are never redirected.
            if (mob instanceof CitadelDroneEntity) continue;
            if (CitadelCompanion.shouldSkipAsVictim(mob, player)) continue;
            mob.m_6710_(decoy);
            if (scoutAlive) {
                mob.m_7292_(new MobEffectInstance(
                        MobEffects.f_19619_, 60, 0, false, false));
            }
        }
        // Players are only marked, never retargeted, and for 40 ticks against 60 for mobs.
        if (ModConfig.EXIT_PVP.get()) {
            for (ServerPlayer other : level.m_6443_(ServerPlayer.class, box,
                    p -> p != player && p.m_6084_())) {
                // Other players in range are marked with glowing.
                other.m_7292_(new MobEffectInstance(
                        MobEffects.f_19619_, 40, 0, false, false));
            }
        }
        Vfx.burst(level, at.m_82520_(0, 1.0, 0), 1.1f, Vfx.CYAN, 12);
        Vfx.orb(level, at.m_82520_(0, 1.0, 0), 0.55f, Vfx.CYAN, 16);
    }

    /** Raycast forward; back off before the hit, then drop down to find a floor. */
    private static Vec3 findSafeLanding(ServerLevel level, ServerPlayer player,
            Vec3 eye, Vec3 dir, double dist) {
        Vec3 end = eye.m_82549_(dir.m_82541_().m_82490_(dist));
        BlockHitResult clip = level.m_45547_(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // Stepping 0.35 back along the ray keeps the probe cell on the open side of the block that
        // was hit.
        Vec3 hit = clip.m_6662_() == HitResult.Type.MISS ? end : clip.m_82450_().m_82546_(dir.m_82541_().m_82490_(0.35));

        // Scan downward from hit.y for a 2-tall free column with a floor below;
        // the lowest probe is accepted even without a floor.
        BlockPos feet = BlockPos.m_274561_(hit.f_82479_, hit.f_82480_, hit.f_82481_);
        // Four probes: the hit cell and up to three cells below it.
        for (int dy = 0; dy >= -3; dy--) {
            BlockPos probe = feet.m_7918_(0, dy, 0);
            if (isFree(level, probe) && isFree(level, probe.m_7494_())) {
                BlockPos below = probe.m_7495_();
                BlockState floor = level.m_8055_(below);
                // A non-empty shape below counts as a floor. At the last probe the landing is
                // accepted anyway, so a free column over a drop is still used.
                if (!floor.m_60812_(level, below).m_83281_() || dy == -3) {
                    // Snap to center so we don't land wedged into corners.
                    return new Vec3(probe.m_123341_() + 0.5, probe.m_123342_(), probe.m_123343_() + 0.5);
                }
            }
        }
        // Fall back to a shorter forward distance if the full path is cramped.
        Vec3 shortEnd = eye.m_82549_(dir.m_82541_().m_82490_(Math.min(3.0, dist)));
        BlockHitResult shortClip = level.m_45547_(new ClipContext(eye, shortEnd,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 shortHit = shortClip.m_6662_() == HitResult.Type.MISS ? shortEnd
                : shortClip.m_82450_().m_82546_(dir.m_82541_().m_82490_(0.4));
        BlockPos p = BlockPos.m_274446_(shortHit);
        if (isFree(level, p) && isFree(level, p.m_7494_())) {
            return new Vec3(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5);
        }
        return null;
    }

    /**
     * Free means an empty collision shape, so fluids and non-colliding blocks count as free.
     */
    private static boolean isFree(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    private static void trail(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 a = from.m_82520_(0, 1.0, 0);
        Vec3 b = to.m_82520_(0, 1.0, 0);
        Vfx.beam(level, a, b, Vfx.CYAN, 0.14f, 10);
        Vfx.burst(level, a, 0.8f, Vfx.CYAN, 8);
        Vfx.burst(level, b, 0.8f, Vfx.WHITE, 8);
    }
}
