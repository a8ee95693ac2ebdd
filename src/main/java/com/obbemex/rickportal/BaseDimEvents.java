/*
 * Cancels any entity's travel into DimPortal.OBBEMEX_BASE unless DimAccess.isBaseTravelAllowed()
 * returns true, and leaves travel to other dimensions untouched.
 */
package com.obbemex.rickportal;

import com.obbemex.rickportal.util.DimAccess;
import com.obbemex.rickportal.util.DimPortal;

import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rickportal")
public final class BaseDimEvents {
    private BaseDimEvents() {
    }

    @SubscribeEvent
    public static void onTravel(EntityTravelToDimensionEvent event) {
        if (!event.getDimension().equals(DimPortal.OBBEMEX_BASE)) {
            return;
        }
        if (DimAccess.isBaseTravelAllowed()) {
            return;
        }
        // Cancelling the event stops the entity from changing dimension.
        event.setCanceled(true);
    }
}
