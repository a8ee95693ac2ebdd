/*
 * Draws an eyepatch model over the head of a player whose head slot holds an EvilEyepatchItem. The
 * constructor builds the model once from the baked model layers. Each render call copies the
 * parent model's head pose onto it and picks a texture from the stack's cosmetic skin. It then
 * draws a base pass using the entity's light. A second tinted, pulsing pass follows under
 * Overdrive, or otherwise under Curve Breach or Palm Laser, so Overdrive wins when several apply.
 */
package com.obbemex.rickportal.client.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.obbemex.rickportal.RickPortalMod;
import com.obbemex.rickportal.client.ModModelLayers;
import com.obbemex.rickportal.client.model.EyepatchArmorModel;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.item.EvilEyepatchItem;
import com.obbemex.rickportal.util.CosmeticSkins;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Generic over the player type and its humanoid model, so it can attach to any player renderer
 * whose model has the head part f_102808_ that gets copied.
 */
public class EyepatchLayer<T extends Player, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

    private static final ResourceLocation TEX_DEFAULT =
            RickPortalMod.id("textures/models/armor/evil_eyepatch_layer_1.png");
    private static final ResourceLocation TEX_CHROME =
            RickPortalMod.id("textures/models/armor/evil_eyepatch_chrome.png");
    private static final ResourceLocation TEX_VOID =
            RickPortalMod.id("textures/models/armor/evil_eyepatch_void.png");
    private static final ResourceLocation TEX_GOLD =
            RickPortalMod.id("textures/models/armor/evil_eyepatch_gold.png");
    private static final ResourceLocation GLOW =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/particle/glow.png");

    /**
     * One instance is shared by every player this layer draws, so its head pose is overwritten on
     * each call before drawing.
     */
    private final EyepatchArmorModel model;

    public EyepatchLayer(RenderLayerParent<T, M> parent, EntityModelSet models) {
        super(parent);
        this.model = new EyepatchArmorModel(models.m_171103_(ModModelLayers.EYEPATCH));
        this.model.m_8009_(false);
        this.model.f_102808_.f_104207_ = true;
    }

    /**
     * Maps the skin names "chrome", "void" and "gold" to their textures, and any other returned
     * name falls back to TEX_DEFAULT.
     */
    private static ResourceLocation textureFor(ItemStack stack) {
        return switch (CosmeticSkins.get(stack)) {
            case "chrome" -> TEX_CHROME;
            case "void" -> TEX_VOID;
            case "gold" -> TEX_GOLD;
            default -> TEX_DEFAULT;
        };
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        ItemStack head = entity.m_6844_(EquipmentSlot.HEAD);
        // Returning here leaves the model untouched, so players without the eyepatch get nothing
        // drawn.
        if (!(head.m_41720_() instanceof EvilEyepatchItem)) return;

        // mirror vanilla head pose so patch tracks look direction
        M parent = this.m_117386_();
        this.model.f_102808_.m_104315_(parent.f_102808_);
        // Repeating the constructor's settings each frame means every draw starts from the same
        // model state whatever earlier calls did.
        this.model.m_8009_(false);
        this.model.f_102808_.f_104207_ = true;

        ResourceLocation tex = textureFor(head);

        // The base pass uses packedLight, so the patch is lit like its surroundings.
        VertexConsumer armor = buffer.m_6299_(RenderType.m_110458_(tex));
        this.model.f_102808_.m_104306_(poseStack, armor, packedLight,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        if (entity.m_21023_(ModEffects.OVERDRIVE.get())) {
            // Alpha is 0.55 plus 0.45 times the m_14031_ result of scaled tick time, so a result
            // of 1 gives 1.0 and a result of -1 gives 0.10.
            float pulse = 0.55F + 0.45F * Mth.m_14031_((ageInTicks + partialTick) * 0.45F);
            VertexConsumer glow = buffer.m_6299_(RenderType.m_110488_(tex));
            // Redraws only the head part with the same texture through a second render type,
            // passing the fixed light 0xF000F0 instead of packedLight.
            this.model.f_102808_.m_104306_(poseStack, glow, 0xF000F0,
                    OverlayTexture.f_118083_, 1.0F, 0.85F, 0.25F, pulse);
        } else if (entity.m_21023_(ModEffects.CURVE_BREACH.get())
                || entity.m_21023_(ModEffects.PALM_LASER.get())) {
            // Same form with smaller constants and a faster 0.55 rate, so a result of 1 gives 0.75
            // and a result of -1 gives 0.05.
            float pulse = 0.40F + 0.35F * Mth.m_14031_((ageInTicks + partialTick) * 0.55F);
            VertexConsumer glow = buffer.m_6299_(RenderType.m_110488_(tex));
            this.model.f_102808_.m_104306_(poseStack, glow, 0xF000F0,
                    OverlayTexture.f_118083_, 1.0F, 0.9F, 0.2F, pulse);
        }
    }
}
