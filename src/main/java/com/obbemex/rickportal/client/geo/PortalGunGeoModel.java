/*
 * Gives GeckoLib the model, animation and texture for PortalGunItem. Only the texture varies,
 * chosen by the item's isEvil flag.
 */
package com.obbemex.rickportal.client.geo;

import com.obbemex.rickportal.RickPortalMod;
import com.obbemex.rickportal.item.PortalGunItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PortalGunGeoModel extends GeoModel<PortalGunItem> {

    private static final ResourceLocation MODEL = RickPortalMod.id("geo/portal_gun.geo.json");
    private static final ResourceLocation ANIM = RickPortalMod.id("animations/portal_gun.animation.json");

    private static final ResourceLocation TEX_RICK = RickPortalMod.id("textures/item/portal_gun_geo.png");
    private static final ResourceLocation TEX_EVIL = RickPortalMod.id("textures/item/evil_portal_gun_geo.png");

    @Override
    public ResourceLocation getModelResource(PortalGunItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(PortalGunItem animatable) {
        // The texture depends only on the item instance passed in, not on any stack data, so
        // everything rendered with that item object gets the same texture.
        return animatable.isEvil() ? TEX_EVIL : TEX_RICK;
    }

    @Override
    public ResourceLocation getAnimationResource(PortalGunItem animatable) {
        return ANIM;
    }
}
