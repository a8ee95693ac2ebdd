// Stand-in for BlockGetter (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos); // getBlockState
    FluidState m_6425_(BlockPos pos); // getFluidState
    @Nullable BlockEntity m_7702_(BlockPos pos); // getBlockEntity
}
