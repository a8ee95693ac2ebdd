// Stand-in for Projectile (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Projectile extends Entity {
    private Entity owner;

    public Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public void m_5602_(Entity owner) { this.owner = owner; } // setOwner
    public Entity m_19749_() { return owner; } // getOwner
    @Override
    public void m_8119_() { // tick: a plain flight along its motion, with drag and (unless set off) gravity
        super.m_8119_();
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_().m_82490_(0.99);
        m_20256_(m_20068_() ? v : v.m_82520_(0, -0.05, 0));
    }
}
