// Stand-in for AnimationState (the game and its libraries are not available here): only what rickportal calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final AnimationController<T> controller;
    private final boolean moving;

    public AnimationState(T animatable, AnimationController<T> controller, boolean moving) { this.controller = controller; this.moving = moving; }

    public boolean isMoving() { return moving; }
    public void setAnimation(RawAnimation animation) { controller.setAnimation(animation); }
}
