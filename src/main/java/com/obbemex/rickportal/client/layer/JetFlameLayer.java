/*
 * Draws jet flames at both legs of a player who wears the evil eyepatch and has the JET_FLIGHT
 * effect. m_6494_ computes a flickering length and width from the player's age and scales them by
 * speed, OVERDRIVE and the JetElytraRender boost flag. It then calls drawThruster once per leg,
 * with the colour set chosen by OVERDRIVE. drawThruster works in the leg's frame and emits four
 * nested flames, each built by flame from fading crossed quads plus a base square.
 */
package com.obbemex.rickportal.client.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.obbemex.rickportal.client.JetElytraRender;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.item.EvilEyepatchItem;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public class JetFlameLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation GLOW =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/particle/glow.png");

    public JetFlameLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Both checks must pass; otherwise the method returns before any buffer is requested and
        // nothing is drawn.
        if (!EvilEyepatchItem.isWorn(player)) return;
        if (!player.m_21023_(ModEffects.JET_FLIGHT.get())) return;

        float t = ageInTicks + partialTick;
        // The boost factors multiply together: speed above 1.2 gives 1.35, OVERDRIVE multiplies by
        // 1.25, and boosting by 1.45. All three at once give about 2.45 (1.35 × 1.25 × 1.45).
        float boost = player.m_20184_().m_82553_() > 1.2 ? 1.35F : 1.0F;
        boolean overdrive = player.m_21023_(ModEffects.OVERDRIVE.get());
        if (overdrive) boost *= 1.25F;
        if (JetElytraRender.isBoosting()) {
            boost *= 1.45F;
        }

        // flame length and width flicker over time
        float flicker = 0.80F + 0.20F * Mth.m_14031_(t * 2.4F);
        // Two sines at different rates keep the length irregular. Flicker runs from 0.6 to 1.0, so
        // the length before boost ranges from about 0.26 to 1.1, and the width from 0.11 to 0.21.
        float len = 0.85F * flicker + 0.25F * Mth.m_14031_(t * 3.6F);
        len *= boost;
        float wide = 0.16F + 0.05F * Mth.m_14031_(t * 2.8F);
        wide *= boost;

        // A single vertex consumer for the glow render type is reused for both legs.
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110488_(GLOW));
        PlayerModel<AbstractClientPlayer> model = this.m_117386_();

        // The second leg gets 95 percent of the length and a phase offset of 1.9, so the two
        // flames do not flicker in step. OVERDRIVE swaps the red base colour for a yellow-orange
        // one.
        if (overdrive) {
            drawThruster(pose, vc, model.f_102814_, len, wide, t, 255, 200, 40);
            drawThruster(pose, vc, model.f_102813_, len * 0.95F, wide, t + 1.9F, 255, 180, 20);
        } else {
            drawThruster(pose, vc, model.f_102814_, len, wide, t, 255, 60, 8);
            drawThruster(pose, vc, model.f_102813_, len * 0.95F, wide, t + 1.9F, 255, 60, 8);
        }
    }

    private static void drawThruster(PoseStack pose, VertexConsumer vc, ModelPart leg,
                                     float length, float radius, float seed,
                                     int baseR, int baseG, int baseB) {
        pose.m_85836_();
        // The leg's call runs before the offset and rotations, so the flame is placed relative to
        // that leg and follows it as the model moves.
        leg.m_104299_(pose);
        pose.m_252880_(0.0F, 0.75F, 0.0F);
        pose.m_252781_(Axis.f_252529_.m_252977_(180F));
        // Adds a wobble of up to ±12 degrees driven by seed, so each leg sways on its own phase.
        pose.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(seed * 0.9F) * 12.0F));

        Matrix4f mat = pose.m_85850_().m_252922_();

        // outer soft body
        flame(vc, mat, radius * 1.55F, length * 1.25F, baseR, baseG / 3, baseB / 4, 90);
        // mid jet
        flame(vc, mat, radius * 1.05F, length, baseR, Math.min(255, baseG + 40), Math.min(255, baseB + 20), 160);
        // bright core
        flame(vc, mat, radius * 0.55F, length * 0.70F, 255, Math.min(255, baseG + 80), 60, 210);
        // white-hot tip
        flame(vc, mat, radius * 0.22F, length * 0.40F, 255, 255, 230, 240);

        pose.m_85849_();
    }

    /**
     * The tapered quads start at alpha/3, rounded down by integer division, so 160 gives 53. They
     * narrow to 0.28 of r at height h, while the base square uses the full alpha.
     */
    private static void flame(VertexConsumer vc, Matrix4f mat,
                              float r, float h,
                              int red, int green, int blue, int alpha) {
        // two crossed quads tapering and fading toward +Y
        vert(vc, mat, -r, 0F, 0F, red, green, blue, alpha / 3);
        vert(vc, mat,  r, 0F, 0F, red, green, blue, alpha / 3);
        vert(vc, mat,  r * 0.28F, h, 0F, red, green, blue, 0);
        vert(vc, mat, -r * 0.28F, h, 0F, red, green, blue, 0);
        vert(vc, mat, 0F, 0F, -r, red, green, blue, alpha / 3);
        vert(vc, mat, 0F, 0F,  r, red, green, blue, alpha / 3);
        vert(vc, mat, 0F, h,  r * 0.28F, red, green, blue, 0);
        vert(vc, mat, 0F, h, -r * 0.28F, red, green, blue, 0);
        // flat quad at the nozzle base
        vert(vc, mat, -r, 0F, -r, red, green, blue, alpha);
        vert(vc, mat,  r, 0F, -r, red, green, blue, alpha);
        vert(vc, mat,  r, 0F,  r, red, green, blue, alpha);
        vert(vc, mat, -r, 0F,  r, red, green, blue, alpha);
    }

    /**
     * Samples the centre of the glow texture with packed light 0xF000F0 and a normal along
     * negative Y. Math.max clamps any negative alpha to 0.
     */
    private static void vert(VertexConsumer vc, Matrix4f mat,
                             float x, float y, float z, int r, int g, int b, int a) {
        vc.m_252986_(mat, x, y, z)
                .m_6122_(r, g, b, Math.max(0, a))
                .m_7421_(0.5F, 0.5F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(0xF000F0)
                .m_5601_(0.0F, -1.0F, 0.0F)
                .m_5752_();
    }
}
