/*
 * Fires a beam through BeamCombat and then adds its own effects. The caster gets a short Palm
 * Laser effect. The end point and any hit block get particles and sounds. A hit living target gets
 * Citadel Burn, and a target already carrying a Citadel or Omega mark also takes extra damage and
 * a brief stun.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.util.BeamCombat;
import com.obbemex.rickportal.util.Vfx;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Palm Laser: fires a yellow beam from the hand; the hit target gets Citadel Burn, marked targets also take extra damage and a short stun.
    The caster gets a short Palm Laser effect.
 */
public final class PalmLaser {

    private PalmLaser() {}

    public static boolean cast(ServerPlayer player, ServerLevel level) {
        // The caster's Palm Laser effect lasts 30 ticks.
        player.m_7292_(new MobEffectInstance(ModEffects.PALM_LASER.get(), 30, 0, false, false, true));
        // A point 0.55 ahead of and 0.35 below the eyes. It is used only as the start of the
        // visual beam, since BeamCombat.fire is given the player.
        Vec3 hand = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.55)).m_82520_(0, -0.35, 0);
        var result = BeamCombat.fire(level, player, 56.0,
                12.0F, BeamCombat.YELLOW, true, true, 15F, 4);
        Vfx.beam(level, hand, result.end(), Vfx.YELLOW, 0.18F, 14);
        Vfx.bolt(level, hand, result.end(), Vfx.GOLD, 0.07F, 10);
        Vfx.orb(level, hand, 0.35F, Vfx.GOLD, 12);
        Vfx.burst(level, result.end(), 0.55F, Vfx.YELLOW, 10);
        // Block effects play only when the beam stopped on a block.
        if (result.hitBlock() != null) {
            BlockPos hit = result.hitBlock();
            Vfx.pulse(level, Vec3.m_82512_(hit), 1.1F, Vfx.ORANGE, 12);
            Vfx.burst(level, Vec3.m_82512_(hit), 0.9F, Vfx.GOLD, 14);
            level.m_5594_(null, hit, SoundEvents.f_11913_, SoundSource.PLAYERS, 0.35F, 1.55F);
            level.m_5594_(null, hit, SoundEvents.f_11874_, SoundSource.PLAYERS, 0.7F, 1.2F);
        }
        if (result.target() != null) {
            LivingEntity target = result.target();
            target.m_7292_(new MobEffectInstance(ModEffects.CITADEL_BURN.get(), 100, 0));
            // Either mark adds 4 damage and a 15-tick Neural Stun, on top of the 100-tick burn
            // that every hit target receives.
            if (target.m_21023_(ModEffects.CITADEL_MARK.get()) || target.m_21023_(ModEffects.OMEGA_MARK.get())) {
                target.m_6469_(level.m_269111_().m_269425_(), 4.0F);
                target.m_7292_(new MobEffectInstance(ModEffects.NEURAL_STUN.get(), 15, 0));
                Vfx.burst(level, result.end(), 0.75F, Vfx.ORANGE, 12);
                Vfx.orb(level, result.end(), 0.5F, Vfx.ORANGE, 10);
            }
        }
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_,
                SoundSource.PLAYERS, 0.7F, 1.55F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11928_,
                SoundSource.PLAYERS, 0.35F, 1.8F);
        // Returns true even when the beam hits nothing.
        return true;
    }
}
