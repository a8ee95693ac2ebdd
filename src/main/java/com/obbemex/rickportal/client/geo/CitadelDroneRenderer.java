/*
 * Draws CitadelDroneEntity through GeckoLib with a new CitadelDroneModel, scaling it uniformly by
 * 0.95 around the parent draw.
 */
package com.obbemex.rickportal.client.geo;

import com.mojang.blaze3d.vertex.PoseStack;
import com.obbemex.rickportal.entity.CitadelDroneEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CitadelDroneRenderer extends GeoEntityRenderer<CitadelDroneEntity> {

    public CitadelDroneRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new CitadelDroneModel());
        this.f_114477_ = 0.25F;
    }

    @Override
    public void m_7392_(CitadelDroneEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        // The 0.95 factor sits between m_85836_ and m_85849_, so it affects only this drone's
        // parent draw and is undone before the caller continues.
        poseStack.m_85836_();
        poseStack.m_85841_(0.95F, 0.95F, 0.95F);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
