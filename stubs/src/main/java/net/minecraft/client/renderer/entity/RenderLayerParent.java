// Stand-in for RenderLayerParent (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    M m_7200_(); // getModel
}
