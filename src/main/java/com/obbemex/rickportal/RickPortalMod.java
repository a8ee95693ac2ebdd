/*
 * Entry point of the mod. The constructor registers the common config and each content registry on
 * the mod event bus, adds a common-setup listener for networking, and subscribes this instance to
 * the Forge game bus. After the server starts, DimPortalWarmup.schedulePreload receives the
 * server, and the end phase of every server tick calls DimPortalWarmup.tick.
 */
package com.obbemex.rickportal;

import com.mojang.logging.LogUtils;
import com.obbemex.rickportal.block.ModBlocks;
import com.obbemex.rickportal.blockentity.ModBlockEntities;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.entity.ModEntities;
import com.obbemex.rickportal.item.ModItems;
import com.obbemex.rickportal.sound.ModSounds;
import com.obbemex.rickportal.util.DimPortalWarmup;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Rick Portal — punto de entrada del mod.
 */
@Mod(RickPortalMod.MOD_ID)
public class RickPortalMod {
    public static final String MOD_ID = "rickportal";
    public static final String AUTHOR = "portal_dev";
    public static final Logger LOGGER = LogUtils.getLogger();

    public RickPortalMod(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();

        context.registerConfig(ModConfig.Type.COMMON, com.obbemex.rickportal.config.ModConfig.COMMON_SPEC);

        ModItems.register(modBus);
        ModBlocks.register(modBus);
        ModBlockEntities.register(modBus);
        ModEntities.register(modBus);
        ModEffects.register(modBus);
        ModSounds.register(modBus);
        ModCreativeTabs.register(modBus);

        modBus.addListener(this::commonSetup);
        // The @SubscribeEvent methods below handle server events, which fire on the game bus
        // rather than the mod bus, so this instance must be registered here.
        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("Evil Morty Tech by {} loaded — Citadel online", AUTHOR);
    }

    /**
     * Builds a namespaced id under MOD_ID; for example, id("portal") gives rickportal:portal.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Common setup can run off the main thread, so networking registration is deferred through
        // enqueueWork.
        event.enqueueWork(com.obbemex.rickportal.network.ModNetworking::register);
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        DimPortalWarmup.schedulePreload(event.getServer());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both START and END phases each tick; without this filter the
        // warmup would tick twice per server tick.
        if (event.phase == TickEvent.Phase.END) DimPortalWarmup.tick(event.getServer());
    }
}
