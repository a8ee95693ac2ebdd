// Stand-in for SoundInstance (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation m_7904_(); // getLocation

    static RandomSource m_235150_() { return RandomSource.m_216327_(); } // createUnseededRandom

    public enum Attenuation {
        NONE, LINEAR;
    }
}
