/*
 * Runs a server-side targeting ability. When player.m_6144_() is true, cast calls
 * PortalGunJam.clearAllBy for the caster. Otherwise raycastPlayer picks one other player along the
 * caster's look line, and cast passes caster and target to PortalGunJam.jam. Each outcome sends
 * the caster a translated message. cast returns true only when clearAllBy or jam ran.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.util.PortalGunJam;
import com.obbemex.rickportal.util.Vfx;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Заклинивает портальную пушку игрока в прицеле; с приседанием снимает все наложенные заклинивания.
 */
public final class PortalJam {

    /**
     * Length of the probe segment in raycastPlayer, in blocks; the search box is stretched by the
     * same length.
     */
    private static final double RANGE = 48.0;

    private PortalJam() {}

    public static boolean cast(ServerPlayer player, ServerLevel level) {
        // The count from clearAllBy becomes the message argument, and true is returned even when
        // the count is zero.
        if (player.m_6144_()) {
            int cleared = PortalGunJam.clearAllBy(player);
            Vec3 center = player.m_20182_().m_82520_(0, 1, 0);
            Vfx.pulse(level, center, 4.0F, Vfx.CYAN, 12);
            Vfx.ring(level, center, 3.5F, Vfx.WHITE, 10);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 0.7F, 1.35F);
            player.m_5661_(Component.m_237110_("rickportal.msg.gun_unjam_all", cleared), true);
            return true;
        }

        ServerPlayer target = raycastPlayer(player, level, RANGE);
        if (target == null) {
            player.m_5661_(Component.m_237115_("rickportal.msg.gun_jam_no_target"), true);
            return false;
        }
        // raycastPlayer already excludes the caster object itself, so this UUID check is a second
        // guard against the caster being returned.
        if (target.m_20148_().equals(player.m_20148_())) {
            player.m_5661_(Component.m_237115_("rickportal.msg.gun_jam_self"), true);
            return false;
        }

        PortalGunJam.jam(player, target);

        Vec3 from = player.m_146892_();
        Vec3 hitEnd = target.m_146892_();
        Vfx.beam(level, from, hitEnd, Vfx.MAGENTA, 0.12F, 14);
        Vfx.arc(level, from, hitEnd, Vfx.PURPLE, 0.08F, 12);
        Vfx.orb(level, hitEnd, 0.9F, Vfx.MAGENTA, 18);
        Vfx.ring(level, target.m_20182_().m_82520_(0, 0.1, 0), 1.6F, Vfx.PURPLE, 10);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 0.45F, 1.55F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 0.7F, 0.85F);
        return true;
    }

    /**
     * Collects candidates in a coarse box, then clips each candidate's box, grown by 0.35, against
     * the segment from the eye to range blocks ahead. Candidates must pass the m_6084_ and m_5833_
     * filter. The winner has the smallest squared distance from the eye to its clip point, so the
     * first box met along the ray wins, not the nearest body.
     */
    private static ServerPlayer raycastPlayer(ServerPlayer player, ServerLevel level, double range) {
        Vec3 from = player.m_146892_();
        Vec3 dir = player.m_20154_();
        Vec3 to = from.m_82549_(dir.m_82490_(range));
        // The caster's box stretched along the whole look vector and grown by 1.2, so any player
        // the segment could touch is listed before the exact clip test.
        AABB search = player.m_20191_().m_82369_(dir.m_82490_(range)).m_82400_(1.2);

        ServerPlayer best = null;
        // MAX_VALUE lets the first hit always replace it; best stays null when no box is crossed.
        double bestDist = Double.MAX_VALUE;
        for (ServerPlayer other : level.m_6443_(ServerPlayer.class, search,
                e -> e != player && e.m_6084_() && !e.m_5833_())) {
            var hit = other.m_20191_().m_82400_(0.35).m_82371_(from, to);
            if (hit.isEmpty()) continue;
            double d = from.m_82557_(hit.get());
            if (d < bestDist) {
                bestDist = d;
                best = other;
            }
        }
        return best;
    }
}
