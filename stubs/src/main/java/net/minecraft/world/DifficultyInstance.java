// Stand-in for DifficultyInstance (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effective;
    public DifficultyInstance(float effective) { this.effective = effective; }
    public float m_19056_() { return effective; } // getEffectiveDifficulty
}
