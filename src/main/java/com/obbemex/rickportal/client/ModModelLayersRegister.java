/*
 * Registers a layer definition factory for each armor model location in ModModelLayers when the
 * mod event bus fires layer definition registration, pairing each location with a static factory
 * method on a model class.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.client.model.CombatSuitArmorModel;
import com.obbemex.rickportal.client.model.EyepatchArmorModel;
import com.obbemex.rickportal.client.model.GogglesArmorModel;
import com.obbemex.rickportal.client.model.GravityBootsArmorModel;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Registers the armor layer definitions for the locations in ModModelLayers. */
@Mod.EventBusSubscriber(modid = "rickportal", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModModelLayersRegister {

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ModModelLayers.EYEPATCH, EyepatchArmorModel::createBodyLayer);
        // The eyepatch gets two definitions, its full body layer and a separate empty layer under
        // EYEPATCH_EMPTY.
        event.registerLayerDefinition(ModModelLayers.EYEPATCH_EMPTY, EyepatchArmorModel::createEmptyLayer);
        event.registerLayerDefinition(ModModelLayers.GRAVITY_BOOTS, GravityBootsArmorModel::createBodyLayer);
        event.registerLayerDefinition(ModModelLayers.GOGGLES, GogglesArmorModel::createBodyLayer);
        event.registerLayerDefinition(ModModelLayers.COMBAT_SUIT, CombatSuitArmorModel::createBodyLayer);
    }
}
