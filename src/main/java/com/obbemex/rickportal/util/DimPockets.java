/*
 * Resolves pocket dimension levels from a server by key, runs the matching content generator for a
 * resolved level, and logs which of a fixed list of pocket dimensions the server has loaded. get
 * returns null for missing input or an unloaded level; ensureReady does nothing on null, so get's
 * result can be passed straight to it.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.RickPortalMod;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;

/**
 * Shared helpers for pocket dimensions.
 */
public final class DimPockets {
    /**
     * Private constructor keeps this a static-only helper.
     */
    private DimPockets() {}

    @Nullable
    public static ServerLevel get(MinecraftServer server, @Nullable ResourceKey<Level> key) {
        // Null server or key short-circuits before any lookup or logging.
        if (server == null || key == null) {
            return null;
        }

        ServerLevel level = server.m_129880_(key);
        if (level != null) {
            return level;
        }

        // Diagnostic only: the result stays null either way; the stem registry is checked under
        // both a stem key built from the level's location and the raw location, so the log shows
        // whether the dimension was declared but not loaded.
        try {
            Registry<LevelStem> stems = server.m_206579_().m_175515_(Registries.f_256862_);
            ResourceKey<LevelStem> stemKey = ResourceKey.m_135785_(Registries.f_256862_, key.m_135782_());
            boolean hasStem = stems.m_142003_(stemKey) || stems.m_7804_(key.m_135782_());
            RickPortalMod.LOGGER.error(
                "Dimension {} unavailable (getLevel=null, levelStemPresent={}). "
                    + "Fully quit Minecraft, replace rickportal.jar, then start a world again. "
                    + "Do not overwrite the jar while the game is open.",
                key.m_135782_(),
                hasStem
            );
        } catch (Exception e) {
            // A registry read failure is logged rather than rethrown, so get still returns null.
            RickPortalMod.LOGGER.error("Dimension {} unavailable and stem registry unreadable", key.m_135782_(), e);
        }
        return null;
    }

    /** Builds the generated content of a known pocket dimension. */
    public static void ensureReady(@Nullable ServerLevel dest) {
        if (dest == null) {
            return;
        }
        ResourceKey<Level> key = dest.m_46472_();
        // Catching Throwable means a failing generator is only logged and never propagates to the
        // caller.
        try {
            // Keys are matched in this order; a key matching none of the three cases is left
            // untouched.
            if (key.equals(DimPortal.OBBEMEX_BASE)) {
                ObbemexBaseGenerator.ensureBuilt(dest);
            } else if (key.equals(DimPortal.BEDROCK_VOID)) {
                BedrockVoidGenerator.ensureBuilt(dest);
            } else if (DimPortal.isIslandPocket(key)) {
                PocketIslandGenerator.ensureBuilt(dest);
            }
        } catch (Throwable t) {
            RickPortalMod.LOGGER.error("Failed preparing pocket dim {}", key.m_135782_(), t);
        }
    }

    public static void logStatus(MinecraftServer server) {
        for (String id : new String[]{
            DimPortal.OBBEMEX_BASE_ID,
            DimPortal.BEDROCK_VOID_ID,
            DimPortal.MOON_ID,
            DimPortal.FLOWER_FIELDS_ID,
            DimPortal.THRALL_REALM_ID,
            DimPortal.CITADEL_RICKS_ID,
            DimPortal.GLITCH_WORLD_ID,
            DimPortal.ARENA_ID,
            DimPortal.SAKURA_ID,
            DimPortal.CURVE_BREAK_ID,
            DimPortal.FROOPYLAND_ID,
            DimPortal.GAZORPAZORP_ID,
            DimPortal.ROY_LOBBY_ID,
            DimPortal.CRONENBERG_ID
        }) {
            ResourceKey<Level> key = DimPortal.parse(id);
            // An id that parse cannot turn into a key is reported as not loaded, the same as an
            // unloaded level.
            ServerLevel level = key == null ? null : server.m_129880_(key);
            if (level == null) {
                RickPortalMod.LOGGER.warn("Pocket dim NOT loaded: {}", id);
            } else {
                RickPortalMod.LOGGER.info("Pocket dim ready: {}", id);
            }
        }
    }
}
