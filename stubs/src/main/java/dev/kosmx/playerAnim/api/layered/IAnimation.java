// Stand-in for IAnimation (the game and its libraries are not available here): only what rickportal calls.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
}
