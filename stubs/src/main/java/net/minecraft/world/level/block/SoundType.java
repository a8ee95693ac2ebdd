// Stand-in for SoundType (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56743_ = new SoundType("metal", 1f, 1.5f); // METAL
    public static final SoundType f_56744_ = new SoundType("glass", 1f, 1f); // GLASS
    public static final SoundType f_56750_ = new SoundType("slime_block", 1f, 1f); // SLIME_BLOCK
    public final String name; public final float volume, pitch;
    public SoundType(String name, float volume, float pitch) { this.name = name; this.volume = volume; this.pitch = pitch; }
    @Override public String toString() { return "SoundType{" + name + "}"; }
}
