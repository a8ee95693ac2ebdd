// Stand-in for VertexConsumer (the game and its libraries are not available here): only what rickportal calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    default VertexConsumer m_5483_(double x, double y, double z) { return this; } // vertex
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { return this; } // vertex
    default VertexConsumer m_6122_(int r, int g, int b, int a) { return this; } // color
    default VertexConsumer m_7421_(float u, float v) { return this; } // uv
    default VertexConsumer m_86008_(int overlay) { return this; } // overlayCoords
    default VertexConsumer m_85969_(int light) { return this; } // uv2
    default VertexConsumer m_5601_(float x, float y, float z) { return this; } // normal
    default void m_5752_() { } // endVertex
}
