// Stand-in for SoundEvent (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private SoundEvent(ResourceLocation location) { this.location = location; }
    public static SoundEvent m_262824_(ResourceLocation id) { return new SoundEvent(id); } // createVariableRangeEvent
    public ResourceLocation m_11660_() { return location; } // getLocation
    @Override public String toString() { return location.toString(); }
}
