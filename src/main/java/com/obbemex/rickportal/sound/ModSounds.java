/*
 * Declares the mod's sound events in a DeferredRegister under the rickportal namespace. The static
 * fields add their entries when the class loads. The register(IEventBus) overload must then be
 * called so Forge registers them on the mod bus.
 */
package com.obbemex.rickportal.sound;

import com.obbemex.rickportal.RickPortalMod;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "rickportal");

    public static final RegistryObject<SoundEvent> PORTAL_OPEN = register("portal_open");
    public static final RegistryObject<SoundEvent> PORTAL_TRAVEL = register("portal_travel");
    public static final RegistryObject<SoundEvent> PORTAL_CLOSE = register("portal_close");
    public static final RegistryObject<SoundEvent> PORTAL_AMBIENT = register("portal_ambient");
    public static final RegistryObject<SoundEvent> GUN_FIRE = register("gun_fire");
    public static final RegistryObject<SoundEvent> EVIL_MORTY_THEME = register("evil_morty_theme");

    /**
     * The supplier builds each SoundEvent from RickPortalMod.id(name) only when the registry asks
     * for it. The returned RegistryObject is what other code holds.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(RickPortalMod.id(name)));
    }

    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
