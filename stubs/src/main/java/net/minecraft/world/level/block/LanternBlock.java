// Stand-in for LanternBlock (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LanternBlock extends Block {
    public static final BooleanProperty f_153459_ = BlockStateProperties.HANGING; // HANGING
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Each shape here is a single box, whereas the game's lantern shapes join a wider body to a
     * narrower top piece.
     */
    private static final VoxelShape STANDING = m_49796_(5, 0, 5, 11, 9, 11), HANGING = m_49796_(5, 1, 5, 11, 10, 11);
    public LanternBlock(Properties props) { super(props); m_49959_(f_49792_.m_61090_().m_61124_(f_153459_, false).m_61124_(WATERLOGGED, false)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_153459_, WATERLOGGED); }
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter level, BlockPos pos, CollisionContext ctx) { return s.m_61143_(f_153459_) ? HANGING : STANDING; }
}
