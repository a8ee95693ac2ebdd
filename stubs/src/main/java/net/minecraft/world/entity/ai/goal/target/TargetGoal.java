// Stand-in for TargetGoal (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_; // mob
    protected final boolean f_26136_; // mustSee
    protected LivingEntity f_26137_; // targetMob

    public TargetGoal(Mob mob, boolean mustSee) { this.f_26135_ = mob; this.f_26136_ = mustSee; }

    protected double m_7623_() { return f_26135_.attributeValue(Attributes.f_22277_, 16.0); } // getFollowDistance

    protected boolean validTarget(LivingEntity e) {
        if (e == null || e == f_26135_ || !e.m_6084_() || e.m_9236_() != f_26135_.m_9236_()) return false;
        return !(e instanceof Player p) || !(p.m_5833_() || p.m_7500_());
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        LivingEntity t = f_26135_.m_5448_();
        if (t == null) t = f_26137_;
        // Teams and line of sight go unchecked; the game also drops a target unseen for too long
        // when mustSee is set.
        if (!validTarget(t)) return false;
        double r = m_7623_();
        if (f_26135_.m_20280_(t) > r * r) return false;
        f_26135_.m_6710_(t);
        return true;
    }

    @Override
    public void m_8041_() { f_26135_.m_6710_(null); f_26137_ = null; } // stop
}
