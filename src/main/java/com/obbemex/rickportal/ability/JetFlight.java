/*
 * Runs server-side jet flight for a player wearing the Evil Eyepatch. Flight counts as active
 * while either a persistent-data flag is set or the JET_FLIGHT effect is present. tryStart and
 * forceEngage both go through engage, which sets the flag, grants the effect and kicks the player
 * upward. tick must run every tick: it keeps the effect refreshed, ends flight on landing or when
 * the eyepatch is removed, and sets velocity directly, giving zero for hovering or a fixed
 * horizontal speed under movement input. boost steers toward the look direction and records a
 * short boost window in persistent data, and while that window is open tick leaves the motion
 * mostly alone. stop clears the flag, the effect and the forced pose.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.item.EvilEyepatchItem;
import com.obbemex.rickportal.util.AbilityAnims;
import com.obbemex.rickportal.util.Vfx;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

/** Jet flight granted by the Evil Eyepatch: hovers without input, cruises horizontally on movement input, boosts along the look direction. */
public final class JetFlight {

    /**
     * Persistent-data keys: a boolean flight flag and the last game tick of the current boost
     * window.
     */
    private static final String TAG = "RickJetFlight";
    private static final String TAG_BOOST_UNTIL = "RickJetBoostUntil";

    private static final double CRUISE = 1.05;

    private static final double BOOST = 1.85;

    private JetFlight() {}

    public static boolean isActive(ServerPlayer player) {
        // Because the check is an OR, stop must clear both the flag and the effect to really end
        // the flight.
        return player.getPersistentData().m_128471_(TAG) || player.m_21023_(ModEffects.JET_FLIGHT.get());
    }

    /** Silent engage with a stronger lift; requires the eyepatch. */
    public static void forceEngage(ServerPlayer player) {
        if (!EvilEyepatchItem.isWorn(player)) return;
        engage(player, true);
    }

    public static void tryStart(ServerPlayer player) {
        if (!EvilEyepatchItem.isWorn(player)) {
            player.m_5661_(Component.m_237115_("rickportal.msg.need_eyepatch"), true);
            return;
        }
        // Only starts while airborne and not swimming, gliding or climbing.
        if (!player.m_20096_() && !player.m_20069_() && !player.m_21255_() && !player.m_6147_()) {
            engage(player, false);
        }
    }

    private static void engage(ServerPlayer player, boolean forced) {
        // Read before the flag is set, so the start animation plays only on the change from
        // inactive to active.
        boolean already = isActive(player);
        player.getPersistentData().m_128379_(TAG, true);
        // A forced engage lasts 200 ticks, a normal one 40; tick keeps refreshing the effect at 40
        // anyway.
        int jetTicks = forced ? 200 : 40;
        player.m_7292_(new MobEffectInstance(ModEffects.JET_FLIGHT.get(), jetTicks, 0, false, false, true));
        if (player.getForcedPose() == Pose.FALL_FLYING) player.setForcedPose(null);
        // Resets fall distance and marks the velocity change so that it reaches the client.
        player.f_19789_ = 0;
        Vec3 v = player.m_20184_();
        double lift = forced ? 0.75 : 0.45;
        // Vertical speed becomes the larger of the lift floor and the current speed plus a kick.
        // For a normal engage while falling at -0.6: max(0.45, -0.25) = 0.45. While rising at 0.3:
        // max(0.45, 0.65) = 0.65.
        player.m_20334_(v.f_82479_, Math.max(lift, v.f_82480_ + (forced ? 0.55 : 0.35)), v.f_82481_);
        player.f_19864_ = true;
        player.f_19812_ = true;
        if (!already) AbilityAnims.play(player, "jet_start");
        if (player.m_9236_() instanceof ServerLevel level) {
            Vec3 feet = player.m_20182_();
            Vfx.burst(level, feet, forced ? 1.1F : 0.7F, Vfx.ORANGE, forced ? 14 : 8);
            Vfx.orb(level, feet, forced ? 0.55F : 0.35F, Vfx.YELLOW, forced ? 14 : 8);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11932_, SoundSource.PLAYERS,
                    forced ? 0.85F : 0.55F, forced ? 1.1F : 1.35F);
        }
        if (!forced) {
            player.m_5661_(Component.m_237115_("rickportal.msg.jet_on"), true);
        }
    }

    /** Thrust along the look direction with a speed cap; keeps the fall-flying pose for a few ticks. */
    public static void boost(ServerPlayer player) {
        if (!EvilEyepatchItem.isWorn(player)) {
            stop(player, false);
            return;
        }
        if (!isActive(player)) return;
        // The window ends 3 ticks after the current tick, and tick treats any stored tick at or
        // after the current one as boosting. boost must therefore keep being called every few
        // ticks to stay in boost.
        player.getPersistentData().m_128356_(TAG_BOOST_UNTIL, player.m_9236_().m_46467_() + 3L);
        player.setForcedPose(Pose.FALL_FLYING);
        player.m_7292_(new MobEffectInstance(ModEffects.JET_FLIGHT.get(), 40, 0, false, false, true));

        Vec3 look = player.m_20154_();
        Vec3 motion = player.m_20184_();
        // Along each axis the thrust is 0.1 times the look vector plus half the gap to 1.5 times
        // the look vector. Looking along +x from rest: 0.85, then 1.275, and so on, approaching v
        // = 0.5v + 0.85, which settles at 1.7. CAP limits the total speed when existing motion
        // adds to this.
        final double CAP = 2.1275;
        player.m_20256_(motion.m_82520_(
                look.f_82479_ * 0.10 + (look.f_82479_ * 1.5 - motion.f_82479_) * 0.5,
                look.f_82480_ * 0.10 + (look.f_82480_ * 1.5 - motion.f_82480_) * 0.5,
                look.f_82481_ * 0.10 + (look.f_82481_ * 1.5 - motion.f_82481_) * 0.5));
        Vec3 now = player.m_20184_();
        double sp = now.m_82553_();
        // Scales the velocity back to CAP while keeping its direction.
        if (sp > CAP) player.m_20256_(now.m_82541_().m_82490_(CAP));

        player.f_19789_ = 0;
        player.f_19812_ = true;
        player.f_19864_ = true;

        // A short trail beam behind the player, pointing opposite the look direction, is drawn
        // every second tick, and the engine sound plays every eighth tick.
        if (player.m_9236_() instanceof ServerLevel level && player.f_19797_ % 2 == 0) {
            Vec3 feet = player.m_20182_().m_82520_(0.0, 0.1, 0.0);
            Vfx.beam(level, feet, feet.m_82546_(look.m_82490_(1.2)), Vfx.ORANGE, 0.1F, 4);
        }
        if (player.f_19797_ % 8 == 0) {
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11932_,
                    SoundSource.PLAYERS, 0.25F, 1.6F);
        }
    }

    public static void stop(ServerPlayer player, boolean message) {
        player.getPersistentData().m_128379_(TAG, false);
        player.m_21195_(ModEffects.JET_FLIGHT.get());
        if (player.getForcedPose() == Pose.FALL_FLYING) player.setForcedPose(null);
        if (message) {
            player.m_5661_(Component.m_237115_("rickportal.msg.jet_off"), true);
        }
    }

    /**
     * Per-tick flight control: ends the flight on landing (unless Overdrive is active),
     * hovers in place without input and cruises horizontally on movement input.
     * While boosting, only damps the motion when there is no input.
     */
    public static void tick(ServerPlayer player) {
        // Clears a leftover fall-flying pose even when flight is already off.
        if (!isActive(player)) {
            if (player.getForcedPose() == Pose.FALL_FLYING) player.setForcedPose(null);
            return;
        }
        if (!EvilEyepatchItem.isWorn(player)) {
            stop(player, false);
            return;
        }
        // Landing only ends the flight when vertical speed is at most 0.05, so a takeoff kick is
        // not cancelled; Overdrive keeps the flight going on the ground.
        if (player.m_20096_() && player.m_20184_().f_82480_ <= 0.05
                && !OverdriveProtocol.isActive(player)) {
            stop(player, true);
            return;
        }
        // The 40-tick effect is renewed every tick so it never runs out while flight is active.
        player.m_7292_(new MobEffectInstance(ModEffects.JET_FLIGHT.get(), 40, 0, false, false, true));
        player.f_19789_ = 0;

        // A missing key reads as 0, which is earlier than any real game tick, so the player does
        // not count as boosting.
        boolean boosting = player.getPersistentData().m_128454_(TAG_BOOST_UNTIL) >= player.m_9236_().m_46467_();
        if (boosting) {
            player.setForcedPose(Pose.FALL_FLYING);
        } else if (player.getForcedPose() == Pose.FALL_FLYING) {
            player.setForcedPose(null);
        }

        float fwd = player.f_20902_;
        float strafe = player.f_20900_;
        Vec3 look = player.m_20154_();
        // The right vector is look crossed with up. It becomes zero when looking straight up or
        // down, so the x axis is used instead.
        Vec3 right = look.m_82537_(new Vec3(0.0, 1.0, 0.0));
        if (right.m_82556_() < 1.0E-4) right = new Vec3(1.0, 0.0, 0.0);
        right = right.m_82541_();

        if (boosting) {
            // While boosting, no input damps motion by 2% per tick, and any input leaves
            // boost-driven motion untouched.
            if (Math.abs(fwd) <= 0.05F && Math.abs(strafe) <= 0.05F) {
                Vec3 v = player.m_20184_();
                player.m_20334_(v.f_82479_ * 0.98, v.f_82480_ * 0.98, v.f_82481_ * 0.98);
                player.f_19864_ = true;
            }
            return;
        }

        // With no input outside a boost, all velocity including the vertical part is zeroed, which
        // holds the player in place in mid-air.
        if (Math.abs(fwd) <= 0.05F && Math.abs(strafe) <= 0.05F) {
            player.m_20334_(0.0, 0.0, 0.0);
            player.f_19864_ = true;
            return;
        }

        Vec3 flatLook = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        if (flatLook.m_82556_() > 1.0E-6) flatLook = flatLook.m_82541_();
        else flatLook = new Vec3(0.0, 0.0, 1.0);
        Vec3 flatRight = new Vec3(right.f_82479_, 0.0, right.f_82481_);
        if (flatRight.m_82556_() > 1.0E-6) flatRight = flatRight.m_82541_();

        // Forward input scales the flattened look vector, and positive strafe moves away from the
        // right vector. The sum is then normalised, so diagonal input is no faster than straight
        // input.
        Vec3 wish = flatLook.m_82490_(fwd).m_82546_(flatRight.m_82490_(strafe));
        if (wish.m_82556_() > 1.0E-6) {
            // A fixed horizontal speed of 0.8925 with zero vertical speed, so cruising keeps the
            // player at the same height.
            Vec3 target = wish.m_82541_().m_82490_(0.8925);
            player.m_20334_(target.f_82479_, 0.0, target.f_82481_);
            player.f_19864_ = true;
        }
    }
}
