/*
 * Keeps a looping theme playing while the client shows a menu screen with no level loaded, and
 * stops it otherwise. The title screen calls start from init, and a client tick handler re-checks
 * every tick: it stops the sound when shouldPlay turns false, keeps vanilla menu music stopped,
 * and restarts the theme at most once per 40 ticks after it ends. The shared static playing field
 * holds the tracked sound instance, or null when there is none.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.RickPortalMod;
import com.obbemex.rickportal.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.ModListScreen;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "rickportal", value = Dist.CLIENT)
public final class TitleMusic {
    /**
     * Null means no instance is tracked; start and stop both update it.
     */
    private static SoundInstance playing;
    /**
     * Ticks left before the next restart attempt; reset to 0 whenever the sound is found playing
     * or stop runs.
     */
    private static int retryCooldown;

    private TitleMusic() {
    }

    /**
     * Title theme on main menus and the vanilla/Forge screens opened from them (mods, options, world list…).
     * Never while a level is loaded.
     */
    public static boolean shouldPlay(Minecraft mc) {
        if (mc == null || mc.f_91073_ != null) return false;
        Screen screen = mc.f_91080_;
        if (screen == null) return false;
        // The class-name check also matches screens from other packages whose class name contains
        // ModListScreen.
        return screen instanceof ObbemexTitleScreen
                || screen instanceof TitleScreen
                || screen instanceof SelectWorldScreen
                || screen instanceof JoinMultiplayerScreen
                || screen instanceof ModListScreen
                || screen instanceof OptionsScreen
                || screen.getClass().getName().contains("ModListScreen");
    }

    public static void start() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91106_() == null) return;
        // Returns early while the tracked instance is still active, so a second copy is never
        // queued.
        if (playing != null && mc.m_91106_().m_120403_(playing)) {
            return;
        }
        // Stop vanilla menu music so it does not overlap the theme.
        mc.m_91397_().m_120186_();
        try {
            // Looping, non-attenuated instance on the MASTER source at full volume and pitch; the
            // final true makes the position relative to the listener, so 0,0,0 places it on the
            // listener.
            playing = new SimpleSoundInstance(
                    ModSounds.EVIL_MORTY_THEME.get().m_11660_(),
                    SoundSource.MASTER,
                    1.0F,
                    1.0F,
                    SoundInstance.m_235150_(),
                    true,
                    0,
                    SoundInstance.Attenuation.NONE,
                    0.0D,
                    0.0D,
                    0.0D,
                    true);
            mc.m_91106_().m_120367_(playing);
            RickPortalMod.LOGGER.debug("Title theme started");
        } catch (Exception e) {
            // The failure is logged and playing is left null, so the tick handler retries after
            // its cooldown.
            RickPortalMod.LOGGER.warn("Failed to start Evil Morty theme: {}", e.toString());
            playing = null;
        }
    }

    public static void stop() {
        if (playing != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(playing);
            playing = null;
        }
        // Clearing the cooldown lets the next qualifying tick try to start at once.
        retryCooldown = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (!shouldPlay(mc)) {
            if (playing != null) {
                stop();
            }
            return;
        }
        // Repeated every tick so vanilla menu music does not resume under the theme.
        mc.m_91397_().m_120186_();
        if (playing != null && mc.m_91106_().m_120403_(playing)) {
            retryCooldown = 0;
            return;
        }
        if (retryCooldown > 0) {
            retryCooldown--;
            return;
        }
        // Dropping the finished instance gets start past its still-playing check; the 40-tick
        // cooldown, about 2 s at 20 ticks per second, spaces out retries if the sound keeps
        // failing or ending.
        playing = null;
        start();
        retryCooldown = 40;
    }

    public static void tickKeepAlive() {
    }

    public static boolean isWanted() {
        return shouldPlay(Minecraft.m_91087_());
    }
}
