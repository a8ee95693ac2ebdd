// Stand-in for BlockState (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    static final List<BlockState> BY_ID = new ArrayList<>();
    private final Block block; private final Map<Property<?>, Comparable<?>> values; public final int id;
    /**
     * Each new state takes the next number in one global list, so ids follow creation order, while
     * the game numbers states when it builds its block-state id map.
     */
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = values; synchronized (BY_ID) { id = BY_ID.size(); BY_ID.add(this); } }
    public static BlockState byId(int id) { synchronized (BY_ID) { return id >= 0 && id < BY_ID.size() ? BY_ID.get(id) : null; } }
    public Block m_60734_() { return block; } // getBlock
    public Map<Property<?>, Comparable<?>> m_61148_() { return values; } // getValues
    public boolean m_61138_(Property<?> p) { return values.containsKey(p); } // hasProperty
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) { // getValue
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return (T) v;
    }
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) { // setValue
        Comparable<?> old = values.get(p);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (old.equals(value)) return this;
        if (!p.accepts(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block + ", it is not an allowed value");
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values); m.put(p, value);
        return block.m_49965_().state(m);
    }
    public boolean m_60713_(Block b) { return block == b; } // is(Block)
    public boolean m_204336_(TagKey<Block> tag) { return BlockTags.contains(tag, block); } // is(TagKey)
    public boolean m_60795_() { return block.properties().isAir; } // isAir
    public boolean m_247087_() { return block.properties().replaceable; } // canBeReplaced
    /**
     * Here any non-air block with a non-empty collision shape counts as solid, while the game also
     * requires that shape's box to be large enough, by average size or full height, and honours
     * forced solid flags.
     */
    public boolean isSolid() { return !block.properties().isAir && !m_60812_(null, BlockPos.f_121853_).m_83281_(); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.properties().destroyTime; } // getDestroySpeed
    public int getLightEmission(BlockGetter level, BlockPos pos) { return block.properties().lightEmission.applyAsInt(this); }
    public boolean m_155947_() { return block instanceof EntityBlock; } // hasBlockEntity
    public FluidState m_60819_() { return block.properties().fluid != null ? block.properties().fluid.m_76145_() : Fluids.f_76191_.m_76145_(); } // getFluidState
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return block.m_5940_(this, level, pos, CollisionContext.m_82749_()); } // getShape
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.m_5939_(this, level, pos, CollisionContext.m_82749_()); } // getCollisionShape
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) { return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit); } // use
    public BlockState m_60717_(Rotation r) { return block.m_6843_(this, r); } // rotate
    public BlockState m_60715_(Mirror m) { return block.m_6943_(this, m); } // mirror
    @Override public String toString() {
        String s = block.toString();
        return values.isEmpty() ? s : s + values.entrySet().stream().map(e -> e.getKey().m_61708_() + "=" + e.getValue().toString().toLowerCase()).collect(Collectors.joining(",", "[", "]"));
    }
    @Override public boolean equals(Object o) { return this == o || o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return 31 * System.identityHashCode(block) + values.hashCode(); }
}
