// Stand-in for PinkPetalsBlock (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike Minecraft, placement here never adds petals to an existing patch or turns to face the
 * player; it takes the default state.
 */
public class PinkPetalsBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final IntegerProperty f_271373_ = BlockStateProperties.FLOWER_AMOUNT; // AMOUNT
    public PinkPetalsBlock(Properties props) { super(props); m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(f_271373_, 1)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(FACING, f_271373_); }
}
