// Stand-in for MoverType (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER;
}
