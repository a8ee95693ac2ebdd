// Stand-in for GeoEntity (the game and its libraries are not available here): only what rickportal calls.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    default void triggerAnim(String controllerName, String animName) { getAnimatableInstanceCache().getManagerForId(0L).tryTriggerAnimation(controllerName, animName); }
}
