// Stand-in for SpawnGroupData (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
