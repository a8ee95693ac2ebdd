/*
 * Supplies fixed GeckoLib model, animation and texture locations for ShahedDroneEntity. Each
 * getter ignores the entity and returns one of three static constants built with RickPortalMod.id.
 */
package com.obbemex.rickportal.client.geo;

import com.obbemex.rickportal.RickPortalMod;
import com.obbemex.rickportal.entity.ShahedDroneEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ShahedDroneModel extends GeoModel<ShahedDroneEntity> {

    /**
     * All drones share these paths, and none of the getters reads any entity state.
     */
    private static final ResourceLocation MODEL = RickPortalMod.id("geo/shahed_drone.geo.json");
    private static final ResourceLocation ANIM = RickPortalMod.id("animations/shahed_drone.animation.json");
    private static final ResourceLocation TEX = RickPortalMod.id("textures/entity/shahed_drone.png");

    @Override
    public ResourceLocation getModelResource(ShahedDroneEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ShahedDroneEntity entity) {
        return TEX;
    }

    @Override
    public ResourceLocation getAnimationResource(ShahedDroneEntity entity) {
        return ANIM;
    }
}
