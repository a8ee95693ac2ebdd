// Stand-in for Explosion (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * One run call hurts and pushes entities within twice the radius and, when asked, removes blocks
 * in range. The fire flag is ignored, and neither damage nor block breaking checks line of sight
 * or blast resistance, unlike Minecraft.
 */
public class Explosion {
    private final Level level; private final @Nullable Entity source; private final double x, y, z; private final float radius; private final boolean breakBlocks;
    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire, boolean breakBlocks) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; this.breakBlocks = breakBlocks;
    }
    public Vec3 getPosition() { return new Vec3(x, y, z); }
    public void run() { // hurt and push what is in range; break blocks only when asked
        Vec3 c = getPosition(); double r2 = radius * 2.0;
        for (Entity e : level.m_6249_(source, new AABB(x - r2 - 1, y - r2 - 1, z - r2 - 1, x + r2 + 1, y + r2 + 1, z + r2 + 1), null)) { // all but its source
            double d = Math.sqrt(e.m_20238_(c)) / r2;
            if (d > 1.0) continue;
            double impact = 1.0 - d;
            if (e instanceof LivingEntity) e.m_6469_(level.m_269111_().m_269036_(source, source), (float) ((impact * impact + impact) / 2.0 * 7.0 * r2 + 1.0));
            Vec3 push = e.m_20182_().m_82546_(c);
            if (push.m_82556_() > 1.0E-8) e.m_20256_(e.m_20184_().m_82549_(push.m_82541_().m_82490_(impact)));
        }
        if (!breakBlocks) return;
        int r = (int) Math.ceil(radius);
        BlockPos center = BlockPos.m_274561_(x, y, z);
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-r, -r, -r), center.m_7918_(r, r, r))) {
            if (p.m_123331_(center) > radius * radius * 0.5) continue;
            BlockState s = level.m_8055_(p);
            if (!s.m_60795_() && s.m_60800_(level, p) >= 0) level.m_46953_(p, false, source);
        }
    }
}
