// Stand-in for Packet (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
