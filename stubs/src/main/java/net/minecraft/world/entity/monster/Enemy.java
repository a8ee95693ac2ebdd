// Stand-in for Enemy (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
