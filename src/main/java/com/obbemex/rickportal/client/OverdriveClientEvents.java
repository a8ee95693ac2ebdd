/*
 * Both handlers check for the OVERDRIVE effect on their own each time they run: the tick handler
 * spawns particles around the player at each tick end, and the overlay handler draws after the
 * hotbar. No state is kept besides the shared dust options.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.effect.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Client-side OVERDRIVE feedback: gold dust motes orbiting the player, pulsing gold bars at the
 * top and bottom screen edges, and a HUD label while the effect is active.
 */
@Mod.EventBusSubscriber(modid = "rickportal", value = Dist.CLIENT)
public final class OverdriveClientEvents {

    /**
     * RGB floats in 0..1 with particle scale 1.2, built once and reused for every spawn.
     */
    private static final DustParticleOptions GOLD =
            new DustParticleOptions(new Vector3f(0.9F, 0.72F, 0.1F), 1.2F);

    private OverdriveClientEvents() {
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // Particles are not spawned while m_91104_() is true, or when the player or level is
        // missing.
        if (player == null || mc.f_91073_ == null || mc.m_91104_()) {
            return;
        }
        if (!player.m_21023_(ModEffects.OVERDRIVE.get())) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            // The four motes share one orbit, offset 16 ticks apart (16 * 0.25 = 4 radians), each
            // advancing 0.25 radians per tick.
            double angle = (player.f_19797_ + i * 16) * 0.25;
            // A 0.7 block base radius plus a 0.15-scaled term of the tick count, shared by all
            // motes in the tick.
            double radius = 0.7 + 0.15 * Mth.m_14031_(player.f_19797_ * 0.2F);
            double x = player.m_20185_() + Mth.m_14089_((float) angle) * radius;
            double z = player.m_20189_() + Mth.m_14031_((float) angle) * radius;
            // Motes stack 0.35 blocks apart from 0.2 above the player's y, each with a small bob
            // shifted by its index.
            double y = player.m_20186_() + 0.2 + i * 0.35 + Mth.m_14031_(player.f_19797_ * 0.15F + i) * 0.1;
            mc.f_91073_.m_7106_(GOLD, x, y, z, 0.0, 0.02, 0.0);
        }
        // The second particle spawns every fourth tick, one block above the player's y, drifting
        // upward.
        if (player.f_19797_ % 4 == 0) {
            mc.f_91073_.m_7106_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1.0,
                    player.m_20189_(), 0.0, 0.05, 0.0);
        }
    }

    @SubscribeEvent
    public static void onHud(RenderGuiOverlayEvent.Post event) {
        // Drawing after the hotbar overlay alone means the strips and label are painted once per
        // frame, not after every overlay.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        if (!mc.f_91074_.m_21023_(ModEffects.OVERDRIVE.get())) {
            return;
        }
        GuiGraphics g = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        float pulse = 0.12F + 0.08F * Mth.m_14031_(mc.f_91074_.f_19797_ * 0.25F);
        // For pulse 0.12, 0.12 * 255 = 30.6 truncates to an alpha byte of 30, which is shifted
        // into the top 8 bits and OR'd with the RGB.
        int alpha = (int) (pulse * 255.0F) << 24;
        // Each strip is 3 pixels tall and spans the full width w.
        g.m_280509_(0, 0, w, 3, alpha | 0xE6B800);
        g.m_280509_(0, h - 3, w, h, alpha | 0xE6B800);
        g.m_280653_(mc.f_91062_, Component.m_237115_("rickportal.hud.overdrive"),
                w / 2, 6, 0xE6B800);
    }
}
