/*
 * Lets a player take over a linked portal block they are looking at and send it somewhere else for
 * a limited time: one block above the player, or the Bedrock Void portal anchor when sneaking.
 * cast is the only entry point. It calls findPortal, which ray-traces from the eyes and resolves
 * the master portal block entity. cast then checks that the portal has a link, picks the
 * destination and writes the hijack with the configured use count and an absolute expiry tick.
 * Particles, sounds and a status message follow, and it returns true only once the hijack has been
 * written.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.block.PortalBlock;
import com.obbemex.rickportal.blockentity.PortalBlockEntity;
import com.obbemex.rickportal.config.ModConfig;
import com.obbemex.rickportal.util.BedrockVoidData;
import com.obbemex.rickportal.util.DimPockets;
import com.obbemex.rickportal.util.DimPortal;
import com.obbemex.rickportal.util.Vfx;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Link hijack: redirects the linked portal in the player's line of sight (up to 48 blocks) to the player's position, or to the Bedrock Void when sneaking. */
public final class GunHijack {

    private static final DustParticleOptions HACK = new DustParticleOptions(new Vector3f(0.95f, 0.25f, 1.0f), 1.2f);

    private GunHijack() {}

    /**
     * Returns false without touching the portal when the ray misses a portal, the portal has no
     * link, or the void level cannot be obtained; each of these failures sends its own action-bar
     * message.
     */
    public static boolean cast(ServerPlayer player, ServerLevel level) {
        PortalBlockEntity portal = findPortal(player, level, 48.0);
        if (portal == null) {
            player.m_5661_(Component.m_237115_("rickportal.msg.hijack_miss"), true);
            return false;
        }
        // A portal can only be hijacked if it already has both a linked position and a linked
        // dimension.
        if (portal.getLinkedPos() == null || portal.getLinkedDim() == null) {
            player.m_5661_(Component.m_237115_("rickportal.msg.hijack_unlinked"), true);
            return false;
        }

        ResourceKey<Level> destDim;
        BlockPos destPos;
        if (player.m_6144_()) {
            // A null level here means the void pocket dimension cannot be reached, so the cast is
            // refused.
            ServerLevel voidLevel = DimPockets.get(player.m_20194_(), DimPortal.BEDROCK_VOID);
            if (voidLevel == null) {
                player.m_5661_(Component.m_237115_("rickportal.msg.dimension_unavailable"), true);
                return false;
            }
            // Runs before the anchor is read from the void level's saved data.
            DimPockets.ensureReady(voidLevel);
            destDim = DimPortal.BEDROCK_VOID;
            destPos = BedrockVoidData.get(voidLevel).portalAnchor().m_7949_();
        } else {
            // The destination is one block above the player's block position in the caster's
            // current dimension, stored as an immutable copy.
            destDim = level.m_46472_();
            destPos = player.m_20183_().m_7494_().m_7949_();
        }

        // The expiry is absolute game time. For example, at game tick 1000 with a duration of 600
        // the hijack ends at tick 1600, and the use count is capped separately.
        int uses = ModConfig.HIJACK_USES.get();
        int ttl = ModConfig.HIJACK_DURATION.get();
        portal.setHijack(destPos, destDim, uses, level.m_46467_() + ttl);

        // Visual effects run from the caster's eyes to the centre of the portal block.
        Vec3 eye = player.m_146892_();
        Vec3 mouth = Vec3.m_82512_(portal.m_58899_());
        Vfx.arc(level, eye, mouth, Vfx.MAGENTA, 0.11F, 14);
        Vfx.bolt(level, eye, mouth, Vfx.PURPLE, 0.06F, 10);
        Vfx.orb(level, mouth, 0.8F, Vfx.MAGENTA, 16);
        Vfx.ring(level, mouth, 1.4F, Vfx.PURPLE, 12);

        level.m_5594_(null, portal.m_58899_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.9F, 1.55F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 0.55F, 1.35F);

        // The sneak state is read again here to choose the message, and the use count is passed in
        // as its argument.
        player.m_5661_(Component.m_237110_(
                player.m_6144_() ? "rickportal.msg.hijack_void" : "rickportal.msg.hijack_ok", uses), true);
        return true;
    }

    /**
     * Casts a ray of the given length from the eyes along the look vector against block outlines,
     * ignoring fluids. It returns null on a miss, when the hit block is not a PortalBlock, or when
     * that block has no portal block entity.
     */
    private static PortalBlockEntity findPortal(ServerPlayer player, ServerLevel level, double range) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));
        BlockHitResult hit = level.m_45547_(
                new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        if (hit.m_6662_() != HitResult.Type.BLOCK) return null;
        BlockPos pos = hit.m_82425_();
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof PortalBlock)) return null;
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof PortalBlockEntity portal) {
            // Multi-block portals keep their state in the master block entity.
            BlockPos master = portal.getMasterPos();
            // Falls back to the hit block's own entity if the stored master position does not hold
            // a portal block entity.
            if (level.m_7702_(master) instanceof PortalBlockEntity masterBe) return masterBe;
            return portal;
        }
        return null;
    }
}
