// Stand-in for PushReaction (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY;
}
