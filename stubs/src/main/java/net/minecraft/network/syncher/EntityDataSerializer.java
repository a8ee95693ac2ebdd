// Stand-in for EntityDataSerializer (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default T m_7020_(T value) { return value; } // copy
}
