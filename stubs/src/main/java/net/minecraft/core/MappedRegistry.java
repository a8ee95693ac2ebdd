// Stand-in for MappedRegistry (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    public void register(ResourceKey<T> k, T value) { byId.put(k.m_135782_(), value); }
    @Override public boolean m_142003_(ResourceKey<T> k) { return byId.containsKey(k.m_135782_()); } // containsKey
    @Override public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); } // containsKey
}
