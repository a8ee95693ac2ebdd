// Stand-in for DeferredRegister (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * When a RegisterEvent for its registry arrives, this stub puts each value straight into its own
 * registry and binds the RegistryObject, whereas Forge registers through the event. getEntries
 * returns a copied list rather than Forge's live view, so entries added after the call do not
 * appear in it.
 */
public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registeredOnBus, seenRegisterEvent;

    private static final List<DeferredRegister<?>> ALL = new ArrayList<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modid) {
        this.registry = registry; this.modid = modid;
        synchronized (ALL) { ALL.add(this); }
    }

    // How many of a mod's deferred entries the registry now holds (the launcher's report).
    public static int countRegistered(String modid, IForgeRegistry<?> registry) {
        int n = 0;
        synchronized (ALL) {
            for (DeferredRegister<?> dr : ALL)
                if (dr.modid.equals(modid) && dr.registry == registry)
                    for (RegistryObject<?> o : dr.entries.keySet()) if (o.isPresent() && registry.containsKey(o.getId())) n++;
        }
        return n;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(ForgeRegistries.get(registry.getRegistryName()), modid); }
    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) { return new DeferredRegister<>(ForgeRegistries.get(key.m_135782_()), modid); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modid, name);
        for (RegistryObject<? extends T> o : entries.keySet()) if (o.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + name);
        RegistryObject<I> obj = new RegistryObject<>(id);
        entries.put(obj, sup);
        return obj;
    }

    @SuppressWarnings("unchecked")
    public Collection<RegistryObject<T>> getEntries() { return Collections.unmodifiableList(new ArrayList<>((Set<RegistryObject<T>>) (Set<?>) entries.keySet())); }
    public String getModid() { return modid; }
    public IForgeRegistry<T> getRegistry() { return registry; }

    public void register(IEventBus bus) {
        if (registeredOnBus) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        registeredOnBus = true;
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::addEntries);
    }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        if (event.getRegistry() != registry) return;
        seenRegisterEvent = true;
        for (Map.Entry<RegistryObject<? extends T>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            registry.register(e.getKey().getId(), value);
            ((RegistryObject<T>) e.getKey()).bind(value);
        }
    }
}
