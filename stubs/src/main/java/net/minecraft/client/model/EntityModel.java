// Stand-in for EntityModel (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
