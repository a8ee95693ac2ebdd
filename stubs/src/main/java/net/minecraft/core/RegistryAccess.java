// Stand-in for RegistryAccess (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.core;

import java.util.Map;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    RegistryAccess EMPTY = of(Map.of());
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key); // registryOrThrow
    @SuppressWarnings("unchecked")
    static RegistryAccess of(Map<ResourceKey<?>, Registry<?>> registries) {
        return new RegistryAccess() {
            @Override public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
                Registry<?> r = registries.get(key);
                if (r == null) throw new IllegalStateException("Missing registry: " + key);
                return (Registry<E>) r;
            }
        };
    }
}
