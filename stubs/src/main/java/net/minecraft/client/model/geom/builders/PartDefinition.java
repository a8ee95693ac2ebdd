// Stand-in for PartDefinition (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    /**
     * Unlike the game, the child is not stored on this part; a fresh empty part is returned.
     */
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) { return new PartDefinition(); } // addOrReplaceChild
}
