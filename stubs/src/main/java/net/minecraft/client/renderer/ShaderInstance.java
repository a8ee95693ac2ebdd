// Stand-in for ShaderInstance (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
