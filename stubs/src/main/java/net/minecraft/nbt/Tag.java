// Stand-in for Tag (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_(); // getId
    Tag m_6426_(); // copy
    String m_7916_(); // getAsString
}
