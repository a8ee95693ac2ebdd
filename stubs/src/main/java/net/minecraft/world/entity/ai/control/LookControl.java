// Stand-in for LookControl (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_; // mob
    protected double f_24940_, f_24941_, f_24942_; // wantedX, wantedY, wantedZ
    protected boolean looking;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    public void m_24960_(Entity e, float maxYaw, float maxPitch) { m_24946_(e.m_20185_(), e.m_20186_() + e.m_20206_() * 0.85, e.m_20189_()); } // setLookAt
    public void m_24946_(double x, double y, double z) { f_24940_ = x; f_24941_ = y; f_24942_ = z; looking = true; } // setLookAt

    public void m_8128_() { // tick
        if (!looking) return;
        looking = false;
        Mob m = f_24937_;
        double dx = f_24940_ - m.m_20185_(), dy = f_24941_ - (m.m_20186_() + m.m_20206_() * 0.85), dz = f_24942_ - m.m_20189_();
        if (dx * dx + dz * dz > 1.0E-6) m.m_5616_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        m.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
