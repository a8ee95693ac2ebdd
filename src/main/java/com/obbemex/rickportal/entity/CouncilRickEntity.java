/*
 * A hostile mob with fixed attributes and goals that fights in melee and also fires a yellow
 * BeamCombat shot at its current target when that target is beyond a distance threshold. The beam
 * timer beamCd is its only state: it drops by one per server-side m_8119_ call and is reset to 35
 * after a shot or to 20 when the target is close. On m_6667_ in a ServerLevel it emits particles,
 * drops a fixed set of mod items and, when the source's m_7639_ is a ServerPlayer, unlocks the
 * "council" entry through CitadelLore.
 */
package com.obbemex.rickportal.entity;

import com.obbemex.rickportal.item.ModItems;
import com.obbemex.rickportal.util.BeamCombat;
import com.obbemex.rickportal.util.CitadelLore;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CouncilRickEntity extends Monster {

    /**
     * Starts at 0, so the first pre-decrement in m_8119_ gives -1 and the target check runs on the
     * first server-side call.
     */
    private int beamCd;

    public CouncilRickEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237115_("entity.rickportal.council_rick"));
        this.m_20340_(true);
        this.m_21530_();
    }

    /**
     * Builds on Monster.m_33035_ and overrides six attributes; the 180.0 value and the others are
     * set here and nowhere else in this class.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 180.0)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22281_, 9.0)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22278_, 0.6);
    }

    /**
     * Goal priority numbers order the goals, lowest first; in the target selector,
     * HurtByTargetGoal at 1 comes ahead of hunting players at 2.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.15, true));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.9));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        // Pre-decrement trace: after beamCd = 35, calls 1 to 34 return here and the 35th reaches
        // the target check; after beamCd = 20 the check comes on the 20th call.
        if (--beamCd > 0) return;
        LivingEntity target = this.m_5448_();
        // With no target or a target whose m_6084_ is false, beamCd is left at or below zero, so
        // the check repeats on every call until a live target appears.
        if (target == null || !target.m_6084_()) return;
        // The beam only fires when m_20280_ exceeds 64.0; closer targets are left to
        // MeleeAttackGoal and rechecked after the shorter 20-call wait.
        if (this.m_20280_(target) > 64.0) {
            beamCd = 35;
            if (this.m_9236_() instanceof ServerLevel sl) {
                BeamCombat.fireAt(sl, this, target, 7.0f, BeamCombat.YELLOW);
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11705_,
                        SoundSource.HOSTILE, 0.8f, 1.4f);
            }
        } else beamCd = 20;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123813_,
                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                    8, 0.5, 0.6, 0.5, 0.02);
            // Dark matter count is 4 plus the level random's m_188503_(4) draw, so it varies per
            // death while the crystal and chips are fixed at 1 and 2.
            this.m_19983_(new ItemStack(ModItems.DARK_MATTER.get(), 4 + sl.f_46441_.m_188503_(4)));
            this.m_19983_(new ItemStack(ModItems.REALITY_CRYSTAL.get(), 1));
            this.m_19983_(new ItemStack(ModItems.CITADEL_CHIP.get(), 2));
            // Non-player damage sources still get the drops but unlock no lore.
            if (source.m_7639_() instanceof ServerPlayer sp) {
                CitadelLore.unlock(sp, "council");
            }
        }
    }

    /**
     * Always returns false for this mob.
     */
    protected boolean m_8028_() { return false; }
}
