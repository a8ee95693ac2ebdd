// Stand-in for HurtByTargetGoal (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private LivingEntity handled;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignore) {
        super(mob, true);
        this.toIgnoreDamage = ignore;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() { // canUse
        LivingEntity attacker = f_26135_.m_21188_();
        if (attacker == null) { handled = null; return false; }
        // Reacts once per attacker; the game reacts again on each new hit by comparing hurt
        // timestamps.
        if (attacker == handled || attacker == f_26135_.m_5448_()) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isInstance(attacker)) return false;
        return validTarget(attacker);
    }

    @Override
    public void m_8056_() { // start
        handled = f_26135_.m_21188_();
        f_26135_.m_6710_(handled);
        f_26137_ = handled;
    }
}
