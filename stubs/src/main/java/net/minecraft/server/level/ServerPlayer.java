// Stand-in for ServerPlayer (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_; // server
    public ServerGamePacketListenerImpl f_8906_; // connection

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0F, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
    }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); } // serverLevel
    @Override public MinecraftServer m_20194_() { return f_8924_; } // getServer
    public void openTrading(MerchantMenu menu, Component title) { // the game sends this player's client the trading screen: here it opens on the next client tick
        Minecraft mc = Minecraft.m_91087_();
        if (this == mc.serverPlayer()) mc.m_6937_(() -> mc.m_91152_(new MerchantScreen(menu, title)));
    }

    // same level: a plain move; another level: EntityTravelToDimensionEvent (cancel = stay), move between the levels' lists, PlayerChangedDimensionEvent
    public void m_8999_(ServerLevel dest, double x, double y, double z, float yaw, float pitch) { // teleportTo
        if (dest == m_9236_()) { m_19877_(); m_7678_(x, y, z, yaw, pitch); m_5616_(yaw); return; }
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, dest.m_46472_()))) return;
        m_19877_();
        ResourceKey<Level> from = m_9236_().m_46472_();
        moveToLevel(dest);
        m_7678_(x, y, z, yaw, pitch);
        m_5616_(yaw);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, dest.m_46472_()));
    }
    private void moveToLevel(ServerLevel dest) {
        m_9236_().removeEntity(this);
        m_284127_(dest);
        unsetRemoved();
        dest.m_7967_(this);
    }
    /**
     * No respawn or position packets go to any client here, unlike the game's changeDimension;
     * only the level lists, the position and the two Forge events change.
     */
    @Override
    public @Nullable Entity changeDimension(ServerLevel dest, ITeleporter teleporter) { // the player object itself moves
        if (!(m_9236_() instanceof ServerLevel current) || m_213877_()) return null;
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, dest.m_46472_()))) return null;
        ResourceKey<Level> from = current.m_46472_();
        m_19877_();
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        float yaw = m_146908_(), pitch = m_146909_();
        Entity placed = teleporter.placeEntity(this, current, dest, yaw, spawnPortal -> { moveToLevel(dest); m_7678_(x, y, z, yaw, pitch); return this; });
        if (m_9236_() != dest) moveToLevel(dest);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, dest.m_46472_()));
        return placed;
    }
}
