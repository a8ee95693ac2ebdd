// Stand-in for ModelLayers (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation f_171162_ = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "player"), "main"); // PLAYER
}
