// Stand-in for ChunkGenerator (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.chunk;

import java.util.List;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Abstract in the game; here, fixed layers.
 */
public class ChunkGenerator {
    private final BlockState[] layers; private final BlockState air;
    public ChunkGenerator(List<BlockState> layersFromBottom) { layers = layersFromBottom.toArray(new BlockState[0]); air = Blocks.f_50016_.m_49966_(); }
    public static ChunkGenerator empty() { return new ChunkGenerator(List.of()); }
    public BlockState stateAt(int yAboveMin) { return yAboveMin >= 0 && yAboveMin < layers.length ? layers[yAboveMin] : air; }
    public int layerCount() { return layers.length; }
}
