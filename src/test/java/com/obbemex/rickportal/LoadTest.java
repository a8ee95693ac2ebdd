/*
 * Starts the game and checks, for each of several Forge registries, that the mod's ids are present
 * and that there are no others. It then spawns each listed living entity type to confirm it has an
 * attribute instance, and sends one packet to confirm the network channel knows it. Two
 * play-through tests use the Game helpers: one checks that a right-click with the box opens its
 * screen without using the box up, and one checks that a portal gun use puts "gun_first" into the
 * client lore cache.
 */
package com.obbemex.rickportal;

import static org.junit.jupiter.api.Assertions.*;

import com.obbemex.rickportal.entity.ModEntities;
import com.obbemex.rickportal.network.ModNetworking;
import com.obbemex.rickportal.network.ServerboundModActionPacket;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import com.obbemex.rickportal.client.ClientLoreCache;
import com.obbemex.rickportal.client.MeeseeksTaskScreen;
import com.obbemex.rickportal.item.ModItems;

import org.junit.jupiter.api.Test;

/** The mod as the stand-in game loads it: every id its files register is in the game's registries. */
class LoadTest {

    /**
     * Splits the space-separated list and requires each id under the mod's namespace. It then
     * counts every key in that namespace, so an extra registration also fails. With "portal_a
     * portal_b science_bench portal_goo", the registry must hold exactly 4 mod keys.
     */
    static void assertRegistered(IForgeRegistry<?> registry, String ids) {
        for (String id : ids.split(" ")) {
            assertTrue(registry.containsKey(RickPortalMod.id(id)), registry.getRegistryName() + " lacks " + id);
        }
        long ours = registry.getKeys().stream().filter(k -> k.m_135827_().equals(RickPortalMod.MOD_ID)).count();
        assertEquals(ids.split(" ").length, ours, registry.getRegistryName().toString());
    }

    @Test
    void everyRegisteredIdIsLoaded() {
        MinecraftServer server = Main.start();
        assertRegistered(ForgeRegistries.ITEMS, "portal_gun evil_portal_gun evil_eyepatch evil_cyber_arm laser_gun dark_matter"
                + " gravity_boots combat_suit interdimensional_goggles science_scanner save_point portal_fluid citadel_chip"
                + " reality_crystal microverse_battery neural_link science_bench portal_goo meeseeks_box");
        assertRegistered(ForgeRegistries.BLOCKS, "portal_a portal_b science_bench portal_goo");
        assertRegistered(ForgeRegistries.BLOCK_ENTITY_TYPES, "portal");
        assertRegistered(ForgeRegistries.ENTITY_TYPES, "citadel_drone citadel_decoy shahed_drone citadel_trader council_rick meeseeks time_cop");
        assertRegistered(ForgeRegistries.MOB_EFFECTS, "portal_sickness evil_intellect citadel_mark citadel_burn neural_stun dominion"
                + " phase_cloak zero_g combat_protocol jet_flight overdrive eye_hack palm_laser curve_breach omega_mark energy_shield drift time_stop");
        assertRegistered(ForgeRegistries.SOUND_EVENTS, "portal_open portal_travel portal_close portal_ambient gun_fire evil_morty_theme");
        assertRegistered(ForgeRegistries.get(Registries.f_279569_.m_135782_()), "main");

        // the living ones spawn with the attributes the mod gave them
        Level level = server.m_129880_(Level.f_46428_);
        // These six types are cast to LivingEntity, so a non-living type in the list fails with a
        // ClassCastException before the assert runs.
        for (EntityType<?> type : List.of(ModEntities.CITADEL_DRONE.get(), ModEntities.CITADEL_DECOY.get(), ModEntities.CITADEL_TRADER.get(),
                ModEntities.COUNCIL_RICK.get(), ModEntities.MEESEEKS.get(), ModEntities.TIME_COP.get())) {
            LivingEntity mob = (LivingEntity) type.m_20615_(level);
            assertNotNull(mob.m_21051_(Attributes.f_22276_), type.toString());
        }
        // the channel knows its messages: an unregistered one could not be sent
        assertDoesNotThrow(() -> ModNetworking.CHANNEL.sendToServer(new ServerboundModActionPacket((byte) 0)));
    }

    @Test
    void meeseeksBoxOpensTheTaskScreen() {
        Game.reset(0.5, -60, 0.5, 0, 0);
        net.minecraft.world.item.ItemStack box = Game.hold(ModItems.MEESEEKS_BOX.get());
        Game.rightClick();
        assertInstanceOf(MeeseeksTaskScreen.class, Game.mc().f_91080_);
        // The stack started at 1 and must still hold 1 after opening the screen.
        assertEquals(1, Game.player().m_21205_().m_41613_(), "the box is not consumed");
    }

    @Test
    void unlockedLoreReachesTheClient() {
        Game.reset(0.5, -60, 0.5, 0, 0);
        Game.hold(ModItems.PORTAL_GUN.get());
        Game.rightClick();
        // Prints the whole cache on failure, so a wrong key shows what did arrive.
        assertTrue(ClientLoreCache.has("gun_first"), ClientLoreCache.all().toString());
    }
}
