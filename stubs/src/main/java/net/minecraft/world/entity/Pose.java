// Stand-in for Pose (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity;

public enum Pose {
    /**
     * Lacks some game poses, such as ROARING and DIGGING.
     */
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, DYING;
}
