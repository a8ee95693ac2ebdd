// Stand-in for EntityHitResult (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;
    public EntityHitResult(Entity e, Vec3 loc) { super(loc); this.entity = e; }
    public Entity m_82443_() { return entity; } // getEntity
    @Override public Type m_6662_() { return Type.ENTITY; } // getType
}
