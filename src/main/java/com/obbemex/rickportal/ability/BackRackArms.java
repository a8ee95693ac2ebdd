package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.config.ModConfig;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.util.Vfx;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Back-rack arms grab the entity the caster is looking at.
 *
 * <ul>
 *   <li><strong>Normal cast:</strong> YANK. The target is teleported just in front of
 *       the caster, takes full damage, neural stun and a slowness effect.</li>
 *   <li><strong>Sneak cast:</strong> COLLIDE. The caster is teleported next to the
 *       target and pushed toward it; the target takes reduced damage and half the
 *       stun.</li>
 * </ul>
 *
 * Targeting is a look-ray against slightly inflated entity boxes; the nearest hit wins.
 */
public final class BackRackArms {

    private BackRackArms() {
    }

    /**
     * Returns false only when no entity lies on the look ray; in that case no effects, damage or
     * sounds happen.
     */
    public static boolean cast(ServerPlayer player, ServerLevel level) {
        double range = ModConfig.BACK_RACK_RANGE.get();
        LivingEntity target = raycastTarget(player, level, range);
        if (target == null) {
            player.m_5661_(Component.m_237115_("rickportal.msg.no_target"), true);
            return false;
        }

        boolean pullSelf = player.m_6144_();

        Vec3 eye = player.m_146892_();
        Vec3 targetEye = target.m_146892_();
        // Halfway point between the two eyes, used for the middle burst.
        Vec3 mid = eye.m_82549_(targetEye).m_82490_(0.5);
        Vec3 back = player.m_20154_().m_82490_(-0.55);
        // Effects start 1.25 above the caster's position and 0.55 behind it along the look
        // direction.
        Vec3 origin = player.m_20182_().m_82520_(0, 1.25, 0).m_82549_(back);

        // Grab beams + bolt from behind the caster, bursts at the midpoint and target.
        Vfx.beam(level, origin.m_82520_(0.35, 0.15, 0.0), targetEye, Vfx.CYAN, 0.09f, 12);
        // The ±0.35 offsets are on the world X axis, so the two beams do not rotate with the
        // caster's facing.
        Vfx.beam(level, origin.m_82520_(-0.35, 0.15, 0.0), targetEye, Vfx.CYAN, 0.09f, 12);
        Vfx.bolt(level, origin, targetEye, Vfx.WHITE, 0.05f, 10);
        Vfx.burst(level, mid, 0.7f, Vfx.CYAN, 8);
        Vfx.orb(level, targetEye, 0.55f, Vfx.CYAN, 12);

        int stun = ModConfig.BACK_RACK_STUN.get();
        float damage = ModConfig.BACK_RACK_DAMAGE.get().floatValue();

        if (pullSelf) {
            // COLLIDE: teleport the caster to just in front of the target, push
            // them toward it, then damage and briefly stun the target.
            Vec3 dest = target.m_20182_().m_82549_(player.m_20154_().m_82490_(-0.8));
            // Height comes from the target, so looking up or down does not lift or sink the
            // caster.
            dest = new Vec3(dest.f_82479_, target.m_20186_(), dest.f_82481_);
            player.m_6021_(dest.f_82479_, dest.f_82480_, dest.f_82481_);
            // Direction is measured after the teleport, from the caster's new position toward the
            // target, then given a 0.2 upward lift.
            Vec3 toward = target.m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(0.55)
                    .m_82520_(0, 0.2, 0);
            player.m_20256_(toward);
            player.f_19864_ = true;
            player.f_19789_ = 0.0f;

            // Reduced hit; a configured damage of 10 gives 6.5.
            target.m_6469_(level.m_269111_().m_269075_(player), damage * 0.65f);
            // Integer halving; a stun of 15 gives 7 ticks, and a stun of 1 gives 0.
            target.m_7292_(new MobEffectInstance(ModEffects.NEURAL_STUN.get(), stun / 2, 0));

            player.m_5661_(
                    Component.m_237110_("rickportal.msg.back_rack_self", target.m_7755_()),
                    true);
            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12317_, SoundSource.PLAYERS, 0.85f, 0.75f);
        } else {
            // YANK: pull the target in front of the caster and deal full damage.
            Vec3 landing = player.m_20182_().m_82549_(player.m_20154_().m_82490_(1.4));
            // Flattened to the caster's height so the target is not dropped into or above the
            // ground ahead.
            landing = new Vec3(landing.f_82479_, player.m_20186_(), landing.f_82481_);
            target.m_6021_(landing.f_82479_, landing.f_82480_, landing.f_82481_);
            Vec3 slam = player.m_20154_().m_82490_(0.15).m_82520_(0, 0.12, 0);
            target.m_20256_(slam);
            target.f_19812_ = true;

            target.m_6469_(level.m_269111_().m_269075_(player), damage);
            target.m_7292_(new MobEffectInstance(ModEffects.NEURAL_STUN.get(), stun, 0));
            // Outlasts the stun by 10 ticks at amplifier 2.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, stun + 10, 2));

            player.m_5661_(
                    Component.m_237110_("rickportal.msg.back_rack_yank", target.m_7755_()),
                    true);
            level.m_5594_(null, target.m_20183_(),
                    SoundEvents.f_12316_, SoundSource.PLAYERS, 0.9f, 0.85f);
        }

        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12312_, SoundSource.PLAYERS, 0.65f, 1.55f);
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11679_, SoundSource.PLAYERS, 0.7f, 1.4f);
        Vfx.burst(level, target.m_20182_().m_82520_(0, 1.0, 0), 0.85f, Vfx.WHITE, 10);
        return true;
    }

    private static LivingEntity raycastTarget(ServerPlayer player, ServerLevel level, double range) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));
        // Box covers the whole ray and is grown by 1.5, so entities near the ray's far end are
        // still candidates.
        AABB search = player.m_20191_().m_82369_(player.m_20154_().m_82490_(range))
                .m_82400_(1.5);
        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (LivingEntity candidate : level.m_6443_(LivingEntity.class, search,
                entity -> entity != player
                        && entity.m_6084_()
                        && !CitadelCompanion.shouldSkipAsVictim(entity, player))) {
            // Boxes grow by 0.45 so slightly off-centre aim still hits. The closest clip point
            // wins, and with a strict comparison the first candidate found keeps a tie.
            Optional<Vec3> clip = candidate.m_20191_().m_82400_(0.45).m_82371_(eye, end);
            if (clip.isEmpty()) continue;
            double distance = eye.m_82557_(clip.get());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }
}
