// Stand-in for PlayerList (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> m_11314_() { return players; } // getPlayers
    public @Nullable ServerPlayer m_11259_(UUID id) { for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p; return null; } // getPlayer
    private final java.util.Map<UUID, CompoundTag> playerData = new java.util.HashMap<>(); // what the player data files hold
    public ServerPlayer joinPlayer(String name) { return joinPlayer(name, null); }
    public ServerPlayer joinPlayer(String name, @Nullable java.util.function.Consumer<ServerPlayer> connection) { // an offline-mode player at the overworld spawn, with its saved data; its client connected before the login event
        ServerLevel level = server.m_129783_();
        ServerPlayer sp = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        BlockPos spawn = level.m_220360_();
        sp.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0f, 0.0f);
        if (playerData.containsKey(sp.m_20148_())) sp.m_20258_(playerData.get(sp.m_20148_()));
        players.add(sp);
        level.m_7967_(sp);
        if (connection != null) connection.accept(sp);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
        return sp;
    }
    public void m_11286_(ServerPlayer sp) { playerData.put(sp.m_20148_(), sp.m_20240_(new CompoundTag())); sp.m_9236_().removeEntity(sp); players.remove(sp); } // remove: the player logs out, its data saved
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) { // respawn: a new player object at the overworld spawn, Forge's persisted data carried over
        ServerLevel level = server.m_129783_();
        old.m_9236_().removeEntity(old);
        ServerPlayer sp = new ServerPlayer(server, level, old.m_36316_());
        CompoundTag persisted = old.getPersistentData();
        if (persisted.m_128441_("PlayerPersisted")) sp.getPersistentData().m_128365_("PlayerPersisted", persisted.m_128469_("PlayerPersisted").m_6426_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(sp, old, !keepEverything));
        BlockPos spawn = level.m_220360_();
        sp.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0f, 0.0f);
        int i = players.indexOf(old);
        if (i >= 0) players.set(i, sp); else players.add(sp);
        level.m_7967_(sp);
        return sp;
    }
}
