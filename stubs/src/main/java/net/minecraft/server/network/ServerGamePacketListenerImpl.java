// Stand-in for ServerGamePacketListenerImpl (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.server.network;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_; // player
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) { this.server = server; this.f_9743_ = player; }
    public void m_9953_() {} // resetPosition: the integrated client reads positions from the server player
    public void m_9774_(double x, double y, double z, float yaw, float pitch) { f_9743_.m_7678_(x, y, z, yaw, pitch); } // teleport
}
