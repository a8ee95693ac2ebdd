// Stand-in for CandleBlock (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CandleBlock extends Block {
    public static final IntegerProperty f_152790_ = BlockStateProperties.CANDLES; // CANDLES
    public static final BooleanProperty f_152791_ = BlockStateProperties.LIT; // LIT
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    public CandleBlock(Properties props) { super(lit(props)); m_49959_(f_49792_.m_61090_().m_61124_(f_152790_, 1).m_61124_(f_152791_, false).m_61124_(WATERLOGGED, false)); }
    /**
     * Unlike Minecraft, the constructor itself overwrites the light function on the given
     * Properties, giving 3 per candle when lit and 0 otherwise.
     */
    private static Properties lit(Properties p) { p.lightEmission = s -> s.m_61143_(f_152791_) ? 3 * s.m_61143_(f_152790_) : 0; return p; }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_152790_, f_152791_, WATERLOGGED); }
}
