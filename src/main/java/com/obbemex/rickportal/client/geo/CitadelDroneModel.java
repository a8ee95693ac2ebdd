/*
 * Maps CitadelDroneEntity to its GeckoLib resources. One model and one animation are shared by all
 * drones, while the texture is chosen per drone from its role.
 */
package com.obbemex.rickportal.client.geo;

import com.obbemex.rickportal.RickPortalMod;
import com.obbemex.rickportal.entity.CitadelDroneEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CitadelDroneModel extends GeoModel<CitadelDroneEntity> {

    private static final ResourceLocation MODEL = RickPortalMod.id("geo/citadel_drone.geo.json");
    private static final ResourceLocation ANIM = RickPortalMod.id("animations/citadel_drone.animation.json");

    private static final ResourceLocation TEX_SCOUT = RickPortalMod.id("textures/entity/citadel_drone_scout.png");
    private static final ResourceLocation TEX_GUARD = RickPortalMod.id("textures/entity/citadel_drone_guard.png");
    private static final ResourceLocation TEX_EXEC = RickPortalMod.id("textures/entity/citadel_drone_executioner.png");

    @Override
    public ResourceLocation getModelResource(CitadelDroneEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(CitadelDroneEntity entity) {
        // GUARD and EXECUTIONER get their own textures, and any other role value falls to the
        // default branch and gets the scout texture. A null role would make the switch throw a
        // NullPointerException.
        return switch (entity.getRole()) {
            case GUARD -> TEX_GUARD;
            case EXECUTIONER -> TEX_EXEC;
            default -> TEX_SCOUT;
        };
    }

    @Override
    public ResourceLocation getAnimationResource(CitadelDroneEntity entity) {
        return ANIM;
    }
}
