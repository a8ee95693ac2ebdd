// Stand-in for ParticleOptions (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    String m_5942_(); // writeToString
}
