// Stand-in for ClientGamePacketListener (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
