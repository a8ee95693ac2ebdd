// Stand-in for DustParticleOptions (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color; private final float scale;
    public DustParticleOptions(Vector3f color, float scale) { this.color = color; this.scale = scale; }
    public Vector3f m_252837_() { return color; } // getColor
    public float m_175813_() { return scale; } // getScale
    public String m_5942_() { return "minecraft:dust " + color.x + " " + color.y + " " + color.z + " " + scale; } // writeToString
}
