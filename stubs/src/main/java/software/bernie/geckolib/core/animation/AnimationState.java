// Stand-in for AnimationState (the game and its libraries are not available here): only what rickportal calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final AnimationController<T> controller;
    private final boolean moving;

    public AnimationState(T animatable, AnimationController<T> controller, boolean moving) { this.animatable = animatable; this.controller = controller; this.moving = moving; }

    public T getAnimatable() { return animatable; }
    public boolean isMoving() { return moving; }
    public AnimationController<T> getController() { return controller; }
    public void setAnimation(RawAnimation animation) { controller.setAnimation(animation); }
}
