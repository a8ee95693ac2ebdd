// Stand-in for RegisterEvent (the game and its libraries are not available here): fired on the mod bus once per registry.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;
    public RegisterEvent(ForgeRegistry<?> registry) { this.registry = registry; }
    public ResourceLocation getRegistryName() { return registry.getRegistryName(); }
    public ForgeRegistry<?> getRegistry() { return registry; }
}
