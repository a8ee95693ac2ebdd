// Stand-in for HitResult (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;
    protected HitResult(Vec3 location) { this.location = location; }
    public Vec3 m_82450_() { return location; } // getLocation
    public abstract Type m_6662_(); // getType
    public enum Type {
        MISS, BLOCK, ENTITY;
    }
}
