/*
 * Shares a tick countdown between the render callback exposed as INSTANCE and a ticker that counts
 * it down once at each client tick end. trigger only ever raises the countdown, so overlapping
 * flashes keep the longest remaining time.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.effect.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Full-screen green flash started by {@link #trigger(int)}; a long portal sickness keeps it from
 * fading out while it is showing.
 */
public class PortalFlashOverlay {

    public static final IGuiOverlay INSTANCE = PortalFlashOverlay::render;

    private static int flashTicks;

    public static void trigger(int ticks) {
        flashTicks = Math.max(flashTicks, ticks);
    }

    private static void render(ForgeGui gui, GuiGraphics g, float partialTick, int width, int height) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91066_.f_92062_ || flashTicks <= 0) {
            return;
        }
        MobEffectInstance sickness = player.m_21124_(ModEffects.PORTAL_SICKNESS.get());
        // When m_19557_() is above 140 the countdown is topped up to 12 on each rendered frame,
        // which keeps it at full strength.
        if (sickness != null && sickness.m_19557_() > 140) {
            flashTicks = Math.max(flashTicks, 12);
        }
        // Alpha stays at its 0.45 cap while flashTicks is 8 or more (7/16 = 0.4375 is the first
        // value below it), then fades to 0; 0.45 * 160 = 72 is the largest alpha byte.
        float alpha = Math.min(0.45F, flashTicks / 16.0F);
        int alphaBits = (int) (alpha * 160.0F) << 24;
        g.m_280509_(0, 0, width, height, alphaBits | 0x39FF14);
        // The edge bands use half the alpha bits, e.g. 72 << 24 halved gives an alpha of 36.
        g.m_280509_(0, 0, width, 14, (alphaBits / 2) | 0x0088FF);
        g.m_280509_(0, height - 14, width, height, (alphaBits / 2) | 0x0088FF);
    }

    @Mod.EventBusSubscriber(modid = "rickportal", value = Dist.CLIENT)
    public static class Ticker {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase == TickEvent.Phase.END && flashTicks > 0) {
                flashTicks--;
            }
        }
    }
}
