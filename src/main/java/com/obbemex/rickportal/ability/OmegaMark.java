/*
 * Targets the nearest living entity crossed by a 32-block look ray, then hits every living
 * non-player entity of exactly the same type inside a box around it. raycast picks the target.
 * cast gathers the victims, plays particles centred on the target, then marks, damages and removes
 * each victim, and finally reports the count with the type's name.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.util.Vfx;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Omega Mark: marks the targeted non-player entity and every living entity of the same type within 14 blocks, then kills them. */
public final class OmegaMark {

    /**
     * The box around the target is inflated by this amount on every side, so the area is a cube,
     * not a sphere.
     */
    private static final double RADIUS = 14.0;

    private OmegaMark() {}

    public static boolean cast(ServerPlayer player, ServerLevel level) {
        LivingEntity primary = raycast(player, level, 32.0);
        // Players are never valid targets, and neither the primary pick nor the area sweep can
        // include them.
        if (primary == null || primary instanceof ServerPlayer) {
            player.m_5661_(Component.m_237115_("rickportal.msg.omega_miss"), true);
            return false;
        }
        EntityType<?> type = primary.m_6095_();
        AABB box = primary.m_20191_().m_82400_(RADIUS);
        List<LivingEntity> victims = new ArrayList<>();
        // Matches on exactly the same entity type, and the alive primary target is usually among
        // the results.
        for (var e : level.m_6443_(LivingEntity.class, box,
                ent -> ent.m_6084_() && !(ent instanceof ServerPlayer) && ent.m_6095_() == type)) {
            victims.add(e);
        }
        // Guarantees that at least the primary target is handled if the sweep finds nothing.
        if (victims.isEmpty()) victims.add(primary);

        Vec3 eye = player.m_146892_();
        Vfx.beam(level, eye, primary.m_146892_(), Vfx.YELLOW, 0.18F, 16);
        Vfx.bolt(level, eye, primary.m_146892_(), Vfx.GOLD, 0.09F, 12);
        Vfx.ring(level, primary.m_20182_().m_82520_(0, 0.2, 0), 6.2999997F, Vfx.GOLD, 18);
        Vfx.ring(level, primary.m_20182_().m_82520_(0, 0.2, 0), 9.8F, Vfx.YELLOW, 14);
        Vfx.pulse(level, primary.m_20182_().m_82520_(0, 1.0, 0), 2.0F, Vfx.ORANGE, 20);
        Vfx.orb(level, primary.m_20182_().m_82520_(0, primary.m_20206_() * 0.6, 0), 0.9F, Vfx.GOLD, 16);

        int wiped = 0;
        for (LivingEntity victim : victims) {
            // The 40-tick mark effect is applied before the 40 damage, so it is in place when the
            // damage lands.
            victim.m_7292_(new MobEffectInstance(ModEffects.OMEGA_MARK.get(), 40, 0, false, true, true));
            Vfx.burst(level, victim.m_20182_().m_82520_(0, 1.0, 0), 0.85F, Vfx.YELLOW, 14);
            Vfx.orb(level, victim.m_20182_().m_82520_(0, 1.0, 0), 0.45F, Vfx.GOLD, 10);
            victim.m_6469_(level.m_269111_().m_269425_(), 40.0F);
            // Every path through the loop increments wiped, so the reported count always equals
            // the number of victims.
            if (!victim.m_6084_() || victim.m_21223_() <= 0F) {
                wiped++;
                continue;
            }
            // Survivors of the damage are removed outright.
            if (victim instanceof Mob m) {
                m.m_6074_();
                wiped++;
                continue;
            }
            wiped++;
            victim.m_146870_();
        }
        level.m_5594_(null, primary.m_20183_(), SoundEvents.f_12556_, SoundSource.PLAYERS, 0.55F, 1.6F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 0.7F, 1.4F);
        player.m_5661_(Component.m_237110_("rickportal.msg.omega_wipe", wiped,
                Component.m_237115_(type.m_20675_())), true);
        return true;
    }

    /**
     * Searches the player's box stretched along the look ray and grown by 1.5. Each alive
     * candidate's box, enlarged by 0.45, is clipped against the eye-to-end segment, and the entity
     * whose entry point is closest in squared distance wins. Returns null when nothing is crossed.
     */
    private static LivingEntity raycast(ServerPlayer player, ServerLevel level, double range) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));
        AABB search = player.m_20191_()
                .m_82369_(player.m_20154_().m_82490_(range)).m_82400_(1.5);
        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        for (LivingEntity e : level.m_6443_(LivingEntity.class, search,
                ent -> ent != player && ent.m_6084_())) {
            Optional<Vec3> clip = e.m_20191_().m_82400_(0.45).m_82371_(eye, end);
            if (clip.isEmpty()) continue;
            double d = eye.m_82557_(clip.get());
            if (d < bestD) { bestD = d; best = e; }
        }
        return best;
    }
}
