/*
 * Supplies GeckoLib with the model, animation and texture locations for CitadelDecoyEntity. Every
 * decoy shares the same three resources, each resolved once into a static constant through
 * RickPortalMod.id.
 */
package com.obbemex.rickportal.client.geo;

import com.obbemex.rickportal.RickPortalMod;
import com.obbemex.rickportal.entity.CitadelDecoyEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CitadelDecoyModel extends GeoModel<CitadelDecoyEntity> {

    /**
     * The three paths are fixed, so each getter below ignores its entity argument and returns the
     * same constant.
     */
    private static final ResourceLocation MODEL = RickPortalMod.id("geo/citadel_decoy.geo.json");
    private static final ResourceLocation ANIM = RickPortalMod.id("animations/citadel_decoy.animation.json");
    private static final ResourceLocation TEX = RickPortalMod.id("textures/entity/citadel_decoy.png");

    @Override
    public ResourceLocation getModelResource(CitadelDecoyEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(CitadelDecoyEntity entity) {
        return TEX;
    }

    @Override
    public ResourceLocation getAnimationResource(CitadelDecoyEntity entity) {
        return ANIM;
    }
}
