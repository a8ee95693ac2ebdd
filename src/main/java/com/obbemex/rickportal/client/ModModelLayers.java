/*
 * Holds the armor model layer locations as constants, each built by layer from a mod id and the
 * fixed layer name "main".
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.RickPortalMod;

import net.minecraft.client.model.geom.ModelLayerLocation;

/** Armor model layer locations; registered via {@link ModModelLayersRegister} mod-bus event. */
public class ModModelLayers {
    public static final ModelLayerLocation EYEPATCH = ModModelLayers.layer("evil_eyepatch");
    public static final ModelLayerLocation EYEPATCH_EMPTY = ModModelLayers.layer("evil_eyepatch_empty");
    public static final ModelLayerLocation GRAVITY_BOOTS = ModModelLayers.layer("gravity_boots");
    public static final ModelLayerLocation COMBAT_SUIT = ModModelLayers.layer("combat_suit");
    public static final ModelLayerLocation GOGGLES = ModModelLayers.layer("goggles");

    /**
     * For example, layer("goggles") yields RickPortalMod.id("goggles") with layer "main"; all five
     * constants share that layer name and differ only by id.
     */
    private static ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(RickPortalMod.id(name), "main");
    }
}
