/*
 * Hooks two Forge player events and calls CitadelLore.sync only for server-side players. On clone,
 * it first carries the CitadelLore.ROOT entry over from the old player's persistent data.
 */
package com.obbemex.rickportal;

import com.obbemex.rickportal.util.CitadelLore;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Re-sends lore when the player connects or clones (respawn / death). */
@Mod.EventBusSubscriber(modid = "rickportal", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LoreSyncEvents {
    private LoreSyncEvents() {
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            CitadelLore.sync(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // The clone is a new player object, so the ROOT entry is read from the original with
            // m_128469_ and stored on the new player with m_128365_ before the sync sends it.
            serverPlayer.getPersistentData().m_128365_(CitadelLore.ROOT, event.getOriginal().getPersistentData().m_128469_(CitadelLore.ROOT));
            CitadelLore.sync(serverPlayer);
        }
    }
}
