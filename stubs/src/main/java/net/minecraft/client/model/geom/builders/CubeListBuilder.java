// Stand-in for CubeListBuilder (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.model.geom.builders;

/**
 * Nothing is recorded.
 */
public class CubeListBuilder {
    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); } // create
    public CubeListBuilder m_171514_(int u, int v) { return this; } // texOffs
    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation def) { return this; } // addBox
}
