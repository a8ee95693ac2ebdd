// Stand-in for FlyingMoveControl (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) { super(mob); this.maxTurn = maxTurn; this.hoversInPlace = hoversInPlace; }

    // flies straight toward the wanted point, a step of speed (flying speed) per tick
    @Override
    public void m_8126_() { // tick
        Mob m = f_24974_;
        m.m_21564_(0.0F);
        if (!wanted) { if (hoversInPlace) m.m_20242_(true); return; }
        wanted = false;
        m.m_20242_(true);
        double dx = f_24975_ - m.m_20185_(), dy = f_24976_ - m.m_20186_(), dz = f_24977_ - m.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist < 1.0E-3) return;
        double step = Math.min(f_24978_ * m.attributeValue(Attributes.f_22280_, m.attributeValue(Attributes.f_22279_, 0.25)), dist);
        if (dx * dx + dz * dz > 1.0E-6) m.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        m.m_6478_(MoverType.SELF, new Vec3(dx / dist * step, dy / dist * step, dz / dist * step));
    }
}
