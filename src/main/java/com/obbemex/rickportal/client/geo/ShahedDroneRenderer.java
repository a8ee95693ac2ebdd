/*
 * Renders ShahedDroneEntity with its own orientation and a glowing exhaust plume. Each frame,
 * m_7392_ picks a yaw and pitch, taken from the velocity while the drone moves and from renderYaw
 * and renderPitch otherwise. It applies them plus a stretch to the pose, draws the exhaust cones
 * in that frame, and then lets GeckoLib draw the model with yaw 0. applyRotations is overridden
 * empty, so the parent adds no second turn.
 */
package com.obbemex.rickportal.client.geo;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.obbemex.rickportal.entity.ShahedDroneEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ShahedDroneRenderer extends GeoEntityRenderer<ShahedDroneEntity> {

    private static final ResourceLocation GLOW =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/particle/glow.png");

    public ShahedDroneRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new ShahedDroneModel());
        this.f_114477_ = 0.4F;
    }

    @Override
    public void m_7392_(ShahedDroneEntity entity, float entityYaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int packedLight) {

        float yaw = entity.renderYaw();
        float pitch = entity.renderPitch();

        // while moving, face along the velocity direction
        Vec3 vel = entity.m_20184_();
        // Only a velocity above the 1.0E-4 threshold overrides the stored angles. Near zero, the
        // angles derived from tiny components would swing erratically, so a hovering drone keeps
        // renderYaw and renderPitch.
        if (vel.m_82556_() > 1.0E-4) {
            // The angle functions return radians, and 57.295776 (180/π) converts them to degrees.
            yaw = (float)(Mth.m_14136_(vel.f_82479_, vel.f_82481_) * 57.295776F);
            pitch = (float)(Mth.m_14136_(vel.f_82480_, vel.m_165924_()) * 57.295776F);
        }

        pose.m_85836_();
        // The heading rotation is applied first and the pitch rotation second, so the tilt happens
        // about the already-turned frame. Swapping the order would tilt along the wrong axis once
        // the drone is turned.
        pose.m_252781_(Axis.f_252436_.m_252977_(180F - yaw));
        pose.m_252781_(Axis.f_252529_.m_252977_(pitch));

        // slightly elongate for jet-like silhouette
        pose.m_85841_(1.35F, 0.9F, 1.85F);

        // The exhaust is drawn inside the same transformed pose, so it turns with the body and is
        // also stretched by the 1.35/0.9/1.85 scale.
        drawExhaust(pose, buffers, entity.f_19797_ + partialTick);

        // Yaw 0 is passed because the heading is already in the pose. Together with the empty
        // applyRotations, this keeps the model from being turned twice.
        super.m_7392_(entity, 0.0F, partialTick, pose, buffers, packedLight);

        pose.m_85849_();
    }

    /**
     * Without this empty override, the parent's own rotation would be stacked on top of the one
     * already in the pose.
     */
    @Override
    protected void applyRotations(ShahedDroneEntity entity, PoseStack pose, float ageInTicks,
                                  float rotationYaw, float partialTick) {
        // rotation is applied in m_7392_ instead
    }

    /**
     * Emits three nested cones into one glow buffer. The value t drives a flicker between 0.7 and
     * 1.0: a sine of 1 gives length 1.2, and a sine of -1 gives 0.84.
     */
    private static void drawExhaust(PoseStack pose, MultiBufferSource buffers, float t) {
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110488_(GLOW));

        pose.m_85836_();
        // Offsets the plume origin from the body centre and turns it 180 degrees, so the cones' +Y
        // height runs the opposite way in the drone's frame.
        pose.m_85837_(0.0, 0.50, 0.70);
        pose.m_252781_(Axis.f_252529_.m_252977_(180F));

        float flicker = 0.85F + 0.15F * Mth.m_14031_(t * 2.2F);
        float len = 1.20F * flicker;
        float r = 0.26F;

        // The matrix is taken once and shared by all three cones, which are emitted from the
        // widest and faintest to the narrowest and brightest.
        Matrix4f mat = pose.m_85850_().m_252922_();

        // outer dark-orange afterburn
        cone(vc, mat, r * 1.5F, len * 1.3F, 255, 70, 10, 120);
        // mid orange
        cone(vc, mat, r, len, 255, 160, 30, 190);
        // inner bright core
        cone(vc, mat, r * 0.4F, len * 0.55F, 255, 245, 190, 235);

        pose.m_85849_();
    }

    /**
     * Each cone is two crossed quads, one in the XY plane and one in the ZY plane. The base edge
     * spans 2·radius at half alpha, and the far edge narrows to a quarter of the radius at alpha
     * 0, so the cone fades out. For example, radius 0.26 gives a base 0.52 wide and a tip 0.13
     * wide.
     */
    private static void cone(VertexConsumer vc, Matrix4f mat, float radius, float h,
                             int r, int g, int b, int a) {
        vert(vc, mat, -radius, 0.0F, 0.0F, r, g, b, a / 2);
        vert(vc, mat,  radius, 0.0F, 0.0F, r, g, b, a / 2);
        vert(vc, mat,  radius * 0.25F, h, 0.0F, r, g, b, 0);
        vert(vc, mat, -radius * 0.25F, h, 0.0F, r, g, b, 0);

        vert(vc, mat, 0.0F, 0.0F, -radius, r, g, b, a / 2);
        vert(vc, mat, 0.0F, 0.0F,  radius, r, g, b, a / 2);
        vert(vc, mat, 0.0F, h,  radius * 0.25F, r, g, b, 0);
        vert(vc, mat, 0.0F, h, -radius * 0.25F, r, g, b, 0);
    }

    /**
     * Writes one vertex sampling the centre of the glow texture, with packed light 0xF000F0 so the
     * plume is not darkened by world light. Math.max clamps any negative alpha to 0.
     */
    private static void vert(VertexConsumer vc, Matrix4f mat,
                             float x, float y, float z, int r, int g, int b, int a) {
        vc.m_252986_(mat, x, y, z)
                .m_6122_(r, g, b, Math.max(0, a))
                .m_7421_(0.5F, 0.5F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(0xF000F0)
                .m_5601_(0.0F, 0.0F, -1.0F)
                .m_5752_();
    }
}
