// Stand-in for EventPriority (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST;
}
