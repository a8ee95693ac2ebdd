// Stand-in for VertexFormat (the game and its libraries are not available here): only what rickportal calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) { this.name = name; }

    @Override public String toString() { return name; }

    public enum Mode {
        QUADS;
    }
}
