// Stand-in for CubeDeformation (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0.0F); // NONE

    /**
     * Grow is ignored.
     */
    public CubeDeformation(float grow) { }
}
