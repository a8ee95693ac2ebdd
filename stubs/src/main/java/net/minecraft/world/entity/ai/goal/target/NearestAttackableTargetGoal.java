// Stand-in for NearestAttackableTargetGoal (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_; // targetType
    protected final int f_26049_; // randomInterval
    private final Predicate<LivingEntity> selector;
    protected LivingEntity f_26050_; // target

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, Predicate<LivingEntity> selector) { this(mob, type, 10, mustSee, false, selector); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int interval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        this.f_26048_ = type; this.f_26049_ = interval / 2; this.selector = selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() { // canUse
        if (f_26049_ > 0 && f_26135_.m_217043_().m_188503_(f_26049_) != 0) return false;
        m_26073_();
        return f_26050_ != null;
    }

    protected void m_26073_() { // findTarget
        double range = m_7623_(), best = range * range;
        f_26050_ = null;
        // The box spans the follow range on all axes and sight is never checked; the game's box
        // spans 4 blocks vertically and honours mustSee.
        for (T e : f_26135_.m_9236_().m_6443_(f_26048_, f_26135_.m_20191_().m_82400_(range),
                e -> validTarget(e) && (selector == null || selector.test(e)))) {
            double d = f_26135_.m_20280_(e);
            if (d <= best) { best = d; f_26050_ = e; }
        }
    }

    @Override
    public void m_8056_() { f_26135_.m_6710_(f_26050_); f_26137_ = f_26050_; } // start
}
