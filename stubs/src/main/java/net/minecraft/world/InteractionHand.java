// Stand-in for InteractionHand (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND;
}
