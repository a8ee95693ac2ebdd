// Stand-in for RandomStrollGoal (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_; // mob
    protected final double f_25729_; // speedModifier
    protected final int f_25730_; // interval
    protected double f_25726_, f_25727_, f_25728_; // wantedX/Y/Z

    public RandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 120); }
    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
        this.f_25725_ = mob; this.f_25729_ = speed; this.f_25730_ = interval;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() { // canUse
        if (f_25725_.m_5448_() != null || f_25725_.m_217043_().m_188503_(Math.max(1, f_25730_)) != 0) return false;
        // Picks a point 2 to 10 blocks away at the mob's own height with no ground check; the game
        // searches for a reachable land position instead.
        double a = Math.PI * 2 * f_25725_.m_217043_().m_188500_(), r = 2 + f_25725_.m_217043_().m_188500_() * 8;
        f_25726_ = f_25725_.m_20185_() + Math.cos(a) * r;
        f_25727_ = f_25725_.m_20186_();
        f_25728_ = f_25725_.m_20189_() + Math.sin(a) * r;
        return true;
    }

    @Override
    public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_() && f_25725_.m_5448_() == null; } // canContinueToUse
    @Override
    public void m_8056_() { f_25725_.m_21573_().m_26519_(f_25726_, f_25727_, f_25728_, f_25729_); } // start
    @Override
    public void m_8041_() { f_25725_.m_21573_().m_26573_(); } // stop
}
