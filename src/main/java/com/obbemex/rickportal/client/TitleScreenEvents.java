/*
 * Swaps the vanilla title screen for the branded one whenever it is about to open.
 */
package com.obbemex.rickportal.client;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Replaces the vanilla title screen with the branded one. */
@Mod.EventBusSubscriber(modid = "rickportal", value = Dist.CLIENT)
public final class TitleScreenEvents {
    private TitleScreenEvents() {
    }

    /**
     * Highest priority makes this swap run before other listeners, so they see the branded screen
     * rather than the vanilla one.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onOpen(ScreenEvent.Opening event) {
        if (event.getNewScreen() instanceof TitleScreen && !(event.getNewScreen() instanceof ObbemexTitleScreen)) {
            event.setNewScreen(new ObbemexTitleScreen());
        }
    }
}
