// Stand-in for MeshDefinition (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.model.geom.builders;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition();

    public PartDefinition m_171576_() { return root; } // getRoot
}
