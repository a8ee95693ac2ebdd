// Stand-in for LookAtPlayerGoal (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_; // mob
    protected final Class<? extends LivingEntity> f_25517_; // lookAtType
    protected final float f_25514_, f_25515_; // lookDistance, probability
    protected Entity f_25513_; // lookAt
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) { this(mob, type, distance, 0.02F); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance, float probability) {
        this.f_25512_ = mob; this.f_25517_ = type; this.f_25514_ = distance; this.f_25515_ = probability;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() { // canUse
        if (f_25512_.m_217043_().m_188501_() >= f_25515_) return false;
        if (f_25512_.m_5448_() != null) f_25513_ = f_25512_.m_5448_();
        else {
            f_25513_ = null;
            double best = (double) f_25514_ * f_25514_;
            // Any living candidate inside the box and the squared range qualifies in this stub,
            // whereas the game filters through targeting conditions, which also require line of
            // sight for a mob.
            for (LivingEntity e : f_25512_.m_9236_().m_6443_(f_25517_, f_25512_.m_20191_().m_82400_(f_25514_), e -> e != f_25512_ && e.m_6084_())) {
                double d = f_25512_.m_20280_(e);
                if (d <= best) { best = d; f_25513_ = e; }
            }
        }
        return f_25513_ != null;
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        return f_25513_ != null && f_25513_.m_6084_() && f_25512_.m_20280_(f_25513_) <= (double) f_25514_ * f_25514_ && lookTime > 0;
    }

    @Override
    public void m_8056_() { lookTime = 40 + f_25512_.m_217043_().m_188503_(40); } // start
    @Override
    public void m_8041_() { f_25513_ = null; } // stop
    @Override
    public void m_8037_() { // tick
        if (f_25513_ != null && f_25513_.m_6084_()) f_25512_.m_21563_().m_24960_(f_25513_, 10.0F, 40.0F);
        lookTime--;
    }
}
