/*
 * Drives the client through the shared Game harness: each test resets the player at a spot in its
 * own x range, presses keys or buttons, ticks, then renders a frame and checks the text, fills,
 * armour models, animations and fog that frame recorded. The static helpers read that state:
 * frame() renders and returns the drawn text, themePlaying() scans the sounds now playing, and
 * armour() and animation() look into the player renderer and the mod's animation layer. Whatever a
 * test changes (leaving the world, an open screen, a held key, spawned mobs, placed blocks) it
 * undoes before it ends or in a finally block, because later tests reuse the same client and
 * server.
 */
package com.obbemex.rickportal;

import static org.junit.jupiter.api.Assertions.*;

import com.obbemex.rickportal.block.ModBlocks;
import com.obbemex.rickportal.client.ClientPlayerAnims;
import com.obbemex.rickportal.client.ControlsScreen;
import com.obbemex.rickportal.client.JetElytraRender;
import com.obbemex.rickportal.client.MeeseeksTaskScreen;
import com.obbemex.rickportal.client.ModKeybinds;
import com.obbemex.rickportal.client.ObbemexTitleScreen;
import com.obbemex.rickportal.client.PortalGunMenuScreen;
import com.obbemex.rickportal.client.ScienceBenchScreen;
import com.obbemex.rickportal.client.fx.ClientFx;
import com.obbemex.rickportal.client.model.CombatSuitArmorModel;
import com.obbemex.rickportal.client.model.EyepatchArmorModel;
import com.obbemex.rickportal.client.model.GogglesArmorModel;
import com.obbemex.rickportal.client.model.GravityBootsArmorModel;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.entity.ModEntities;
import com.obbemex.rickportal.item.ModItems;
import com.obbemex.rickportal.util.DimPortal;
import com.obbemex.rickportal.util.FxKind;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.ModListScreen;

import org.junit.jupiter.api.Test;

/** The client: title screen and music, HUD overlays, the mod's screens, renderers and effects (P10's area: x 7000 to 7999). */
class ClientTest {

    static Minecraft mc() { return Game.mc(); }

    /**
     * True when any playing sound's location, turned to a string, is exactly
     * rickportal:evil_morty_theme; the match is exact, so other sounds of the mod do not count.
     */
    static boolean themePlaying() {
        return mc().m_91106_().playing().stream().map(SoundInstance::m_7904_).anyMatch(l -> l.toString().equals("rickportal:evil_morty_theme"));
    }

    /** The title screen's buttons in order: single-player, multiplayer, mods, options, quit. */
    static void pressButton(int index) {
        ((net.minecraft.client.gui.components.Button) mc().f_91080_.m_6702_().get(index)).m_5691_();
    }

    /**
     * Renders a new frame on every call, so the strings always reflect the state after the latest
     * tick rather than an earlier frame.
     */
    static List<String> frame() { return mc().renderFrame().strings; }

    /**
     * Passes when each text is a substring of at least one drawn string, so a row such as "Charge
     * 90/100" is found inside a longer line; a failure lists everything that was drawn.
     */
    static void assertShows(List<String> strings, String... texts) {
        for (String t : texts) assertTrue(strings.stream().anyMatch(s -> s.contains(t)), "'" + t + "' not in " + strings);
    }

    @Test
    void titleScreenOpensItsScreensPlaysTheThemeAndQuits() {
        // The reset comes first so the finally block has a player to rejoin with; leaving the
        // world is what brings up the title screen.
        ServerPlayer p = Game.reset(7000.5, -60, 0.5, 0, 0);
        mc().leaveWorld();
        try {
            Screen title = mc().f_91080_;
            assertInstanceOf(ObbemexTitleScreen.class, title);
            // One tick is needed before the check, because the title music starts on a tick and
            // not at the moment of leaving the world.
            mc().tick();
            assertTrue(themePlaying(), mc().m_91106_().playing().toString());
            assertShows(frame(), "portaldev", "Evil Morty Tech");
            // Buttons 0 to 3 open these screens in this order; button 4 quits, so it is pressed
            // only after the loop, since it stops the client.
            Class<?>[] opened = {SelectWorldScreen.class, JoinMultiplayerScreen.class, ModListScreen.class, OptionsScreen.class};
            for (int i = 0; i < opened.length; i++) {
                pressButton(i);
                assertInstanceOf(opened[i], mc().f_91080_);
                mc().tick();
                assertTrue(themePlaying(), "the theme goes on in " + mc().f_91080_);
                // Closing the subscreen has to bring back the very same title screen object;
                // assertSame fails if a fresh one is built.
                mc().f_91080_.m_7379_();
                assertSame(title, mc().f_91080_);
            }
            pressButton(4);
            assertFalse(mc().isRunning(), "quit stops the client");
        } finally {
            // Rejoins even when an assertion fails, so the other tests still start inside a world.
            mc().joinWorld(Game.SERVER, p);
        }
        // Once back in the world, a single tick must be enough to stop the theme.
        mc().tick();
        assertFalse(themePlaying(), "no theme in a world");
    }

    @Test
    void hudShowsPortalsChargeAbilityTravelFlashAndScanner() {
        // Pitch 45 looks down at the floor ahead, so the right-click places the green portal there
        // and the eyepatch's scanner has a portal block to describe.
        ServerPlayer p = Game.reset(7020.5, -60, 0.5, 0, 45);
        ItemStack gun = Game.hold(ModItems.PORTAL_GUN.get());
        Game.rightClick();
        Game.wear(EquipmentSlot.HEAD, ModItems.EVIL_EYEPATCH.get());
        List<String> hud = frame();
        assertShows(hud, "Green portal: open", "Yellow portal: none", "Target: Local [X]", "Charge 100/100", "Laser (10)", "Ready");
        // the scanner describes the portal block looked at
        assertShows(hud, "JARVIS", "Portal (Green)", "Hardness: ∞", "Portal not linked");
        gun.m_41784_().m_128359_("PortalDimTarget", "minecraft:the_nether"); // as the gun menu sets it
        Game.tick(1);
        assertShows(frame(), "Target: Nether [X]");
        // Removing the tag puts the gun back on the local target before the portal trip below.
        gun.m_41784_().m_128473_("PortalDimTarget");

        // the energy shield's row: its HP and seconds, the HP down with a hit, off once it breaks
        assertShows(hud, "Shield off");
        // Twenty presses of R from the first ability arm ordinal 20, the energy shield, which V
        // then raises.
        for (int i = 0; i < 20; i++) Game.press(ModKeybinds.ABILITY_NEXT);
        Game.press(ModKeybinds.ABILITY_USE);
        Game.tick(1);
        assertShows(frame(), "Shield 14", "8s");
        // Worked numbers: the shield starts at 14 HP and a 6-point hit leaves 8; after the 10
        // hurt-frame ticks, a 10-point hit is more than the 8 that is left, so the row reads
        // Shield off.
        p.m_6469_(Game.overworld().m_269111_().m_269425_(), 6F);
        Game.tick(1);
        assertShows(frame(), "Shield 8");
        Game.tick(10); // past the hurt frames
        p.m_6469_(Game.overworld().m_269111_().m_269425_(), 10F);
        Game.tick(1);
        assertShows(frame(), "Shield off");

        // through the portal: the flash shows (a green fill over the screen), then fades
        BlockPos a = BlockPos.m_122022_(gun.m_41783_().m_128454_("PortalAPos"));
        // Yaw 180 turns the player away from the green portal, so after 17 ticks the sneak
        // right-click aims behind; no flash may show before anyone has passed through.
        p.m_7678_(p.m_20185_(), p.m_20186_(), p.m_20189_(), 180, 45);
        Game.tick(17);
        Game.sneakRightClick();
        assertFalse(flashing(mc().renderFrame()));
        // One block past the green portal's position on x and z puts the player inside it; two
        // ticks later the green fill must be on screen, and twenty more ticks must fade it out.
        p.m_7678_(a.m_123341_() + 1.0, -60, a.m_123343_() + 1.0, 0, 0);
        Game.tick(2);
        assertTrue(flashing(mc().renderFrame()), "no flash after the portal");
        Game.tick(20);
        assertFalse(flashing(mc().renderFrame()));

        // a mob looked at: its name and health
        Game.reset(7040.5, -60, 0.5, 0, 15);
        Game.wear(EquipmentSlot.HEAD, ModItems.EVIL_EYEPATCH.get());
        // The trader stands 4 blocks ahead on +z while the player looks down at pitch 15, in the
        // scanner's line of sight.
        Entity trader = ModEntities.CITADEL_TRADER.get().m_20615_(Game.overworld());
        trader.m_7678_(7040.5, -60, 4.5, 180, 0);
        Game.overworld().m_7967_(trader);
        Game.tick(1);
        // The frame is captured before the trader is removed, and the removal runs before the
        // assertion so the trader is gone even if the assertion fails.
        List<String> scan = frame();
        trader.m_146870_();
        assertShows(scan, "Citadel Trader", "Health: 40.0/40.0", "Armour: 4", "No effects");
    }

    @Test
    void modScreensRenderWithTheirText() {
        Game.reset(7060.5, -60, 0.5, 0, 45);
        // Each screen is opened by a key or a click, checked by its text, then closed with a null
        // screen so the next step starts with no screen open.
        Game.press(ModKeybinds.OPEN_CONTROLS);
        assertInstanceOf(ControlsScreen.class, mc().f_91080_);
        assertShows(frame(), "Rick Portal Controls", "Portal gun, eyepatch and lore", "Portal Gun", "[C]");

        mc().m_91152_(null);
        Game.hold(ModItems.PORTAL_GUN.get());
        Game.press(ModKeybinds.CYCLE_DIM);
        assertInstanceOf(PortalGunMenuScreen.class, mc().f_91080_);
        assertShows(frame(), "Portal Gun", "Current target: Local");

        mc().m_91152_(null);
        BlockPos bench = new BlockPos(7060, -60, 2);
        Game.overworld().m_7731_(bench, ModBlocks.SCIENCE_BENCH.get().m_49966_(), 3);
        Game.wear(EquipmentSlot.HEAD, ModItems.EVIL_EYEPATCH.get());
        // An empty main hand makes the right-click use the bench block instead of the portal gun
        // held earlier.
        Game.player().m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Game.rightClick();
        assertInstanceOf(ScienceBenchScreen.class, mc().f_91080_);
        assertShows(frame(), "Science Bench", "Charge is full");
        // Air replaces the bench so the block does not stay in the world for other tests.
        Game.overworld().m_7731_(bench, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);

        mc().m_91152_(null);
        Game.hold(ModItems.MEESEEKS_BOX.get());
        Game.rightClick();
        assertInstanceOf(MeeseeksTaskScreen.class, mc().f_91080_);
        assertShows(frame(), "Meeseeks Box", "Try: follow me", "Summon");
        mc().m_91152_(null);
    }

    static java.util.Map<EquipmentSlot, ?> armour() {
        // Takes the first HumanoidArmorLayer of the default player renderer and returns its drawn
        // map from slot to model; orElseThrow fails the test if the renderer has no such layer.
        return mc().playerRenderers.get("default").layers().stream().filter(l -> l instanceof HumanoidArmorLayer)
                .map(l -> ((HumanoidArmorLayer<?, ?, ?>) l).drawn).findFirst().orElseThrow();
    }

    static String animation() {
        // Reads the mod's layer from the local player's animation data; the result is null when
        // the layer holds nothing or something other than a keyframe animation, and otherwise it
        // is the animation's name, such as laser_fire.
        var layer = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(mc().f_91074_).get(ClientPlayerAnims.LAYER_ID);
        return layer.getAnimation() instanceof KeyframeAnimationPlayer k ? k.getData().getName() : null;
    }

    @Test
    void aFrameRunsRenderersLayersArmourEffectsAndAnimations() {
        ServerPlayer p = Game.reset(7100.5, -60, 0.5, 0, 45);
        // Dropping every data key that starts with Rick clears ability state left behind by
        // earlier tests.
        p.getPersistentData().m_128431_().removeIf(k -> k.startsWith("Rick"));
        ServerLevel level = Game.overworld();
        Game.hold(ModItems.PORTAL_GUN.get());
        Game.rightClick(); // a portal block entity for its renderer
        // armour models: goggles, combat suit, gravity boots
        Game.wear(EquipmentSlot.HEAD, ModItems.INTERDIMENSIONAL_GOGGLES.get());
        Game.wear(EquipmentSlot.CHEST, ModItems.COMBAT_SUIT.get());
        Game.wear(EquipmentSlot.FEET, ModItems.GRAVITY_BOOTS.get());
        List<Entity> mobs = new java.util.ArrayList<>();
        for (EntityType<?> type : List.of(ModEntities.CITADEL_DRONE.get(), ModEntities.CITADEL_DECOY.get(), ModEntities.SHAHED_DRONE.get(),
                ModEntities.CITADEL_TRADER.get(), ModEntities.COUNCIL_RICK.get(), ModEntities.MEESEEKS.get(), ModEntities.TIME_COP.get())) {
            Entity e = type.m_20615_(level);
            // Seven mobs in a row along x from 7096.5, 1.5 blocks apart, at z 8.5; the trader,
            // index 3, stands at 7096.5 + 3 × 1.5 = 7101.0.
            e.m_7678_(7096.5 + mobs.size() * 1.5, -60, 8.5, 180, 0);
            level.m_7967_(e);
            mobs.add(e);
        }
        try {
            mc().renderFrame(); // every mob's renderer, the portal's, the player's layers
            assertInstanceOf(GogglesArmorModel.class, armour().get(EquipmentSlot.HEAD));
            assertInstanceOf(CombatSuitArmorModel.class, armour().get(EquipmentSlot.CHEST));
            assertInstanceOf(GravityBootsArmorModel.class, armour().get(EquipmentSlot.FEET));

            // the eyepatch's laser at the trader: a beam queued in ClientFx and the laser animation
            Game.wear(EquipmentSlot.HEAD, ModItems.EVIL_EYEPATCH.get());
            // Standing at the trader's x, 4 blocks short of it on z, with pitch 10 aims the laser
            // at it.
            p.m_7678_(mobs.get(3).m_20185_(), -60, 4.5, 0, 10);
            Game.tick(1);
            Game.press(ModKeybinds.ABILITY_USE);
            Game.tick(1);
            // The beam is checked on the tick right after the cast, before it fades; 30 ticks
            // later the queue must be empty.
            assertTrue(ClientFx.active().stream().anyMatch(fx -> fx.kind == FxKind.BEAM), "no beam queued");
            assertEquals("laser_fire", animation());
            mc().renderFrame();
            assertInstanceOf(EyepatchArmorModel.class, armour().get(EquipmentSlot.HEAD));

            // an aura and jet flight boosted with the jump key
            p.m_7292_(new MobEffectInstance(ModEffects.ENERGY_SHIELD.get(), 200));
            p.m_7292_(new MobEffectInstance(ModEffects.JET_FLIGHT.get(), 200));
            // Holding jump while jet flight is active must switch to boosting and the jet_boost
            // animation; finally releases the key again in case an assertion fails first.
            mc().f_91066_.f_92089_.press();
            Game.tick(2);
            assertTrue(JetElytraRender.isBoosting());
            assertEquals("jet_boost", animation());
            mc().renderFrame();
            mc().f_91066_.f_92089_.release();
            Game.tick(30);
            assertTrue(ClientFx.active().isEmpty(), "the effects fade");
        } finally {
            mc().f_91066_.f_92089_.release();
            mobs.forEach(Entity::m_146870_);
            // Clears the effects given above so no shield or jet flight carries into later tests.
            p.m_21219_();
        }
        // Sakura's and Curve Break's fog and particles
        p.m_8999_(Game.level(DimPortal.SAKURA), 7100.5, 80, 0.5, 0, 0);
        Game.tick(2);
        mc().renderFrame();
        assertArrayEquals(new float[]{1.0f, 0.78f, 0.88f}, mc().fogColor);
        assertArrayEquals(new float[]{12f, 110f}, mc().fogDistances);
        p.m_8999_(Game.level(DimPortal.CURVE_BREAK), 7100.5, 80, 0.5, 0, 0);
        Game.tick(2);
        mc().renderFrame();
        assertArrayEquals(new float[]{1.0f, 0.78f, 0.18f}, mc().fogColor);
        assertArrayEquals(new float[]{4f, 72f}, mc().fogDistances);
        Game.reset(7100.5, -60, 0.5, 0, 0);
        mc().renderFrame();
        assertArrayEquals(new float[]{0.7f, 0.8f, 1.0f}, mc().fogColor);
        assertArrayEquals(new float[]{176f, 192f}, mc().fogDistances);
    }

    @Test
    void hudScreensAndMusicKeepToTheirRules() {
        // With neither the gun nor the eyepatch, the HUD draws nothing at all and the menu key
        // opens no screen.
        ServerPlayer p = Game.reset(7200.5, -60, 0.5, 0, 0);
        p.getPersistentData().m_128431_().removeIf(k -> k.startsWith("Rick"));
        assertTrue(frame().isEmpty(), "no HUD without the gun or the eyepatch");
        Game.press(ModKeybinds.CYCLE_DIM);
        assertNull(mc().f_91080_, "no portal gun menu without a gun");

        // the bench wants the eyepatch
        BlockPos bench = new BlockPos(7200, -60, 2);
        Game.overworld().m_7731_(bench, ModBlocks.SCIENCE_BENCH.get().m_49966_(), 3);
        p.m_7678_(7200.5, -60, 0.5, 0, 45);
        Game.tick(1);
        // Without the eyepatch the bench answers with a refusal instead of its screen.
        Game.rightClick();
        assertShows(frame(), "Wear the eyepatch to use the bench");
        mc().m_91152_(null);
        Game.overworld().m_7731_(bench, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);

        // after a use the ability strip shows the charge spent and the cooldown left; hidden with the GUI (F1) or under a screen
        p.m_7678_(7200.5, -60, 0.5, 0, -30);
        Game.wear(EquipmentSlot.HEAD, ModItems.EVIL_EYEPATCH.get());
        Game.press(ModKeybinds.ABILITY_USE);
        Game.tick(1);
        List<String> hud = frame();
        assertShows(hud, "Charge 90/100", "Laser (10)");
        assertFalse(hud.contains("Ready"), hud.toString());
        // Hiding the GUI must blank the whole HUD; finally restores it so later frames draw again.
        mc().f_91066_.f_92062_ = true;
        try {
            assertTrue(frame().isEmpty());
        } finally {
            mc().f_91066_.f_92062_ = false;
        }
        p.m_7678_(7200.5, -60, 0.5, 0, 45);
        Game.tick(1);
        assertShows(frame(), "JARVIS");
        // A screen over the world hides the scanner, and a tick with that screen up must not start
        // the title theme.
        mc().m_91152_(new OptionsScreen(null, mc().f_91066_));
        assertFalse(frame().contains("JARVIS"), "the scanner hides under a screen");

        // a menu screen in a world plays no theme
        mc().tick();
        assertFalse(themePlaying());
        mc().m_91152_(null);
    }

    /**
     * Takes each recorded fill's fifth value as an ARGB colour: a fill counts as the flash when
     * its low 24 bits equal 0x39FF14 and its top byte, read with an unsigned shift, is above zero,
     * so a fully faded fill no longer counts.
     */
    static boolean flashing(GuiGraphics g) { return g.fills.stream().anyMatch(f -> (f[4] & 0xFFFFFF) == 0x39FF14 && f[4] >>> 24 > 0); }
}
