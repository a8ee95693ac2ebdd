// Stand-in for ITeleporter (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.common.util;

import java.util.function.Function;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ITeleporter {
    // repositionEntity.apply(spawnPortal) makes the entity in destWorld; the teleporter then places it
    default Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw, Function<Boolean, Entity> repositionEntity) { return repositionEntity.apply(true); }
}
