// Stand-in for AnimatableInstanceCache (the game and its libraries are not available here): only what rickportal calls.
package software.bernie.geckolib.core.animatable.instance;

import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class AnimatableInstanceCache {
    protected final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();

    public AnimatableInstanceCache(GeoAnimatable animatable) { this.animatable = animatable; }

    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) { // one manager per id for singletons (items), one per instance otherwise
        long key = animatable instanceof SingletonGeoAnimatable ? uniqueId : 0L;
        return (AnimatableManager<T>) managers.computeIfAbsent(key, id -> new AnimatableManager<>(animatable));
    }
}
