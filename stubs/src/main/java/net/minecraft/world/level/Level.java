// Stand-in for Level (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Keeps changed blocks in a map keyed by packed position, over a terrain that gives one state per
 * height. Block entities and entities live in collections that the second constructor lets another
 * level share. Minecraft stores blocks in chunk sections instead.
 */
public class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld")); // OVERWORLD
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether")); // NETHER
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end")); // END
    public final boolean f_46443_; // isClientSide
    public final RandomSource f_46441_ = RandomSource.m_216327_(); // random
    protected final ResourceKey<Level> dimension;
    protected final ChunkGenerator terrain;
    protected final int minY, height;
    protected final Map<Long, BlockState> blocks;
    protected final Map<Long, BlockEntity> blockEntities;
    protected final List<Entity> entities;
    protected final Map<Long, LevelChunk> chunks;
    protected final long[] time;
    protected BlockPos spawnPos;
    private final DamageSources damageSources = new DamageSources();
    private final RecipeManager recipes = new RecipeManager();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, ChunkGenerator terrain, int minY, int height) {
        this.dimension = dimension; this.f_46443_ = clientSide; this.terrain = terrain; this.minY = minY; this.height = height;
        blocks = new HashMap<>(); blockEntities = new LinkedHashMap<>(); entities = new ArrayList<>(); chunks = new HashMap<>(); time = new long[1];
        spawnPos = new BlockPos(0, terrain.layerCount() > 0 ? minY + terrain.layerCount() : Math.max(minY, Math.min(64, minY + height - 1)), 0);
    }
    protected Level(Level shared, boolean clientSide) { // a view sharing another level's blocks, block entities and entities
        dimension = shared.dimension; f_46443_ = clientSide; terrain = shared.terrain; minY = shared.minY; height = shared.height;
        blocks = shared.blocks; blockEntities = shared.blockEntities; entities = shared.entities; chunks = shared.chunks; time = shared.time; spawnPos = shared.spawnPos;
    }

    public boolean m_5776_() { return f_46443_; } // isClientSide
    public ResourceKey<Level> m_46472_() { return dimension; } // dimension
    public RandomSource m_213780_() { return f_46441_; } // getRandom
    public long m_46467_() { return time[0]; } // getGameTime
    public void advanceTime() { time[0]++; }
    public @Nullable MinecraftServer m_7654_() { return null; } // getServer
    public RegistryAccess m_9598_() { MinecraftServer s = m_7654_(); return s != null ? s.m_206579_() : RegistryAccess.EMPTY; } // registryAccess
    public RecipeManager m_7465_() { return recipes; } // getRecipeManager
    public DamageSources m_269111_() { return damageSources; } // damageSources
    /**
     * Gives a fresh DifficultyInstance and ignores the position, while Minecraft derives it from
     * the level's difficulty and the chunk's inhabited time.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); } // getCurrentDifficultyAt
    public int m_141937_() { return minY; } // getMinBuildHeight
    public int m_151558_() { return minY + height; } // getMaxBuildHeight
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < minY || pos.m_123342_() >= minY + height; } // isOutsideBuildHeight
    public BlockPos m_220360_() { return spawnPos; } // getSharedSpawnPos

    // blocks
    @Override public BlockState m_8055_(BlockPos pos) { // getBlockState
        BlockState s = blocks.get(pos.m_121878_());
        if (s != null) return s;
        // Outside the build height this stub gives plain air, where Minecraft gives void air.
        return m_151570_(pos) ? Blocks.f_50016_.m_49966_() : terrain.stateAt(pos.m_123342_() - minY);
    }
    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); } // getFluidState
    /**
     * The flags are ignored: no neighbour updates, shape updates, onPlace or onRemove calls and no
     * client sync happen here, unlike Minecraft.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { // setBlock
        if (m_151570_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        long key = pos.m_121878_();
        if (state == terrain.stateAt(pos.m_123342_() - minY)) blocks.remove(key); else blocks.put(key, state);
        m_46745_(pos);
        BlockEntity be = blockEntities.get(key);
        if (be != null && (old.m_60734_() != state.m_60734_() || !(state.m_60734_() instanceof EntityBlock))) { blockEntities.remove(key); be.m_7651_(); be = null; }
        if (be != null) be.m_155250_(state);
        else if (state.m_60734_() instanceof EntityBlock eb) { BlockEntity created = eb.m_142194_(pos.m_7949_(), state); if (created != null) m_151523_(created); }
        return true;
    }
    /**
     * Always writes air and ignores moving, whereas Minecraft leaves the block's own fluid behind,
     * so a waterlogged block turns to water.
     */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); } // removeBlock
    public boolean m_46961_(BlockPos pos, boolean drop) { return m_46953_(pos, drop, null); } // destroyBlock
    /**
     * Drops only the block's own item, not its loot table, and fires no break level event, unlike
     * Minecraft.
     */
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) { // destroyBlock
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && !f_46443_ && state.m_60734_().m_5456_() != Items.f_41852_)
            m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(state.m_60734_().m_5456_())));
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
    @Override public @Nullable BlockEntity m_7702_(BlockPos pos) { return pos == null ? null : blockEntities.get(pos.m_121878_()); } // getBlockEntity
    public void m_151523_(BlockEntity be) { be.m_142339_(this); BlockEntity old = blockEntities.put(be.m_58899_().m_121878_(), be); if (old != null && old != be) old.m_7651_(); } // setBlockEntity
    public List<BlockEntity> blockEntityList() { return new ArrayList<>(blockEntities.values()); }
    /**
     * This does nothing here, while Minecraft passes the event to its listeners.
     */
    public void m_46796_(int event, BlockPos pos, int data) { } // levelEvent
    /**
     * Empty in this stub, where Minecraft sends the change on to renderers or clients.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { } // sendBlockUpdated
    public boolean isSolid(BlockPos pos) { BlockState s = m_8055_(pos); return !s.m_60795_() && !s.m_60812_(this, pos).m_83281_(); }

    // heights and chunks
    public int m_6924_(Heightmap.Types type, int x, int z) { // getHeight: one above the topmost matching block
        for (int y = minY + height - 1; y >= minY; y--) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = m_8055_(p);
            if (s.m_60795_()) continue;
            if (type == Heightmap.Types.WORLD_SURFACE) return y + 1;
            if (type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES && s.m_204336_(BlockTags.f_13035_)) continue;
            if (isSolid(p) || !m_6425_(p).m_76178_()) return y + 1;
        }
        return minY;
    }
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_()); } // getHeightmapPos
    public LevelChunk m_6325_(int cx, int cz) { return chunks.computeIfAbsent(((long) cx << 32) ^ (cz & 0xFFFFFFFFL), k -> new LevelChunk(this, cx, cz)); } // getChunk
    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); } // getChunkAt

    // entities
    public boolean m_7967_(Entity e) { if (e instanceof net.minecraft.world.entity.Mob m && m.isSpawnCancelled()) return false; if (!entities.contains(e)) entities.add(e); return true; } // addFreshEntity (Forge blocks a mob whose spawn was cancelled)
    public void removeEntity(Entity e) { entities.remove(e); }
    public List<Entity> entityList() { return new ArrayList<>(entities); }
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> pred) { // getEntities
        List<Entity> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && (pred == null || pred.test(e))) out.add(e);
        return out;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> pred) { // getEntitiesOfClass
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) if (cls.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && (pred == null || pred.test(cls.cast(e)))) out.add(cls.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, null); } // getEntitiesOfClass
    public List<? extends Player> m_6907_() { List<Player> out = new ArrayList<>(); for (Entity e : entities) if (e instanceof Player p && !p.m_213877_()) out.add(p); return out; } // players
    public @Nullable Player m_46003_(UUID id) { for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p; return null; } // getPlayerByUUID

    // collisions and ray casts
    public List<AABB> blockCollisions(AABB box) {
        List<AABB> out = new ArrayList<>();
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_) - 1; y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = m_8055_(p);
                    if (s.m_60795_()) continue;
                    for (AABB a : s.m_60812_(this, p).m_83299_()) { AABB w = a.m_82386_(x, y, z); if (w.m_82381_(box)) out.add(w); }
                }
        return out;
    }
    /**
     * Only block shapes are checked. The entity argument is ignored, and entity collision shapes
     * and the world border are never consulted, unlike Minecraft.
     */
    public boolean m_45756_(@Nullable Entity entity, AABB box) { return blockCollisions(box).isEmpty(); } // noCollision
    /**
     * The fluid mode is never used, so a ray never stops on a fluid even with Fluid.ANY, unlike
     * Minecraft. The walk also gives up after 4096 cells.
     */
    public BlockHitResult m_45547_(ClipContext ctx) { // clip
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int ex = (int) Math.floor(to.f_82479_), ey = (int) Math.floor(to.f_82480_), ez = (int) Math.floor(to.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy), tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        for (int i = 0; i < 4096; i++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockHitResult hit = clipBlock(ctx, p, from, to);
            if (hit != null) return hit;
            if (x == ex && y == ey && z == ez) break;
            if (tx <= ty && tx <= tz) { if (tx > 1) break; x += sx; tx += tdx; }
            else if (ty <= tz) { if (ty > 1) break; y += sy; ty += tdy; }
            else { if (tz > 1) break; z += sz; tz += tdz; }
        }
        return BlockHitResult.m_82426_(to, Direction.m_122372_((float) -dx, (float) -dy, (float) -dz), BlockPos.m_274446_(to));
    }
    private @Nullable BlockHitResult clipBlock(ClipContext ctx, BlockPos p, Vec3 from, Vec3 to) {
        BlockState s = m_8055_(p);
        if (s.m_60795_()) return null;
        // VISUAL takes the same outline shape as OUTLINE here, while Minecraft uses the block's
        // visual shape for it.
        VoxelShape shape = ctx.blockMode() == ClipContext.Block.COLLIDER ? s.m_60812_(this, p) : s.m_60808_(this, p);
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        double best = Double.MAX_VALUE; Direction face = null;
        for (AABB local : shape.m_83299_()) {
            AABB b = local.m_82386_(p.m_123341_(), p.m_123342_(), p.m_123343_());
            double[] t = {0, 1}; int[] axis = {-1};
            if (!slab(from.f_82479_, dx, b.f_82288_, b.f_82291_, t, axis, 0) || !slab(from.f_82480_, dy, b.f_82289_, b.f_82292_, t, axis, 1) || !slab(from.f_82481_, dz, b.f_82290_, b.f_82293_, t, axis, 2)) continue;
            if (t[0] < best) {
                best = t[0];
                face = axis[0] == 0 ? (dx > 0 ? Direction.WEST : Direction.EAST) : axis[0] == 1 ? (dy > 0 ? Direction.DOWN : Direction.UP) : axis[0] == 2 ? (dz > 0 ? Direction.NORTH : Direction.SOUTH)
                        : Direction.m_122372_((float) -dx, (float) -dy, (float) -dz);
            }
        }
        return face == null ? null : new BlockHitResult(from.m_82520_(dx * best, dy * best, dz * best), face, p, false);
    }
    private static boolean slab(double p, double d, double lo, double hi, double[] t, int[] axis, int a) {
        if (Math.abs(d) < 1e-12) return p >= lo && p <= hi;
        double t1 = (lo - p) / d, t2 = (hi - p) / d, near = Math.min(t1, t2);
        if (near > t[0]) { t[0] = near; axis[0] = a; }
        t[1] = Math.min(t[1], Math.max(t1, t2));
        return t[0] <= t[1];
    }

    // explosions, sounds, particles
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction mode) { return m_255391_(source, x, y, z, radius, false, mode); } // explode
    /**
     * Every mode but NONE breaks blocks, and no game rule is checked, unlike Minecraft.
     */
    public Explosion m_255391_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction mode) { // explode
        Explosion ex = new Explosion(this, source, x, y, z, radius, fire, mode != ExplosionInteraction.NONE);
        if (!f_46443_) ex.run();
        return ex;
    }
    /**
     * Both playSound overloads and addParticle are empty in this stub, while Minecraft plays or
     * sends them.
     */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { } // playSound
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { } // playSound
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { } // addParticle

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT;
    }
}

