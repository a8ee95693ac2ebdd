// Stand-in for BlockEntityWithoutLevelRenderer (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {
}
