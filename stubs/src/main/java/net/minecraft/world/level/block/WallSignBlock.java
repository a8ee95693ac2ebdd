// Stand-in for WallSignBlock (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Unlike Minecraft's wall sign, this has no wood type, and placement keeps the dry north-facing
 * default instead of facing away from a wall.
 */
public class WallSignBlock extends Block implements EntityBlock {
    public static final DirectionProperty f_58064_ = BlockStateProperties.f_61374_; // FACING
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    public WallSignBlock(Properties props) { super(props); m_49959_(f_49792_.m_61090_().m_61124_(f_58064_, Direction.NORTH).m_61124_(WATERLOGGED, false)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_58064_, WATERLOGGED); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SignBlockEntity(pos, state); }
}
