// Stand-in for BlockEntity (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level f_58857_; // level
    protected final BlockPos f_58858_; // worldPosition
    protected boolean f_58859_; // remove
    private BlockState blockState; private boolean changed;
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; this.f_58858_ = pos.m_7949_(); this.blockState = state; }
    public BlockEntityType<?> m_58903_() { return type; } // getType
    public Level m_58904_() { return f_58857_; } // getLevel
    public void m_142339_(Level level) { f_58857_ = level; } // setLevel
    public boolean m_58898_() { return f_58857_ != null; } // hasLevel
    public BlockPos m_58899_() { return f_58858_; } // getBlockPos
    public BlockState m_58900_() { return blockState; } // getBlockState
    public void m_155250_(BlockState state) { blockState = state; } // setBlockState
    /**
     * This only raises the flag read by isChanged, while the game's setChanged also marks the
     * chunk dirty through the level and updates comparator neighbours.
     */
    public void m_6596_() { changed = true; } // setChanged
    public boolean isChanged() { return changed; }
    public boolean m_58901_() { return f_58859_; } // isRemoved
    public void m_7651_() { f_58859_ = true; } // setRemoved
    public void clearRemoved() { f_58859_ = false; }
    protected void m_183515_(CompoundTag tag) { } // saveAdditional
    public void m_142466_(CompoundTag tag) { } // load
    public CompoundTag m_5995_() { return new CompoundTag(); } // getUpdateTag
    public Packet<ClientGamePacketListener> m_58483_() { return null; } // getUpdatePacket
    public AABB getRenderBoundingBox() { return new AABB(f_58858_); }
    public void onLoad() { }
    public CompoundTag saveWithoutMetadata() { CompoundTag t = new CompoundTag(); m_183515_(t); return t; }
    public CompoundTag saveWithFullMetadata() {
        CompoundTag t = saveWithoutMetadata(); ResourceLocation id = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type);
        if (id != null) t.m_128359_("id", id.toString());
        t.m_128405_("x", f_58858_.m_123341_()); t.m_128405_("y", f_58858_.m_123342_()); t.m_128405_("z", f_58858_.m_123343_());
        return t;
    }
    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        BlockEntityType<?> type = id == null ? null : ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id);
        if (type == null) return null;
        // An exception from the factory or from load escapes here, while the game's loadStatic
        // catches and logs it and returns null.
        BlockEntity be = type.m_155264_(pos, state); be.m_142466_(tag); return be;
    }
    @Override public String toString() { return getClass().getSimpleName() + "@" + f_58858_; }
}
