// Stand-in for PacketDistributor (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final double TRACKING_RANGE = 128.0; // stand-in: players this close to an entity, in its level, track it

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((server, player) -> player == null ? List.of() : List.of(player));
    /**
     * Forge takes the players the server's chunk tracker lists for the entity, with a range set
     * per entity type; this stub takes every player in the entity's level within a fixed 128
     * blocks, plus the entity itself when it is a player.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((server, entity) -> {
        List<ServerPlayer> out = new ArrayList<>();
        if (entity instanceof ServerPlayer self) out.add(self);
        for (ServerPlayer p : playersIn(entity.m_9236_()))
            if (p != entity && p.m_20280_(entity) <= TRACKING_RANGE * TRACKING_RANGE) out.add(p);
        return out;
    });
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((server, point) -> {
        List<ServerPlayer> out = new ArrayList<>();
        ServerLevel level = server == null ? null : server.m_129880_(point.dim);
        if (level == null) return out;
        for (ServerPlayer p : playersIn(level)) {
            double dx = p.m_20185_() - point.x, dy = p.m_20186_() - point.y, dz = p.m_20189_() - point.z;
            if (p != point.excluded && dx * dx + dy * dy + dz * dz < point.r2 * point.r2) out.add(p);
        }
        return out;
    });

    private final BiFunction<MinecraftServer, T, List<ServerPlayer>> selector;
    private PacketDistributor(BiFunction<MinecraftServer, T, List<ServerPlayer>> selector) { this.selector = selector; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> selector.apply(ServerLifecycleHooks.getCurrentServer(), input.get())); }

    private static List<ServerPlayer> playersIn(Level level) {
        List<ServerPlayer> out = new ArrayList<>();
        if (level != null) for (Player p : level.m_6907_()) if (p instanceof ServerPlayer sp) out.add(sp);
        return out;
    }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        PacketTarget(Supplier<List<ServerPlayer>> players) { this.players = players; }
        public List<ServerPlayer> players() { return players.get(); }
    }

    public static class TargetPoint {
        final ServerPlayer excluded;
        final double x, y, z, r2;
        final ResourceKey<Level> dim;
        public TargetPoint(ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) { this.excluded = excluded; this.x = x; this.y = y; this.z = z; this.r2 = r2; this.dim = dim; }
        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) { this(null, x, y, z, r2, dim); }
    }
}
