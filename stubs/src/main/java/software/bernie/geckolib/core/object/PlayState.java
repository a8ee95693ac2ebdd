// Stand-in for PlayState (the game and its libraries are not available here): only what rickportal calls.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP;
}
