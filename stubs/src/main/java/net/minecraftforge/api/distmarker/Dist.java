// Stand-in for Dist (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
