// Stand-in for SoundManager (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public synchronized void m_120367_(SoundInstance sound) { if (!playing.contains(sound)) playing.add(sound); } // play
    public synchronized void m_120399_(SoundInstance sound) { playing.remove(sound); } // stop
    public synchronized boolean m_120403_(SoundInstance sound) { return playing.contains(sound); } // isActive
    public synchronized List<SoundInstance> playing() { return List.copyOf(playing); }
}
