// Stand-in for LayerDefinition (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.model.geom.builders;

public class LayerDefinition {
    /**
     * Arguments are ignored.
     */
    public static LayerDefinition m_171565_(MeshDefinition mesh, int texWidth, int texHeight) { return new LayerDefinition(); } // create
}
