// Stand-in for PartPose (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.model.geom;

public class PartPose {
    public static final PartPose f_171404_ = new PartPose(); // ZERO

    /**
     * Ignores the offset.
     */
    public static PartPose m_171419_(float x, float y, float z) { return new PartPose(); } // offset
}
