/*
 * Client-side Forge event handlers that give the CURVE_BREAK dimension its look. While the
 * client's current level is that dimension, the fog is tinted warm yellow and pulled in close.
 * Each client tick also spawns gold dust around the player, with an extra particle on some ticks.
 * Every handler checks inCurve() first, so nothing changes in other dimensions or while no level
 * is loaded.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.util.DimPortal;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Стиль «угловой разлом»: тёплый туман и золотые пылинки в мире разрыва (см. {@link com.obbemex.rickportal.util.DimPortal#CURVE_BREAK}).
 */
@Mod.EventBusSubscriber(modid = "rickportal", value = Dist.CLIENT)
public final class CurveBreakClientEvents {
    /**
     * The colour components are in 0..1 and give a gold-yellow; 1.1 is the particle scale. One
     * instance is built once and reused for every spawned particle.
     */
    private static final DustParticleOptions GOLD_DUST = new DustParticleOptions(new Vector3f(1.0f, 0.85f, 0.15f), 1.1f);

    private CurveBreakClientEvents() {
    }

    private static boolean inCurve() {
        Minecraft mc = Minecraft.m_91087_();
        // The null check comes first, so the handlers do nothing while no level exists.
        return mc.f_91073_ != null && mc.f_91073_.m_46472_().equals(DimPortal.CURVE_BREAK);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (!inCurve()) {
            return;
        }
        event.setRed(1.0f);
        event.setGreen(0.78f);
        event.setBlue(0.18f);
    }

    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog event) {
        if (!inCurve()) {
            return;
        }
        event.setNearPlaneDistance(4.0f);
        event.setFarPlaneDistance(72.0f);
        // Cancelling the event is what makes the new near and far distances replace the default
        // fog range.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in both phases; keeping only END spawns particles once per tick
        // instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!inCurve()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // Without a player there is no position to spawn around; the second check also suppresses
        // spawning.
        if (player == null || mc.m_91104_()) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            // (r - 0.5) * 12 maps a roll in 0..1 to -6..+6 blocks on x and z, and y lands 0.5 to
            // 4.5 above the player. For example, a roll of 0.9 gives +4.8 on x.
            double x = player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 12.0;
            double y = player.m_20186_() + 0.5 + player.m_217043_().m_188500_() * 4.0;
            double z = player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 12.0;
            mc.f_91073_.m_7106_(GOLD_DUST, x, y, z, 0.0, 0.01, 0.0);
        }
        // The counter modulo 10 limits this particle to one tick in ten, at about head height (1.4
        // up).
        if (player.f_19797_ % 10 == 0) {
            mc.f_91073_.m_7106_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1.4, player.m_20189_(), 0.0, 0.02, 0.0);
        }
    }
}
