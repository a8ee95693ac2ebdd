// Stand-in for RenderSystem (the game and its libraries are not available here): only what rickportal calls.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import com.mojang.blaze3d.platform.GlStateManager;
import net.minecraft.client.renderer.ShaderInstance;

/**
 * Empty bodies; the real methods set OpenGL state.
 */
public class RenderSystem {
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) { }
    public static void defaultBlendFunc() { }
    public static void enableCull() { }
    public static void disableCull() { }
    public static void enableDepthTest() { }
    public static void depthMask(boolean mask) { }
    public static void setShader(Supplier<ShaderInstance> shader) { }
    public static void setShaderColor(float r, float g, float b, float a) { }
}
