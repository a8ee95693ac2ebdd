// Stand-in for BlockEntityType (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> f_58918_ = reg("chest", Builder.m_155273_(ChestBlockEntity::new, Blocks.f_50087_).m_58966_(null)); // CHEST
    /**
     * Only one block is valid for this type here, while the game's sign type lists every standing
     * and wall sign.
     */
    public static final BlockEntityType<SignBlockEntity> f_58924_ = reg("sign", Builder.m_155273_(SignBlockEntity::new, Blocks.f_50159_).m_58966_(null)); // SIGN
    private final BlockEntitySupplier<? extends T> factory; private final Set<Block> validBlocks;
    /**
     * The dataType argument is dropped here, while the game keeps it as the type's data-fixer
     * type.
     */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Object dataType) { this.factory = factory; this.validBlocks = validBlocks; }
    public T m_155264_(BlockPos pos, BlockState state) { return factory.m_155267_(pos, state); } // create
    public boolean m_155262_(BlockState state) { return validBlocks.contains(state.m_60734_()); } // isValid
    @Override public String toString() { ResourceLocation id = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(this); return "BlockEntityType{" + id + "}"; }
    private static <T extends BlockEntity> BlockEntityType<T> reg(String id, BlockEntityType<T> type) { ForgeRegistries.BLOCK_ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type); return type; }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state); // create
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory; private final Set<Block> validBlocks;
        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) { this.factory = factory; this.validBlocks = validBlocks; }
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) { return new Builder<>(factory, Set.of(blocks)); } // of
        public BlockEntityType<T> m_58966_(Object dataType) { return new BlockEntityType<>(factory, validBlocks, dataType); } // build
    }
}
