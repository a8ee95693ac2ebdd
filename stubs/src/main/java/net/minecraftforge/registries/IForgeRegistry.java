// Stand-in for IForgeRegistry (the game and its libraries are not available here): what the stand-in's registries answer.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceLocation getRegistryName();
    void register(ResourceLocation key, V value); // stand-in: how vanilla constants and DeferredRegisters enter the registry
    boolean containsKey(ResourceLocation key);
    boolean containsValue(V value);
    V getValue(ResourceLocation key);
    ResourceLocation getKey(V value);
    Set<ResourceLocation> getKeys();
    Collection<V> getValues();
    default Iterator<V> iterator() { return getValues().iterator(); }
}
