// Stand-in for Ease (the game and its libraries are not available here): only what rickportal calls.
package dev.kosmx.playerAnim.core.util;

public enum Ease {
    INOUTSINE;
}
