// Stand-in for Block (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour {
    protected final StateDefinition<Block, BlockState> f_49792_; // stateDefinition
    private BlockState defaultState;
    public Block(BlockBehaviour.Properties props) {
        super(props);
        StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>(this);
        m_7926_(b);
        f_49792_ = b.m_61101_(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { } // createBlockStateDefinition
    protected final void m_49959_(BlockState state) { defaultState = state; } // registerDefaultState
    public final BlockState m_49966_() { return defaultState; } // defaultBlockState
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; } // getStateDefinition
    public BlockState m_5573_(BlockPlaceContext ctx) { return m_49966_(); } // getStateForPlacement
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) { } // animateTick
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) { return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0); } // box
    public static int m_49956_(BlockState state) { return state == null ? 0 : state.id; } // getId
    public static BlockState m_49803_(int id) { BlockState s = BlockState.byId(id); return s == null ? Blocks.f_50016_.m_49966_() : s; } // stateById
    /**
     * An unregistered block gets block.unregistered here, while Minecraft's description id for an
     * unregistered block ends in unregistered_sadface.
     */
    public String m_7705_() { ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this); return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.'); } // getDescriptionId
    public MutableComponent m_49954_() { return Component.m_237115_(m_7705_()); } // getName
    public Item m_5456_() { Item i = BlockItem.BY_BLOCK.get(this); return i == null ? Items.f_41852_ : i; } // asItem
    @Override public String toString() { ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this); return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}"; }
}
