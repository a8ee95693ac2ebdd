/*
 * Defines a thin, flat portal block that can face any of six directions and carries a block entity
 * holding its link target. Placement, rotation and mirroring only change FACING; FACING alone
 * picks the thin hit shape. Entities touching the block are teleported through PortalTeleport, but
 * only once the block entity has both a linked position and a linked dimension. The block entity's
 * server tick is wired in through a ticker that applies only to the PORTAL block entity type.
 */
package com.obbemex.rickportal.block;

import com.obbemex.rickportal.blockentity.ModBlockEntities;
import com.obbemex.rickportal.blockentity.PortalBlockEntity;
import com.obbemex.rickportal.util.PortalTeleport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Тонкий блок-плоскость любой из шести ориентаций (FACING = сторона куба, к которой
 * прислонен портал). PART 0..3 — квадрант 2x2; частицы рисует только квадрант 0.
 */
public class PortalBlock extends Block implements EntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final IntegerProperty PART = IntegerProperty.m_61631_("part", 0, 3);

    public static final BooleanProperty EVIL = BooleanProperty.m_61465_("evil");
    /**
     * Box coordinates are in sixteenths of a block; each plane is 2.5 units thick and sits 1 unit
     * in from the cell edge opposite its FACING, e.g. NORTH spans z 12.5 to 15.
     */
    private static final VoxelShape NORTH = Block.m_49796_(0, 0, 12.5, 16, 16, 15);
    private static final VoxelShape SOUTH = Block.m_49796_(0, 0, 1, 16, 16, 3.5);
    private static final VoxelShape WEST = Block.m_49796_(12.5, 0, 0, 15, 16, 16);
    private static final VoxelShape EAST = Block.m_49796_(1, 0, 0, 3.5, 16, 16);
    private static final VoxelShape UP = Block.m_49796_(0, 1, 0, 16, 3.5, 16);
    private static final VoxelShape DOWN = Block.m_49796_(0, 12.5, 0, 16, 15, 16);

    public enum PortalSlot { A, B }
    /**
     * Fixed per block instance at construction and exposed read-only through getSlot.
     */
    private final PortalSlot slot;

    public PortalBlock(Properties props, PortalSlot slot) {
        super(props);
        this.slot = slot;
        // Default state is facing SOUTH, quadrant 0, not evil; all three properties must also be
        // registered in the state builder below.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.SOUTH)
                .m_61124_(PART, 0)
                .m_61124_(EVIL, false));
    }

    public PortalSlot getSlot() { return slot; }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        b.m_61104_(FACING, PART, EVIL);
    }

    @Override
    public @Nullable BlockState m_5573_(BlockPlaceContext ctx) {
        // A freshly placed block is always quadrant 0 and not evil, with its facing taken from the
        // placement context.
        return m_49966_().m_61124_(FACING, ctx.m_43719_()).m_61124_(PART, 0).m_61124_(EVIL, false);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is turned into the rotation the mirror implies for the current facing, then
        // applied to the whole state.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    private VoxelShape plane(BlockState s) {
        // The switch covers all six directions, so no default branch is required.
        return switch (s.m_61143_(FACING)) {
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case EAST -> EAST;
            case UP -> UP;
            case DOWN -> DOWN;
        };
    }

    @Override
    public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) {
        return plane(s);
    }

    @Override
    public VoxelShape m_6079_(BlockState s, BlockGetter w, BlockPos p) {
        return plane(s);
    }

    @Override
    public VoxelShape m_5939_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) {
        // These two shape queries return the empty shape, unlike the two above that return the
        // thin plane.
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_7952_(BlockState s, BlockGetter w, BlockPos p) {
        return Shapes.m_83040_();
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Teleporting runs only on the server and only when the block entity at this position is a
        // PortalBlockEntity.
        if (level.f_46443_ || !(level.m_7702_(pos) instanceof PortalBlockEntity be)) return;
        // An unlinked portal, missing either its position or its dimension, does nothing on
        // contact.
        if (be.getLinkedPos() == null || be.getLinkedDim() == null) return;
        PortalTeleport.tryTeleport(entity, be, state.m_61143_(FACING));
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource rand) {
        // Only quadrant 0 emits particles, so a 2x2 portal spawns them from one cell rather than
        // four.
        if (state.m_61143_(PART) != 0) return;
        // nextInt(5) is zero one time in five on average, which throttles particles to about 20%
        // of animation ticks.
        if (rand.m_188503_(5) != 0) return;
        PortalTeleport.spawnPortalParticles(level, pos, state.m_61143_(FACING), state.m_61143_(EVIL));
    }

    @Override
    public @Nullable BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PortalBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return createTickerHelper(type, ModBlockEntities.PORTAL.get(),
                (l, p, s, be) -> PortalBlockEntity.serverTick(l, p, s, be));
    }

    @SuppressWarnings("unchecked")
    private static <E extends BlockEntity, A extends BlockEntity> @Nullable BlockEntityTicker<A> createTickerHelper(
            BlockEntityType<A> given, BlockEntityType<E> expected, BlockEntityTicker<? super E> ticker) {
        // Returns the ticker only when the requested type is exactly the expected one; otherwise
        // null, so other block entity types get no ticker.
        return expected == given ? (BlockEntityTicker<A>) ticker : null;
    }
}
