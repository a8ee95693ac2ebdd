// Stand-in for ServerLevel (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator terrain, int minY, int height) { super(dimension, false, terrain, minY, height); this.server = server; }
    @Override public MinecraftServer m_7654_() { return server; } // getServer
    public ServerLevel m_6018_() { return this; } // getLevel
    public DimensionDataStorage m_8895_() { return dataStorage; } // getDataStorage
    public void m_8733_(BlockPos pos, float angle) { spawnPos = pos.m_7949_(); } // setDefaultSpawnPos
    @Override public List<ServerPlayer> m_6907_() { List<ServerPlayer> out = new ArrayList<>(); for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p); return out; } // players
    /**
     * Always returns true in this stub, whereas the game returns false and adds nothing when the
     * entity or one of its passengers has a UUID already loaded in the level.
     */
    public boolean m_47205_(Entity e) { m_7967_(e); for (Entity p : e.m_20197_()) m_47205_(p); return true; } // addFreshEntityWithPassengers
    /**
     * Sends nothing and returns the count of all live players here, while the game returns only
     * the number of players it actually sent the particles to.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return m_6907_().size(); } // sendParticles

    public void tick() { // one game tick of this level: entities (players between their tick events), then block entity tickers
        advanceTime();
        for (Entity e : entityList()) {
            if (e.m_213877_()) { removeEntity(e); continue; }
            if (e instanceof Player p) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
                e.m_8119_();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            } else e.m_8119_();
            if (e.m_213877_()) removeEntity(e);
        }
        for (BlockEntity be : blockEntityList()) tickBlockEntity(be);
    }
    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        if (be.m_58901_()) return;
        BlockPos pos = be.m_58899_();
        BlockState state = m_8055_(pos);
        if (!(state.m_60734_() instanceof EntityBlock eb)) return;
        BlockEntityTicker<T> ticker = (BlockEntityTicker<T>) eb.m_142354_(this, state, be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, pos, state, be);
    }
    public @Nullable Entity m_8791_(UUID id) { for (Entity e : entityList()) if (e.m_20148_().equals(id)) return e; return null; } // getEntity(UUID)
    public Iterable<Entity> m_8583_() { return entityList(); } // getAllEntities
}
