// Stand-in for PathNavigation (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class PathNavigation {
    protected final Mob f_26494_; // mob
    protected final Level f_26495_; // level
    protected Entity targetEntity;
    protected double targetX, targetY, targetZ, f_26497_; // speedModifier
    protected boolean moving, canFloat;

    public PathNavigation(Mob mob, Level level) { this.f_26494_ = mob; this.f_26495_ = level; }

    public boolean m_5624_(Entity e, double speed) { // moveTo
        if (e == null) return false;
        targetEntity = e; f_26497_ = speed; moving = true;
        return true;
    }
    public boolean m_26519_(double x, double y, double z, double speed) { // moveTo
        targetEntity = null; targetX = x; targetY = y; targetZ = z; f_26497_ = speed; moving = true;
        return true;
    }
    public void m_26573_() { moving = false; targetEntity = null; } // stop
    public boolean m_26571_() { return !moving; } // isDone
    public boolean m_26572_() { return moving; } // isInProgress
    public void m_7008_(boolean canFloat) { this.canFloat = canFloat; } // setCanFloat

    protected double remaining(double dx, double dy, double dz) { return Math.sqrt(dx * dx + dz * dz); }

    public void tick() {
        if (!moving) return;
        if (targetEntity != null) {
            if (!targetEntity.m_6084_() || targetEntity.m_9236_() != f_26494_.m_9236_()) { m_26573_(); return; }
            targetX = targetEntity.m_20185_(); targetY = targetEntity.m_20186_(); targetZ = targetEntity.m_20189_();
        }
        double d = remaining(targetX - f_26494_.m_20185_(), targetY - f_26494_.m_20186_(), targetZ - f_26494_.m_20189_());
        double reach = targetEntity != null ? 0.5 + (f_26494_.m_20205_() + targetEntity.m_20205_()) * 0.5 : 0.35;
        if (d <= reach) { m_26573_(); return; }
        // Sends the target straight to the move control with no path search; the game finds a path
        // around blocks and its moveTo fails when none exists.
        f_26494_.m_21566_().m_6849_(targetX, targetY, targetZ, f_26497_);
    }
}
