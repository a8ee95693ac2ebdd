// Stand-in for Registry (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    boolean m_142003_(ResourceKey<T> key); // containsKey
    boolean m_7804_(ResourceLocation id); // containsKey
}
