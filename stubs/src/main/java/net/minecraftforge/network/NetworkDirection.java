// Stand-in for NetworkDirection (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT;
}
