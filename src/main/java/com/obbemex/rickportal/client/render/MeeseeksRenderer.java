/*
 * Renders the Meeseeks entity with a plain HumanoidModel baked from ModelLayers.f_171162_, passing
 * 0.4F to the superclass. It returns one fixed texture for every instance.
 */
package com.obbemex.rickportal.client.render;

import com.obbemex.rickportal.RickPortalMod;
import com.obbemex.rickportal.entity.MeeseeksEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class MeeseeksRenderer extends HumanoidMobRenderer<MeeseeksEntity, HumanoidModel<MeeseeksEntity>> {

    /**
     * Built once through RickPortalMod.id and shared by all entities, since m_5478_ ignores its
     * argument.
     */
    private static final ResourceLocation TEX = RickPortalMod.id("textures/entity/meeseeks.png");

    public MeeseeksRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_)), 0.4F);
    }

    @Override
    public ResourceLocation m_5478_(MeeseeksEntity entity) {
        return TEX;
    }
}
