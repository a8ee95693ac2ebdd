// Stand-in for LevelChunk (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    public final Level level; public final int x, z;
    public LevelChunk(Level level, int x, int z) { this.level = level; this.x = x; this.z = z; }
    public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); } // getBlockState
}
