// Stand-in for SimpleParticleType (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String id;
    public SimpleParticleType(String id) { this.id = id; }
    public String m_5942_() { return id; } // writeToString
    @Override public String toString() { return id; }
}
