// Stand-in for MusicManager (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.sounds;

public class MusicManager {
    public void m_120186_() { } // stopPlaying
}
