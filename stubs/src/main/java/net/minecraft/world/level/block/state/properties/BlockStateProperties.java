// Stand-in for BlockStateProperties (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final DirectionProperty f_61372_ = DirectionProperty.m_156949_("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN); // FACING
    /**
     * Values run north, south, west, east here, while the game's horizontal facing runs north,
     * east, south, west, which changes the order of possible states.
     */
    public static final DirectionProperty f_61374_ = DirectionProperty.m_156949_("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST); // HORIZONTAL_FACING
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
    public static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");
    public static final BooleanProperty HANGING = BooleanProperty.m_61465_("hanging");
    public static final BooleanProperty WATERLOGGED = BooleanProperty.m_61465_("waterlogged");
    public static final BooleanProperty OCCUPIED = BooleanProperty.m_61465_("occupied");
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.m_61587_("half", DoubleBlockHalf.class);
    public static final EnumProperty<DoorHingeSide> DOOR_HINGE = EnumProperty.m_61587_("hinge", DoorHingeSide.class);
    public static final EnumProperty<BedPart> BED_PART = EnumProperty.m_61587_("part", BedPart.class);
    public static final EnumProperty<SlabType> SLAB_TYPE = EnumProperty.m_61587_("type", SlabType.class);
    public static final IntegerProperty CANDLES = IntegerProperty.m_61631_("candles", 1, 4);
    public static final IntegerProperty FLOWER_AMOUNT = IntegerProperty.m_61631_("flower_amount", 1, 4);
}
