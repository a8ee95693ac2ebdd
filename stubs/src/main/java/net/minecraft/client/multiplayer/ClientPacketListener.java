// Stand-in for ClientPacketListener (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final MinecraftServer server;

    public ClientPacketListener(MinecraftServer server) { this.server = server; }

    public Collection<PlayerInfo> m_105142_() { // getOnlinePlayers: the tab list of the integrated server
        List<PlayerInfo> out = new ArrayList<>();
        for (ServerPlayer p : server.m_6846_().m_11314_()) out.add(new PlayerInfo(p.m_36316_()));
        return out;
    }
}
