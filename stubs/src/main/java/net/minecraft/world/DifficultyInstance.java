// Stand-in for DifficultyInstance (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world;

public class DifficultyInstance {
}
