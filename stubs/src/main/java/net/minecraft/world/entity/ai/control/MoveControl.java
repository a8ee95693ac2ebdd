// Stand-in for MoveControl (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob f_24974_; // mob
    protected double f_24975_, f_24976_, f_24977_, f_24978_; // wantedX, wantedY, wantedZ, speedModifier
    protected boolean wanted;

    public MoveControl(Mob mob) { this.f_24974_ = mob; }

    public void m_6849_(double x, double y, double z, double speed) { f_24975_ = x; f_24976_ = y; f_24977_ = z; f_24978_ = speed; wanted = true; } // setWantedPosition
    public boolean m_24995_() { return wanted; } // hasWanted

    // walks by the living entity's input: faces the wanted point, pushes forward at speed, hops when blocked or below it
    public void m_8126_() { // tick
        Mob m = f_24974_;
        double dx = f_24975_ - m.m_20185_(), dy = f_24976_ - m.m_20186_(), dz = f_24977_ - m.m_20189_(), d2 = dx * dx + dz * dz;
        if (!wanted || d2 < 2.5E-7) { m.m_21564_(0.0F); m.m_6862_(false); wanted = false; return; }
        wanted = false;
        float speed = (float) (f_24978_ * m.attributeValue(Attributes.f_22279_, 0.25));
        m.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        m.f_20883_ = m.m_146908_();
        m.m_7910_(speed);
        m.m_21564_(speed);
        double w = Math.max(1.0, m.m_20205_());
        double d = Math.sqrt(d2);
        Vec3 v = m.m_20184_(); // a collision stops the motion on the blocked axis
        boolean blocked = m.f_19862_ && ((v.f_82479_ == 0 && Math.abs(dx / d) > 0.2) || (v.f_82481_ == 0 && Math.abs(dz / d) > 0.2));
        m.m_6862_(m.m_20096_() && (blocked || (dy > 0.6 && d2 < w * w)));
    }
}
