// Stand-in for LevelStem (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.dimension;

import net.minecraft.world.level.chunk.ChunkGenerator;

public class LevelStem {
    public final ChunkGenerator generator;
    public LevelStem(ChunkGenerator generator) { this.generator = generator; }
}
