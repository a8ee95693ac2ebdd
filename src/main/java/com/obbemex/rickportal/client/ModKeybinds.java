/*
 * Registers five key mappings on the mod event bus and, at the end of each client tick on the
 * forge event bus, turns their presses into serverbound action packets or opened screens. The
 * public KeyMapping fields stay null until registration runs, so the tick handler returns early
 * while ABILITY_USE is still null. Each tick drains the simple keys first, then runs ability
 * handling, then the jet gesture check. holdProgress is shared state counted here: it rises while
 * a hold ability's key stays down and drops to 0 on release, on firing, or when the tick returns
 * early.
 */
package com.obbemex.rickportal.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.obbemex.rickportal.ability.EyeAbility;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.item.EvilEyepatchItem;
import com.obbemex.rickportal.network.ModNetworking;
import com.obbemex.rickportal.network.ServerboundModActionPacket;
import com.obbemex.rickportal.util.PortalGunActions;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

public class ModKeybinds {

    public static final String CAT = "key.categories.rickportal";
    /**
     * Consecutive held ticks a hold-type ability needs; starting from 0, the packet goes out on
     * the 20th held tick.
     */
    public static final int HOLD_TICKS = 20;

    /**
     * Between ticks it stays in 0..HOLD_TICKS-1, because it is reset to 0 in the same tick it
     * reaches HOLD_TICKS.
     */
    public static int holdProgress;

    @Mod.EventBusSubscriber(modid = "rickportal", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBus {
        @SubscribeEvent
        public static void register(RegisterKeyMappingsEvent event) {
            // Each assignment stores the mapping in its public static field as it is registered,
            // which the tick handler depends on.
            event.register(CLOSE_PORTALS = mapping("close_portals", GLFW.GLFW_KEY_C));
            event.register(CYCLE_DIM = mapping("cycle_dim", GLFW.GLFW_KEY_X));
            event.register(ABILITY_NEXT = mapping("ability_next", GLFW.GLFW_KEY_R));
            event.register(ABILITY_USE = mapping("ability_use", GLFW.GLFW_KEY_V));
            event.register(OPEN_CONTROLS = mapping("open_controls", GLFW.GLFW_KEY_H));
        }

        private static KeyMapping mapping(String name, int key) {
            // The translation key is the prefix plus the name, e.g. close_portals becomes
            // key.rickportal.close_portals, filed under CAT.
            return new KeyMapping("key.rickportal." + name, InputConstants.Type.KEYSYM, key, CAT);
        }
    }

    @Mod.EventBusSubscriber(modid = "rickportal", value = Dist.CLIENT)
    public static class ForgeBus {
        /** Jump key state from the previous tick, used to detect a fresh press. */
        private static boolean wasJumpDown;
        /** Jump must be released in the air before an in-air press can count. */
        private static boolean jumpReleasedInAir;
        private static int airTicks;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            Minecraft mc = Minecraft.m_91087_();
            // Resetting holdProgress here stops a hold charge from carrying over a stretch of
            // skipped ticks.
            if (mc.f_91074_ == null || mc.f_91080_ != null || ABILITY_USE == null) {
                holdProgress = 0;
                return;
            }

            // Each loop repeats while the mapping still reports a pending press, so several
            // presses in one tick each take effect.
            while (CLOSE_PORTALS.m_90859_()) {
                ModNetworking.sendAction(ServerboundModActionPacket.CLOSE_ALL);
            }
            while (CYCLE_DIM.m_90859_()) {
                // Without a gun from findGun the press is consumed and nothing opens.
                if (PortalGunActions.findGun(mc.f_91074_) != null) {
                    mc.m_91152_(new PortalGunMenuScreen());
                }
            }
            while (OPEN_CONTROLS.m_90859_()) {
                mc.m_91152_(new ControlsScreen());
            }
            while (ABILITY_NEXT.m_90859_()) {
                // Holding the f_92090_ key while pressing reverses the step: -1 goes back, 1 goes
                // forward.
                boolean back = mc.f_91066_.f_92090_.m_90857_();
                ModNetworking.sendAction(ServerboundModActionPacket.ABILITY_CYCLE, back ? (byte) -1 : (byte) 1);
            }

            handleAbilityUse(mc);
            handleJetFlight(mc);
        }

        /** Jet gesture: a fresh jump press in the air requests a launch; holding jump in jet flight requests a boost. */
        private static void handleJetFlight(Minecraft mc) {
            // Read before the early returns so that wasJumpDown is updated on every path, even
            // with no eyepatch or while grounded.
            boolean jumpDown = mc.f_91066_.f_92089_.m_90857_();
            if (mc.f_91074_ == null || !EvilEyepatchItem.isWorn(mc.f_91074_)) {
                wasJumpDown = jumpDown;
                jumpReleasedInAir = false;
                airTicks = 0;
                return;
            }
            // Any of these four conditions counts as grounded, clearing the air counter and the
            // release flag so a launch needs a fresh airborne release.
            boolean grounded = mc.f_91074_.m_20096_() || mc.f_91074_.m_20069_() || mc.f_91074_.m_21255_()
                    || mc.f_91074_.m_6147_();
            if (grounded) {
                airTicks = 0;
                jumpReleasedInAir = false;
                wasJumpDown = jumpDown;
                return;
            }
            airTicks++;
            // The guard skips the first two airborne ticks so the jump that left the ground cannot
            // count as a release; a player who lets go when airTicks reaches 3 arms the flag then
            // and can launch with the next press.
            if (!jumpDown && airTicks > 2) {
                jumpReleasedInAir = true;
            }
            boolean pressed = jumpDown && !wasJumpDown;
            // A launch needs a press edge (down now, up last tick) after an in-air release;
            // clearing the flag makes every further launch need another release.
            if (pressed && jumpReleasedInAir && airTicks > 2) {
                ModNetworking.sendAction(ServerboundModActionPacket.JET_START);
                jumpReleasedInAir = false;
            }
            // Sent on every tick jump is held while the effect is active, so holding the key gives
            // one JET_BOOST per tick.
            if (jumpDown && mc.f_91074_.m_21023_(ModEffects.JET_FLIGHT.get())) {
                ModNetworking.sendAction(ServerboundModActionPacket.JET_BOOST);
            }
            wasJumpDown = jumpDown;
        }

        private static void handleAbilityUse(Minecraft mc) {
            ItemStack eye = EvilEyepatchItem.worn(mc.f_91074_);
            // Without a worn eyepatch queued presses are thrown away, so they cannot fire an
            // ability once one is put on.
            if (eye.m_41619_()) {
                holdProgress = 0;
                while (ABILITY_USE.m_90859_()) {
                    // drain stray clicks when eyepatch not worn
                }
                return;
            }

            EyeAbility selected = EyeAbility.selected(eye);
            if (selected.requiresHold()) {
                while (ABILITY_USE.m_90859_()) {
                    // drain stray clicks so they do not fire later
                }
                // Only consecutive held ticks count; any tick with the key up drops the charge
                // back to 0.
                if (ABILITY_USE.m_90857_()) {
                    holdProgress++;
                    if (holdProgress >= HOLD_TICKS) {
                        ModNetworking.sendAction(ServerboundModActionPacket.ABILITY_USE, ServerboundModActionPacket.ARMED);
                        holdProgress = 0;
                    }
                } else {
                    holdProgress = 0;
                }
            } else {
                holdProgress = 0;
                // Tap abilities send one ABILITY_USE per queued press, with holdProgress kept at
                // 0.
                while (ABILITY_USE.m_90859_()) {
                    ModNetworking.sendAction(ServerboundModActionPacket.ABILITY_USE, ServerboundModActionPacket.ARMED);
                }
            }
        }
    }

    public static KeyMapping CLOSE_PORTALS;
    public static KeyMapping CYCLE_DIM;
    public static KeyMapping ABILITY_NEXT;
    public static KeyMapping ABILITY_USE;
    public static KeyMapping OPEN_CONTROLS;
}
