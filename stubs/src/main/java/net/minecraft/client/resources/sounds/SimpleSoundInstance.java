// Stand-in for SimpleSoundInstance (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;

    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, RandomSource random, boolean looping, int delay, SoundInstance.Attenuation attenuation, double x, double y, double z, boolean relative) {
        this.location = location;
    }

    @Override public ResourceLocation m_7904_() { return location; } // getLocation

    @Override public String toString() { return "SimpleSoundInstance[" + location + "]"; }
}
