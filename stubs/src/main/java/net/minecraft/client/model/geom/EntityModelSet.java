// Stand-in for EntityModelSet (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.model.geom;

public class EntityModelSet {
    public ModelPart m_171103_(ModelLayerLocation layer) { return new ModelPart(); } // bakeLayer
}
