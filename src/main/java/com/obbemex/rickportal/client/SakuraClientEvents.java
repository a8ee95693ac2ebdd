/*
 * Gives the Sakura dimension its look on the client: a pink fog colour, custom fog distances, and
 * drifting particles around the player. Each of the three event handlers first checks inSakura and
 * does nothing in any other dimension. The fog handler cancels its event after setting the
 * distances, because Forge applies changed fog settings only from a cancelled RenderFog event.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.util.DimPortal;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Sakura dimension atmosphere: pink fog and falling petal particles around the player.
 */
@Mod.EventBusSubscriber(modid = "rickportal", value = Dist.CLIENT)
public final class SakuraClientEvents {

    private SakuraClientEvents() {}

    /**
     * True only when a client level exists and its dimension key equals DimPortal.SAKURA.
     */
    private static boolean inSakura() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ != null && mc.f_91073_.m_46472_().equals(DimPortal.SAKURA);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (!inSakura()) return;
        event.setRed(1.0f);
        event.setGreen(0.78f);
        event.setBlue(0.88f);
    }

    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog event) {
        if (!inSakura()) return;
        event.setNearPlaneDistance(12f);
        event.setFarPlaneDistance(110f);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client tick events fire in both START and END phases, so filtering to END spawns
        // particles once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!inSakura()) return;
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // Also skips when mc.m_91104_() is true.
        if (player == null || mc.m_91104_()) return;

        // Three particles per tick spawn in a 14-by-14 square centred on the player, 2 to 8 blocks
        // above the player's y. They drift by up to ±0.01 sideways and fall at 0.02 to 0.05.
        for (int i = 0; i < 3; i++) {
            double x = player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 14.0;
            double y = player.m_20186_() + 2.0 + player.m_217043_().m_188500_() * 6.0;
            double z = player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 14.0;
            mc.f_91073_.m_7106_(ParticleTypes.f_276452_, x, y, z,
                    (player.m_217043_().m_188500_() - 0.5) * 0.02,
                    -0.02 - player.m_217043_().m_188500_() * 0.03,
                    (player.m_217043_().m_188500_() - 0.5) * 0.02);
        }
        // On every 8th tick of the player's tick counter, one more particle is placed 3 blocks
        // from the player along an angle taken from yaw converted from degrees to radians
        // (0.017453292 is π/180), 1.2 blocks up, rising at 0.01.
        if (player.f_19797_ % 8 == 0) {
            float yaw = player.m_146908_() * 0.017453292F;
            double fx = player.m_20185_() - Mth.m_14031_(yaw) * 3.0;
            double fz = player.m_20189_() + Mth.m_14089_(yaw) * 3.0;
            mc.f_91073_.m_7106_(ParticleTypes.f_123810_, fx, player.m_20186_() + 1.2, fz, 0.0, 0.01, 0.0);
        }
    }
}
