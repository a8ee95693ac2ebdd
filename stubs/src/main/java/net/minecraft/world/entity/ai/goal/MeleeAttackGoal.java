// Stand-in for MeleeAttackGoal (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_; // mob
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack, ticksUntilNextPathRecalculation;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        this.f_25540_ = mob; this.speedModifier = speed; this.followingTargetEvenIfNotSeen = followEvenIfNotSeen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() { LivingEntity t = f_25540_.m_5448_(); return t != null && t.m_6084_(); } // canUse
    @Override
    public boolean m_8045_() { // canContinueToUse
        LivingEntity t = f_25540_.m_5448_();
        if (t == null || !t.m_6084_()) return false;
        return followingTargetEvenIfNotSeen || !f_25540_.m_21573_().m_26571_() || f_25540_.m_20280_(t) <= m_6639_(t);
    }
    @Override
    public void m_8056_() { f_25540_.m_21573_().m_5624_(f_25540_.m_5448_(), speedModifier); ticksUntilNextPathRecalculation = 0; ticksUntilNextAttack = 0; f_25540_.m_21561_(true); } // start
    @Override
    public void m_8041_() { f_25540_.m_21561_(false); f_25540_.m_21573_().m_26573_(); } // stop

    @Override
    public void m_8037_() { // tick
        LivingEntity t = f_25540_.m_5448_();
        if (t == null) return;
        f_25540_.m_21563_().m_24960_(t, 30.0F, 30.0F);
        double d = f_25540_.m_20280_(t);
        if (--ticksUntilNextPathRecalculation <= 0) {
            ticksUntilNextPathRecalculation = 4 + f_25540_.m_217043_().m_188503_(7);
            f_25540_.m_21573_().m_5624_(t, speedModifier);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        if (d <= m_6639_(t) && ticksUntilNextAttack <= 0) {
            ticksUntilNextAttack = 20;
            // Hurts the target directly, whereas the game also swings the main hand first.
            f_25540_.m_7327_(t);
        }
    }

    protected double m_6639_(LivingEntity target) { double w = f_25540_.m_20205_() * 2.0F; return w * w + target.m_20205_(); } // getAttackReachSqr
}
