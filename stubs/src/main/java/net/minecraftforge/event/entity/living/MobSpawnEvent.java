// Stand-in for MobSpawnEvent (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.entity.EntityEvent;

/**
 * Forge's FinalizeSpawn also carries the difficulty, spawn data, saved tag and spawner, but this
 * stub keeps only the spawn type.
 */
public class MobSpawnEvent extends EntityEvent {
    private final Mob mob;
    private final ServerLevel level;
    private final double x, y, z;
    public MobSpawnEvent(Mob mob, ServerLevel level, double x, double y, double z) { super(mob); this.mob = mob; this.level = level; this.x = x; this.y = y; this.z = z; }
    @Override public Mob getEntity() { return mob; }
    public ServerLevel getLevel() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public static class FinalizeSpawn extends MobSpawnEvent {
        private final MobSpawnType spawnType;
        public FinalizeSpawn(Mob mob, ServerLevel level, double x, double y, double z, MobSpawnType spawnType) { super(mob, level, x, y, z); this.spawnType = spawnType; }
        public MobSpawnType getSpawnType() { return spawnType; }
        public void setSpawnCancelled(boolean cancel) { getEntity().setSpawnCancelled(cancel); }
        public boolean isSpawnCancelled() { return getEntity().isSpawnCancelled(); }
    }
}
