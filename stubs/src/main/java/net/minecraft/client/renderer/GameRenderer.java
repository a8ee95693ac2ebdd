// Stand-in for GameRenderer (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private final Camera mainCamera = new Camera();

    /**
     * This is never null here, but in the game it is null until shaders load.
     */
    public static ShaderInstance m_172811_() { return POSITION_COLOR; } // getPositionColorShader
    public Camera m_109153_() { return mainCamera; } // getMainCamera
}
