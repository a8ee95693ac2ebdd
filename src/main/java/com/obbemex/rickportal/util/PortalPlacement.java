/*
 * Works out where a 2x2 portal door goes and writes it into the world. The facing chooses two
 * in-plane axes in axesFor, and cells, centerOf and planeCenter all build on them, so the origin
 * is the cell from which the right and up axes run. aimFacing turns a look vector into a facing.
 * airPlacement and snapOrigin call originCenteredOn, which checks candidates with canPlace and
 * scores them with centerOf. placePortal then writes the four blocks and resets their block
 * entities, and linkPair points two placed doors at each other.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.block.ModBlocks;
import com.obbemex.rickportal.block.PortalBlock;
import com.obbemex.rickportal.blockentity.PortalBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class PortalPlacement {
    /**
     * The two in-plane directions: stepping right and then up from the origin spans the four cells
     * of a door.
     */
    public record Axes(Direction right, Direction up) {}
    /**
     * The origin cell and facing that airPlacement hands back to its caller.
     */
    public record Placement(BlockPos origin, Direction facing) {}

    private PortalPlacement() {}

    public static Axes axesFor(Direction facing) {
        // Floor and ceiling doors (facing UP or DOWN) lie flat, with right EAST and up SOUTH. Wall
        // doors take the direction clockwise of the facing as right and world UP as up, so NORTH
        // gives right EAST.
        if (facing.m_122434_().m_122478_()) return new Axes(Direction.EAST, Direction.SOUTH);
        return new Axes(facing.m_122427_(), Direction.UP);
    }

    public static List<BlockPos> cells(BlockPos origin, Direction facing) {
        Axes a = axesFor(facing);
        ArrayList<BlockPos> out = new ArrayList<>(4);
        // Order matters: placePortal stores each index as PART, so 0 is the origin, 1 the right
        // cell, 2 the up cell and 3 the diagonal.
        out.add(origin);
        out.add(origin.m_121945_(a.right));
        out.add(origin.m_121945_(a.up));
        out.add(origin.m_121945_(a.right).m_121945_(a.up));
        return out;
    }

    public static Vec3 centerOf(BlockPos origin, Direction facing) {
        Axes a = axesFor(facing);
        BlockPos other = origin.m_121945_(a.right).m_121945_(a.up);
        // The average of the origin's centre and the diagonal cell's centre is the middle of the
        // square. For origin (0,64,0) facing NORTH, (0.5,64.5,0.5) and (1.5,65.5,0.5) give
        // (1.0,65.0,0.5).
        Vec3 mid = Vec3.m_82512_(origin).m_82549_(Vec3.m_82512_(other)).m_82490_(0.5);
        return switch (facing) {
            // Floor/ceiling doors sit near the block boundary: y + 0.05 (UP) or y + 0.95 (DOWN).
            case UP -> new Vec3(mid.f_82479_, origin.m_123342_() + 0.05, mid.f_82481_);
            case DOWN -> new Vec3(mid.f_82479_, origin.m_123342_() + 0.95, mid.f_82481_);
            // Wall doors shift 0.48 against the facing normal, so the NORTH example ends at
            // (1.0,65.0,0.98), near the block face opposite the facing.
            default -> mid.m_82549_(Vec3.m_82528_(facing.m_122436_()).m_82490_(-0.48));
        };
    }

    /** The point on the plane of a door whose master block is {@code master}, facing {@code facing}. */
    public static Vec3 planeCenter(BlockPos master, Direction facing) {
        // One past the master is the corner shared by the four cells along an axis that right or
        // up runs positive. Where that axis runs negative (SOUTH's right is WEST, WEST's right is
        // NORTH), the master coordinate itself is the corner, and those cases use it. Master
        // (0,64,0) facing SOUTH gives (0,65,0.08).
        double cx = master.m_123341_() + 1.0;
        double cy = master.m_123342_() + 1.0;
        double cz = master.m_123343_() + 1.0;
        return switch (facing) {
            case UP -> new Vec3(cx, master.m_123342_() + 0.08, cz);
            case DOWN -> new Vec3(cx, master.m_123342_() + 0.92, cz);
            case SOUTH -> new Vec3(master.m_123341_(), cy, master.m_123343_() + 0.08);
            case NORTH -> new Vec3(cx, cy, master.m_123343_() + 0.92);
            case EAST -> new Vec3(master.m_123341_() + 0.08, cy, cz);
            case WEST -> new Vec3(master.m_123341_() + 0.92, cy, master.m_123343_());
        };
    }

    public static boolean canPlace(Level level, BlockPos origin, Direction facing) {
        for (BlockPos pos : cells(origin, facing)) {
            BlockState state = level.m_8055_(pos);
            // A cell is free if it is replaceable or already a portal block, so a door may go over
            // an existing one. One blocked cell fails the whole door.
            if (!state.m_247087_() && !(state.m_60734_() instanceof PortalBlock)) return false;
        }
        return true;
    }

    public static BlockPos snapOrigin(BlockPos hit, Direction facing, Vec3 look, Player player) {
        // Falls back to the hit block when no candidate fits.
        BlockPos found = originCenteredOn(player.m_9236_(), facing, look, hit);
        return found != null ? found : hit;
    }

    /**
     * The placeable origin whose centre is closest to {@code aim}, searched over a small lattice
     * window around {@code anchor} (or around the ideal corner if there is no anchor). With an
     * anchor, candidates nearer to it are slightly preferred.
     */
    @Nullable
    public static BlockPos originCenteredOn(Level level, Direction facing, Vec3 aim, @Nullable BlockPos anchor) {
        Axes a = axesFor(facing);
        Vec3 right = Vec3.m_82528_(a.right.m_122436_());
        Vec3 up = Vec3.m_82528_(a.up.m_122436_());
        // A door's centre lies half a block right and half a block up from its origin's centre, so
        // taking those halves off the aim point estimates where the origin should be.
        Vec3 idealCorner = aim.m_82546_(right.m_82490_(0.5)).m_82546_(up.m_82490_(0.5));
        BlockPos searchBase = anchor != null ? anchor : BlockPos.m_274446_(idealCorner);
        BlockPos best = null;
        double bestScore = Double.MAX_VALUE;
        // The window is 4 by 4 in the plane (offsets -2..1) and 3 deep, 48 candidates, with more
        // room on the negative side because the origin is the lower corner.
        for (int dr = -2; dr <= 1; dr++) {
            for (int du = -2; du <= 1; du++) {
                for (int depth = -1; depth <= 1; depth++) {
                    BlockPos origin = searchBase.m_5484_(a.right, dr).m_5484_(a.up, du).m_5484_(facing, depth);
                    if (!canPlace(level, origin, facing)) continue;
                    double score = centerOf(origin, facing).m_82557_(aim);
                    // The anchor penalty uses squared block distance: a candidate 2 cells off adds
                    // 0.2, which breaks near-ties without outweighing a clearly closer fit. With
                    // the strict comparison below, equal scores keep the first candidate found.
                    if (anchor != null) score += origin.m_123331_(anchor) * 0.05;
                    if (score < bestScore) {
                        bestScore = score;
                        best = origin;
                    }
                }
            }
        }
        return best;
    }

    public static Direction aimFacing(Player player, Vec3 look) {
        // A steep look (vertical part above 0.72) gives a floor or ceiling door, and looking down
        // yields UP. Otherwise the door faces the reversed look, toward the player, and the
        // player's reversed facing is used if that direction comes out vertical.
        if (Math.abs(look.f_82480_) > 0.72) return look.f_82480_ > 0.0 ? Direction.DOWN : Direction.UP;
        Direction facing = Direction.m_122372_((float)-look.f_82479_, 0.0f, (float)-look.f_82481_);
        return facing.m_122434_().m_122478_() ? player.m_6350_().m_122424_() : facing;
    }

    @Nullable
    public static Placement airPlacement(Player player, double distance, double maxAimDistance) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        Direction facing = aimFacing(player, look);
        Level level = player.m_9236_();
        // Step back along the look ray until a door fits within reach.
        for (double d = Math.min(distance, maxAimDistance); d >= 1.0; d -= 0.25) {
            Vec3 aim = eye.m_82549_(look.m_82490_(d));
            if (aim.m_82554_(eye) > maxAimDistance + 0.01) continue;
            BlockPos anchor = BlockPos.m_274446_(aim);
            BlockPos origin = originCenteredOn(level, facing, aim, anchor);
            // The door's own centre, not just the aim point, must lie within reach.
            if (origin != null && !(centerOf(origin, facing).m_82554_(eye) > maxAimDistance)) {
                return new Placement(origin, facing);
            }
        }
        return null;
    }

    public static void removePortal(ServerLevel level, BlockPos origin, Direction facing, Block expected) {
        for (BlockPos pos : cells(origin, facing)) {
            // Only cells still holding the expected block are removed, so any other block in those
            // cells stays, including the other portal block.
            if (!level.m_8055_(pos).m_60713_(expected)) continue;
            level.m_7471_(pos, false);
        }
    }

    /**
     * Places a non-evil portal.
     */
    public static void placePortal(ServerLevel level, Player player, BlockPos origin, Direction facing, boolean twin, UUID owner) {
        placePortal(level, player, origin, facing, twin, owner, false);
    }

    public static void placePortal(ServerLevel level, Player player, BlockPos origin, Direction facing, boolean twin, UUID owner, boolean evil) {
        // twin picks the second of the two portal blocks.
        Block block = twin ? ModBlocks.PORTAL_B.get() : ModBlocks.PORTAL_A.get();
        var cells = cells(origin, facing);
        for (int i = 0; i < cells.size(); i++) {
            BlockPos pos = cells.get(i);
            BlockState old = level.m_8055_(pos);
            if (old.m_60734_() instanceof PortalBlock) level.m_7471_(pos, false);
            BlockState state = block.m_49966_()
                    .m_61124_(PortalBlock.FACING, facing).m_61124_(PortalBlock.PART, i).m_61124_(PortalBlock.EVIL, evil);
            // Flag 3 updates neighbours and sends the change to clients.
            level.m_7731_(pos, state, 3);
        }
        // A second pass sets the block entities once all four blocks exist. Every cell records the
        // origin as master, and its link stays cleared until linkPair runs.
        for (BlockPos pos : cells) {
            if (level.m_7702_(pos) instanceof PortalBlockEntity be) {
                be.setMaster(origin);
                be.setOwner(owner);
                be.setLink(null, null);
            }
        }
    }

    public static void linkPair(ServerLevel level, BlockPos a, Direction facingA, BlockPos b, Direction facingB, UUID owner) {
        // Both ends are in one level, so both get that level's dimension.
        linkPair(level, a, facingA, level.m_46472_(), level, b, facingB, level.m_46472_(), owner);
    }

    public static void linkPair(ServerLevel levelA, BlockPos a, Direction facingA, ResourceKey<Level> dimA,
                                ServerLevel levelB, BlockPos b, Direction facingB, ResourceKey<Level> dimB,
                                UUID owner) {
        // Each door's cells take their own origin as master and the other door's origin and
        // dimension as link, so a cell on either side can find its partner.
        for (BlockPos pos : cells(a, facingA)) {
            if (levelA.m_7702_(pos) instanceof PortalBlockEntity be) {
                be.setMaster(a);
                be.setLink(b, dimB);
                be.setOwner(owner);
            }
        }
        for (BlockPos pos : cells(b, facingB)) {
            if (levelB.m_7702_(pos) instanceof PortalBlockEntity be) {
                be.setMaster(b);
                be.setLink(a, dimA);
                be.setOwner(owner);
            }
        }
    }
}
