// Stand-in for ClipContext (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from, to; private final Block block;
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) { this.from = from; this.to = to; this.block = block; }
    public Vec3 m_45702_() { return from; } // getFrom
    public Vec3 m_45693_() { return to; } // getTo
    public Block blockMode() { return block; }
    public enum Block {
        COLLIDER, OUTLINE, VISUAL;
    }
    public enum Fluid {
        NONE, SOURCE_ONLY, ANY;
    }
}
