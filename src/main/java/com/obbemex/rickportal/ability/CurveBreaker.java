package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.util.DimPockets;
import com.obbemex.rickportal.util.DimPortal;
import com.obbemex.rickportal.util.PortalGunActions;
import com.obbemex.rickportal.util.PortalPlacement;
import com.obbemex.rickportal.util.Vfx;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Opens a linked portal pair between the aimed surface and the
 * {@link DimPortal#CURVE_BREAK} dimension, building a landing pad on the far
 * side when no spot is found, and applies {@link ModEffects#CURVE_BREACH} to
 * the caster.
 */
public final class CurveBreaker {

    private CurveBreaker() {}

    /**
     * @return true if the breach opened; false otherwise.
     */
    public static boolean cast(ServerPlayer player, ServerLevel level) {
        MinecraftServer server = level.m_7654_();
        // Without a server no destination can be resolved.
        if (server == null) return false;
        ServerLevel dest = DimPockets.get(server, DimPortal.CURVE_BREAK);
        if (dest == null) {
            player.m_5661_(Component.m_237115_("rickportal.msg.curve_fail"), true);
            return false;
        }

        // Where are they pointing? Require a solid surface.
        BlockHitResult hit = level.m_45547_(new ClipContext(
                player.m_146892_(),
                player.m_146892_().m_82549_(player.m_20154_().m_82490_(48)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (hit.m_6662_() != HitResult.Type.BLOCK) {
            player.m_5661_(Component.m_237115_("rickportal.msg.curve_aim"), true);
            return false;
        }

        PortalPlacement.Placement here = PortalGunActions.resolvePlacement(level, player, hit);

        // Put the other end near the map-scaled local position.
        BlockPos approx = DimPortal.mapApprox(level, here.origin(), dest);
        PortalPlacement.Placement remote = DimPortal.findRemote(dest, approx);
        if (remote == null) {
            // No spot found — make a pad.
            BlockPos pad = findPad(dest, approx);
            remote = new PortalPlacement.Placement(pad, Direction.SOUTH);
            ensurePad(dest, pad, Direction.SOUTH);
        }

        // Both ends are owned by the caster.
        PortalPlacement.placePortal(level, player, here.origin(), here.facing(),
                false, player.m_20148_(), true);
        PortalPlacement.placePortal(dest, player, remote.origin(), remote.facing(),
                true, player.m_20148_(), true);
        PortalPlacement.linkPair(level, here.origin(), here.facing(), level.m_46472_(),
                dest, remote.origin(), remote.facing(), dest.m_46472_(), player.m_20148_());

        // Effects at source and target.
        Vec3 hereCenter = Vec3.m_82512_(here.origin()).m_82520_(0, 1, 0);
        Vec3 remoteCenter = Vec3.m_82512_(remote.origin()).m_82520_(0, 1, 0);
        Vfx.pulse(level, hereCenter, 1.8F, Vfx.YELLOW, 18);
        Vfx.ring(level, hereCenter, 1.4F, Vfx.GOLD, 14);
        Vfx.burst(level, hereCenter, 1.0F, Vfx.YELLOW, 12);
        Vfx.orb(level, hereCenter, 0.7F, Vfx.GOLD, 14);
        Vfx.pulse(dest, remoteCenter, 1.8F, Vfx.YELLOW, 18);
        Vfx.ring(dest, remoteCenter, 1.4F, Vfx.GOLD, 14);
        Vfx.orb(dest, remoteCenter, 0.7F, Vfx.GOLD, 14);

        // The breach effect lasts 100 ticks.
        player.m_7292_(new MobEffectInstance(ModEffects.CURVE_BREACH.get(), 100, 0, false, true, true));

        level.m_5594_(null, here.origin(), SoundEvents.f_11860_, SoundSource.PLAYERS, 0.55F, 1.35F);
        level.m_5594_(null, here.origin(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.6F, 1.6F);
        player.m_5661_(Component.m_237115_("rickportal.msg.curve_open"), true);
        return true;
    }

    /**
     * Searches the column at the approximate position, up and down from a
     * clamped height, for two stacked air blocks; falls back to y=64.
     */
    private static BlockPos findPad(ServerLevel dest, BlockPos approx) {
        int x = approx.m_123341_(), z = approx.m_123343_();
        // Scan the column for any reasonably open spot.
        int y = Math.max(8, Math.min(dest.m_151558_() - 8, approx.m_123342_()));
        // Alternates upward then downward for up to 47 blocks each way; dy = 0 checks the start
        // twice.
        for (int dy = 0; dy < 48; dy++) {
            BlockPos p = new BlockPos(x, y + dy, z);
            if (dest.m_8055_(p).m_60795_() && dest.m_8055_(p.m_7494_()).m_60795_()) return p;
            p = new BlockPos(x, y - dy, z);
            // Downward candidates must stay more than 2 above the level's minimum height; upward
            // ones are not bounded here.
            if (p.m_123342_() > dest.m_141937_() + 2
                    && dest.m_8055_(p).m_60795_()
                    && dest.m_8055_(p.m_7494_()).m_60795_()) return p;
        }
        // The fallback at y=64 is not checked; ensurePad then clears the portal cells there.
        return new BlockPos(x, 64, z);
    }

    /** Fills air in a 3x3 floor below the block behind the portal and clears the portal cells. */
    private static void ensurePad(ServerLevel dest, BlockPos origin, Direction facing) {
        BlockState stone = Blocks.f_50470_.m_49966_();
        // The floor row is one block below the block behind the origin, opposite the facing.
        BlockPos floor = origin.m_121945_(facing.m_122424_()).m_7495_();
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos p = floor.m_7918_(dx, 0, dz);
                // Only air is filled, so existing floor blocks are kept.
                if (dest.m_8055_(p).m_60795_()) dest.m_7731_(p, stone, 3);
            }
        // Any non-air block inside the portal's cells is replaced with air.
        for (BlockPos cell : PortalPlacement.cells(origin, facing))
            if (!dest.m_8055_(cell).m_60795_())
                dest.m_7731_(cell, Blocks.f_50016_.m_49966_(), 3);
    }
}
