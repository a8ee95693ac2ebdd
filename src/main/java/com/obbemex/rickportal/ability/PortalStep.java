/*
 * Moves things through a linked portal pair. findPortal first takes the portal under the
 * crosshair, or else the nearest linked master around the player's feet. cast then checks that the
 * linked dimension resolves through DimPockets and that the far position still holds a portal
 * whose master is a PortalBlock. When m_6144_ is false, the caster is pushed through with
 * PortalTeleport.forceThrough. When it is true, yankFromFar brings up to YANK_MAX non-player
 * living entities from beside the far portal to a spot in front of the near one.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.block.PortalBlock;
import com.obbemex.rickportal.blockentity.PortalBlockEntity;
import com.obbemex.rickportal.util.DimPockets;
import com.obbemex.rickportal.util.PortalPlacement;
import com.obbemex.rickportal.util.PortalTeleport;
import com.obbemex.rickportal.util.Vfx;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

/**
 * Шаг через связанный портал, на который смотришь или который стоит рядом.
 * С приседанием — стянуть мобов с дальней стороны портала к этой рамке.
 */
public final class PortalStep {

    /**
     * Reach of the look ray in findPortal.
     */
    private static final double LOOK_RANGE = 48.0;
    /**
     * Radius of the fallback search; findPortal squares it so it can be compared with squared
     * distances.
     */
    private static final double NEAR_FALLBACK = 10.0;
    /**
     * Half-width in x and z of the box scanned at the far portal. Vertically the box spans from 2
     * below to 4 above the far center, so it is 12 by 6 by 12.
     */
    private static final double YANK_RADIUS = 6.0;
    /**
     * Cap on entities moved per cast; any extra entities in the box stay where they are.
     */
    private static final int YANK_MAX = 8;

    private PortalStep() {}

    public static boolean cast(ServerPlayer player, ServerLevel level) {
        PortalBlockEntity be = findPortal(player, level);
        // findPortal checks only the linked position, so the linked dimension is checked here as
        // well.
        if (be == null || be.getLinkedPos() == null || be.getLinkedDim() == null) {
            player.m_5661_(Component.m_237115_("rickportal.msg.portal_step_none"), true);
            return false;
        }

        ServerLevel destLevel = DimPockets.get(level.m_7654_(), be.getLinkedDim());
        if (destLevel == null) {
            player.m_5661_(Component.m_237115_("rickportal.msg.dimension_unavailable"), true);
            return false;
        }

        // The far end must still be a PortalBlockEntity and its master must still be a
        // PortalBlock; both failures give the same broken message.
        if (!(destLevel.m_7702_(be.getLinkedPos()) instanceof PortalBlockEntity other)) {
            player.m_5661_(Component.m_237115_("rickportal.msg.portal_step_broken"), true);
            return false;
        }
        BlockState otherState = destLevel.m_8055_(other.getMasterPos());
        if (!(otherState.m_60734_() instanceof PortalBlock)) {
            player.m_5661_(Component.m_237115_("rickportal.msg.portal_step_broken"), true);
            return false;
        }

        BlockState mine = level.m_8055_(be.getMasterPos());
        // If the near master is no longer a PortalBlock, the facing falls back to NORTH. The far
        // facing needs no fallback because that block was just checked.
        Direction from = mine.m_60734_() instanceof PortalBlock ? mine.m_61143_(PortalBlock.FACING) : Direction.NORTH;
        Direction to = otherState.m_61143_(PortalBlock.FACING);

        Vec3 eye = player.m_146892_();
        Vec3 origin = PortalPlacement.planeCenter(be.getMasterPos(), from);
        Vfx.beam(level, eye, origin, Vfx.GREEN, 0.1F, 12);
        Vfx.orb(level, origin, 0.8F, Vfx.CYAN, 14);

        // The beam and orb above are drawn before this branch, so they play in both modes, even
        // when forceThrough later fails.
        if (player.m_6144_()) {
            return yankFromFar(player, level, destLevel, other.getMasterPos(), to, from, be.getMasterPos());
        }

        // A false result reports the portal as broken and fails the cast.
        if (!PortalTeleport.forceThrough(player, be)) {
            player.m_5661_(Component.m_237115_("rickportal.msg.portal_step_broken"), true);
            return false;
        }
        player.m_5661_(Component.m_237115_("rickportal.msg.portal_step"), true);
        return true;
    }

    /**
     * Always returns true, even when nothing was moved; the count is only reported in the message.
     */
    private static boolean yankFromFar(ServerPlayer player, ServerLevel here, ServerLevel farLevel,
                                       BlockPos farMaster, Direction farFacing, Direction nearFacing,
                                       BlockPos nearMaster) {
        farLevel.m_46745_(farMaster);
        // The far center is pushed 1.2 along the far facing's vector, so the box sits on the side
        // that facing points to.
        Vec3 farCenter = PortalPlacement.planeCenter(farMaster, farFacing)
                .m_82549_(Vec3.m_82528_(farFacing.m_122436_()).m_82490_(1.2));
        AABB box = new AABB(farCenter.f_82479_ - YANK_RADIUS, farCenter.f_82480_ - 2, farCenter.f_82481_ - YANK_RADIUS,
                farCenter.f_82479_ + YANK_RADIUS, farCenter.f_82480_ + 4, farCenter.f_82481_ + YANK_RADIUS);

        // The landing point is 2.2 out from the near plane, farther than the 1.2 used on the far
        // side, and is adjusted by safeExit for the caster. Each entity's own spot is then derived
        // from this landing by its own safeExit call.
        Vec3 landingBase = PortalPlacement.planeCenter(nearMaster, nearFacing)
                .m_82549_(Vec3.m_82528_(nearFacing.m_122436_()).m_82490_(2.2));
        Vec3 landing = PortalTeleport.safeExit(here, player, landingBase, nearFacing);

        int yanked = 0;
        for (LivingEntity ent : farLevel.m_6443_(LivingEntity.class, box,
                e -> e != player && e.m_6084_() && !(e instanceof ServerPlayer))) {
            // The cap is checked before each move, so no more than YANK_MAX entities are counted.
            if (yanked >= YANK_MAX) break;
            Vec3 spot = PortalTeleport.safeExit(here, ent, landing, nearFacing);
            Entity moved = relocate(ent, farLevel, here, spot);
            // relocate returned null because the move was refused; that entity is not counted and
            // the loop goes on.
            if (moved == null) continue;
            // The moved entity, which may be a new entity after a dimension change, gets a push of
            // 0.35 along the near facing.
            moved.m_20256_(Vec3.m_82528_(nearFacing.m_122436_()).m_82490_(0.35));
            moved.f_19864_ = true;
            moved.f_19812_ = true;
            yanked++;
        }

        Vfx.pulse(here, landing.m_82520_(0, 0.5, 0), 3.5F, Vfx.PURPLE, 14);
        Vfx.ring(here, landing, 2.2F, Vfx.MAGENTA, 12);
        here.m_5594_(null, nearMaster, SoundEvents.f_215771_, SoundSource.PLAYERS, 0.35F, 1.6F);
        player.m_5661_(Component.m_237110_("rickportal.msg.portal_yank", yanked), true);
        return true;
    }

    /** The entity where it now is: across dimensions that is a new one, or null if the move was refused. */
    private static Entity relocate(LivingEntity entity, ServerLevel from, ServerLevel to, Vec3 pos) {
        if (from == to) {
            entity.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            return entity;
        }
        // placeEntity calls move.apply(false) and then puts the resulting entity at pos. It keeps
        // the yaw that is passed in and the placed entity's own m_146909_ value.
        return entity.changeDimension(to, new ITeleporter() {
            @Override
            public Entity placeEntity(Entity e,
                                      ServerLevel current, ServerLevel dest,
                                      float yaw,
                                      Function<Boolean, Entity> move) {
                Entity placed = move.apply(false);
                placed.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, placed.m_146909_());
                return placed;
            }
        });
    }

    /**
     * The looked-at block counts only if portalAt accepts it and it has a linked position.
     * Otherwise the method scans a box 21 by 11 by 21 around the feet, from 4 below to 6 above.
     * Box corners lie farther than NEAR_FALLBACK, so masters found there can still be rejected by
     * the squared-distance limit of 100.
     */
    private static PortalBlockEntity findPortal(ServerPlayer player, ServerLevel level) {
        HitResult hr = player.m_19907_(LOOK_RANGE, 1.0F, false);
        if (hr instanceof BlockHitResult bh && hr.m_6662_() == HitResult.Type.BLOCK) {
            PortalBlockEntity hit = portalAt(level, bh.m_82425_());
            if (hit != null && hit.getLinkedPos() != null) {
                return hit;
            }
        }

        BlockPos feet = player.m_20183_();
        PortalBlockEntity best = null;
        double bestDist = NEAR_FALLBACK * NEAR_FALLBACK;
        Set<BlockPos> seen = new HashSet<>();
        for (BlockPos p : BlockPos.m_121940_(feet.m_7918_(-10, -4, -10), feet.m_7918_(10, 6, 10))) {
            PortalBlockEntity hit = portalAt(level, p);
            if (hit == null || hit.getLinkedPos() == null) continue;
            BlockPos master = hit.getMasterPos();
            // Each master is weighed once, however many of its blocks fall inside the scan.
            if (!seen.add(master.m_7949_())) continue;
            // The distance is measured to the master's block center, not to the block that was
            // found. Because the test is strictly less-than, the first master met keeps a tie.
            double d = player.m_20238_(Vec3.m_82512_(master));
            if (d < bestDist) {
                bestDist = d;
                best = hit;
            }
        }
        return best;
    }

    /**
     * Returns the entity only while its master position still holds a PortalBlock; link state is
     * left to the callers.
     */
    private static PortalBlockEntity portalAt(ServerLevel level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof PortalBlockEntity portal)) return null;
        BlockPos master = portal.getMasterPos();
        BlockState state = level.m_8055_(master);
        if (!(state.m_60734_() instanceof PortalBlock)) return null;
        return portal;
    }
}
