// Stand-in for Heightmap (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        /**
         * Lacks the game's ocean floor and worldgen types.
         */
        WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;
    }
}
