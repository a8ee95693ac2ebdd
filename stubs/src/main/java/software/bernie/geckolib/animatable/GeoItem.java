// Stand-in for GeoItem (the game and its libraries are not available here): only what rickportal calls.
package software.bernie.geckolib.animatable;

import java.util.concurrent.atomic.AtomicLong;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public interface GeoItem extends SingletonGeoAnimatable {
    String ID_NBT_KEY = "GeckoLibID";
    AtomicLong NEXT_ID = new AtomicLong();

    /**
     * Ignores the level: ids come from a JVM counter, not GeckoLib's saved per-world cache.
     */
    static long getOrAssignId(ItemStack stack, ServerLevel level) {
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128441_(ID_NBT_KEY)) tag.m_128356_(ID_NBT_KEY, NEXT_ID.incrementAndGet());
        return tag.m_128454_(ID_NBT_KEY);
    }
    default void triggerAnim(Entity relatedEntity, long instanceId, String controllerName, String animName) { getAnimatableInstanceCache().getManagerForId(instanceId).tryTriggerAnimation(controllerName, animName); }
}
