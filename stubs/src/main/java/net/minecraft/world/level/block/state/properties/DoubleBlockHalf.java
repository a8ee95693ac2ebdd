// Stand-in for DoubleBlockHalf (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    LOWER, UPPER;
}
