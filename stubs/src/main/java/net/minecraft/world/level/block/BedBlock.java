// Stand-in for BedBlock (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Unlike Minecraft's bed, this stub has no block entity, and placement gives the default
 * north-facing foot without checking room for the head.
 */
public class BedBlock extends Block {
    public static final DirectionProperty f_54117_ = BlockStateProperties.f_61374_; // FACING
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.BED_PART; // PART
    public static final BooleanProperty OCCUPIED = BlockStateProperties.OCCUPIED;
    public BedBlock(Properties props) { super(props); m_49959_(f_49792_.m_61090_().m_61124_(f_49440_, BedPart.FOOT).m_61124_(OCCUPIED, false).m_61124_(f_54117_, Direction.NORTH)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_54117_, f_49440_, OCCUPIED); }
}
