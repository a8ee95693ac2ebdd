/*
 * Sets up the client-side rendering on the mod event bus. It binds renderer factories to the mod's
 * portal block entity and to each of its entity types, attaches two extra layers to every
 * available player skin renderer, and registers three HUD overlays above all others. Forge calls
 * each handler when it posts the matching event, and each handler touches only the registry or
 * renderers that its event hands it.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.RickPortalMod;
import com.obbemex.rickportal.blockentity.ModBlockEntities;
import com.obbemex.rickportal.client.geo.CitadelDecoyRenderer;
import com.obbemex.rickportal.client.geo.CitadelDroneRenderer;
import com.obbemex.rickportal.client.geo.ShahedDroneRenderer;
import com.obbemex.rickportal.client.layer.EyepatchLayer;
import com.obbemex.rickportal.client.layer.JetFlameLayer;
import com.obbemex.rickportal.client.render.MeeseeksRenderer;
import com.obbemex.rickportal.client.render.PortalRenderer;
import com.obbemex.rickportal.entity.CouncilRickEntity;
import com.obbemex.rickportal.entity.ModEntities;
import com.obbemex.rickportal.entity.TimeCopEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only mod-bus handlers (renderers, layers, overlays). */
@Mod.EventBusSubscriber(modid = "rickportal", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Every registration passes a factory, not a renderer. The factories run later with a
        // context, so nothing is built while this handler runs.
        event.registerBlockEntityRenderer(ModBlockEntities.PORTAL.get(), PortalRenderer::new);
        event.registerEntityRenderer(ModEntities.CITADEL_DRONE.get(),
                ctx -> new CitadelDroneRenderer(ctx));

        event.registerEntityRenderer(ModEntities.CITADEL_DECOY.get(),
                ctx -> new CitadelDecoyRenderer(ctx));
        event.registerEntityRenderer(ModEntities.SHAHED_DRONE.get(), ShahedDroneRenderer::new);
        // Merchant: uses the vanilla villager renderer.
        event.registerEntityRenderer(ModEntities.CITADEL_TRADER.get(),
                VillagerRenderer::new);
        // Council Rick gets an anonymous HumanoidMobRenderer. Its model is built from the part
        // baked for ModelLayers.f_171162_ through the context, and 0.5F is the shadow radius
        // passed to the constructor.
        event.registerEntityRenderer(ModEntities.COUNCIL_RICK.get(), ctx ->
                new HumanoidMobRenderer<CouncilRickEntity,
                        HumanoidModel<CouncilRickEntity>>(
                        ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_)), 0.5F) {
                    // This is resolved once when the anonymous class loads and is shared by every
                    // instance of it.
                    private static final ResourceLocation TEX =
                            RickPortalMod.id("textures/entity/council_rick.png");
                    // The same texture is returned for every entity, whatever its state.
                    @Override public ResourceLocation m_5478_(CouncilRickEntity e) {
                        return TEX;
                    }
                });
        event.registerEntityRenderer(ModEntities.MEESEEKS.get(),
                ctx -> new MeeseeksRenderer(ctx));
        // Time Police: humanoid renderer with its own texture.
        event.registerEntityRenderer(ModEntities.TIME_COP.get(), ctx ->
                new HumanoidMobRenderer<TimeCopEntity,
                        HumanoidModel<TimeCopEntity>>(
                        ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_)), 0.5F) {
                    // This mirrors the Council Rick renderer and differs only in entity type and
                    // texture path, so an edit to one does not carry over to the other.
                    private static final ResourceLocation TEX =
                            RickPortalMod.id("textures/entity/time_cop.png");
                    @Override public ResourceLocation m_5478_(TimeCopEntity e) {
                        return TEX;
                    }
                });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // getSkins lists skin names. A name can map to no renderer, which is why null is checked
        // and skipped.
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                // Raw casts to RenderLayerParent satisfy the layer constructors, and the
                // method-level annotation silences the warnings. Only EyepatchLayer also receives
                // the entity model set, and it is passed to m_115326_ before JetFlameLayer.
                renderer.m_115326_(new EyepatchLayer<>((RenderLayerParent) renderer, event.getEntityModels()));
                renderer.m_115326_(new JetFlameLayer((RenderLayerParent) renderer));
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // These ids must stay distinct. The order of these three calls sets their relative order
        // among above-all overlays.
        event.registerAboveAll("rick_portal_hud", PortalHudOverlay.INSTANCE);
        event.registerAboveAll("rick_portal_flash", PortalFlashOverlay.INSTANCE);
        event.registerAboveAll("rick_eyepatch_jarvis", EyepatchJarvisOverlay.INSTANCE);
    }
}
