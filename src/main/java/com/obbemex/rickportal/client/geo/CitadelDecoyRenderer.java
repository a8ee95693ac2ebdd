/*
 * Draws CitadelDecoyEntity through GeckoLib with a new CitadelDecoyModel, wrapping the parent draw
 * in a small size pulse driven by the entity's tick count.
 */
package com.obbemex.rickportal.client.geo;

import com.mojang.blaze3d.vertex.PoseStack;
import com.obbemex.rickportal.entity.CitadelDecoyEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CitadelDecoyRenderer extends GeoEntityRenderer<CitadelDecoyEntity> {

    public CitadelDecoyRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new CitadelDecoyModel());
        this.f_114477_ = 0.45F;
    }

    @Override
    public void m_7392_(CitadelDecoyEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {

        // Paired with m_85836_ after the parent call so the pulse applies only to this decoy and
        // not to later rendering on the same PoseStack.
        poseStack.m_85836_();

        // slight rhythmic scale pulse
        float pulse = 1.0F + 0.02F * (float) Math.sin((entity.f_19797_ + partialTick) * 0.35F);
        // Adding partialTick to f_19797_ gives a smooth time value. The sine keeps the factor
        // between 0.98 and 1.02, and one full cycle takes about 18 ticks (2π / 0.35).
        poseStack.m_85841_(pulse, pulse, pulse);

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
