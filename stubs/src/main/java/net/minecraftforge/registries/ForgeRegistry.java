// Stand-in for ForgeRegistry (the game and its libraries are not available here): a registry of ids and values, in order of registration.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Forge's ForgeRegistry, this stub assigns no integer ids and is never frozen, so it
 * accepts registrations at any time.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) { this.name = name; }

    @Override public ResourceLocation getRegistryName() { return name; }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (key == null || value == null) throw new IllegalArgumentException("Cannot register a null key or value in " + name + ": " + key + " = " + value);
        V old = byKey.get(key);
        if (old == value) return;
        if (old != null) throw new IllegalArgumentException("The name " + key + " has been registered twice in " + name + ", for " + old + " and " + value);
        ResourceLocation oldKey = byValue.get(value);
        if (oldKey != null) throw new IllegalArgumentException("The object " + value + " has been registered twice in " + name + ", as " + oldKey + " and " + key);
        byKey.put(key, value);
        byValue.put(value, key);
    }

    @Override public synchronized boolean containsKey(ResourceLocation key) { return byKey.containsKey(key); }
    @Override public synchronized boolean containsValue(V value) { return byValue.containsKey(value); }
    @Override public synchronized V getValue(ResourceLocation key) { return byKey.get(key); }
    @Override public synchronized ResourceLocation getKey(V value) { return byValue.get(value); }
    @Override public synchronized Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byKey.keySet())); }
    @Override public synchronized Collection<V> getValues() { return Collections.unmodifiableList(new java.util.ArrayList<>(byKey.values())); }
    @Override public String toString() { return "Registry[" + name + ", " + byKey.size() + " entries]"; }
}
