// Stand-in for DefaultVertexFormat (the game and its libraries are not available here): only what rickportal calls.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("position_color"); // POSITION_COLOR
}
