// Stand-in for FloatGoal (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.JUMP)); mob.m_21573_().m_7008_(true); }
    @Override
    public boolean m_8036_() { return mob.m_20069_(); } // canUse
    @Override
    public void m_8037_() { // tick
        Vec3 v = mob.m_20184_();
        if (v.f_82480_ < 0.1) mob.m_20334_(v.f_82479_, v.f_82480_ + 0.04, v.f_82481_);
    }
}
