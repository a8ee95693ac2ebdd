/*
 * Registers a single creative-mode tab under the rickportal namespace through a Forge
 * DeferredRegister and fills it with the mod's items. The icon and contents are given as lambdas,
 * so ModItems entries are resolved with get() only when those lambdas run, not when this class
 * loads. register must be called with an event bus for TABS, and so MAIN, to be registered.
 */
package com.obbemex.rickportal;

import com.obbemex.rickportal.item.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    /**
     * Deferred register for Registries.f_279569_ entries in the rickportal namespace; nothing
     * added to it exists until it is attached to a bus.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "rickportal");

    /**
     * Handle for the tab registered with the id main; calling get() on it before registration has
     * run fails, as with any RegistryObject.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.rickportal.main"))
                    .m_257737_(() -> new ItemStack(ModItems.EVIL_PORTAL_GUN.get()))
                    .m_257501_((params, output) -> {
                        // Nineteen items are passed to m_246326_, and each one is looked up from
                        // ModItems when this lambda runs.
                        output.m_246326_(ModItems.PORTAL_GUN.get());
                        output.m_246326_(ModItems.EVIL_PORTAL_GUN.get());
                        output.m_246326_(ModItems.CITADEL_DISRUPTOR.get());
                        output.m_246326_(ModItems.DARK_MATTER.get());
                        output.m_246326_(ModItems.PORTAL_FLUID.get());
                        output.m_246326_(ModItems.EVIL_EYEPATCH.get());
                        output.m_246326_(ModItems.INTERDIMENSIONAL_GOGGLES.get());
                        output.m_246326_(ModItems.COMBAT_SUIT.get());
                        output.m_246326_(ModItems.GRAVITY_BOOTS.get());
                        output.m_246326_(ModItems.SCIENCE_SCANNER.get());
                        output.m_246326_(ModItems.SAVE_POINT.get());
                        output.m_246326_(ModItems.SCIENCE_BENCH.get());
                        output.m_246326_(ModItems.PORTAL_GOO.get());
                        output.m_246326_(ModItems.EVIL_CYBER_ARM.get());
                        output.m_246326_(ModItems.CITADEL_CHIP.get());
                        output.m_246326_(ModItems.NEURAL_LINK.get());
                        output.m_246326_(ModItems.REALITY_CRYSTAL.get());
                        output.m_246326_(ModItems.MICROVERSE_BATTERY.get());
                        output.m_246326_(ModItems.MEESEEKS_BOX.get());
                    })
                    .m_257652_());

    public static void register(IEventBus bus) {
        // Attaches TABS to the given bus; without this call MAIN is never registered.
        TABS.register(bus);
    }
}
