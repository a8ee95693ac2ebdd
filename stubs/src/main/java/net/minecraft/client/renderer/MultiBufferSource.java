// Stand-in for MultiBufferSource (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type); // getBuffer

    static MultiBufferSource discarding() { VertexConsumer sink = new VertexConsumer() { }; return type -> sink; }
}
