// Stand-in for BufferBuilder (the game and its libraries are not available here): only what rickportal calls.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { } // begin
}
