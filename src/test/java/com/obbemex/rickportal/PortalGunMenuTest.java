/*
 * Drives the portal gun's menu screen from start to finish. Each test resets the player at its own
 * x through the start helper imported from PortalGunTest, holds a gun, opens the menu with the
 * dimension key and presses buttons by label. It then checks the action-bar replies, the tags
 * written into the held ItemStack and the blocks placed in each level. The same stack is read
 * again after every press, because the menu's actions write their results into its tag. Several
 * tests end with closeAll so their pairs are removed again.
 */
package com.obbemex.rickportal;

import static com.obbemex.rickportal.PortalGunTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.obbemex.rickportal.block.ModBlocks;
import com.obbemex.rickportal.block.PortalBlock;
import com.obbemex.rickportal.client.ModKeybinds;
import com.obbemex.rickportal.client.PortalGunMenuScreen;
import com.obbemex.rickportal.item.ModItems;
import com.obbemex.rickportal.util.BedrockVoidData;
import com.obbemex.rickportal.util.DimPortal;
import com.obbemex.rickportal.util.ObbemexBaseData;
import com.obbemex.rickportal.util.PocketIslandData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Portal gun jobs 4 to 8, through the menu that key X opens (P5's area: x 1000 to 1999). */
class PortalGunMenuTest {

    /**
     * Fails unless the key press leaves the portal gun menu as the current screen; press() and
     * button() search that screen, so they can only be used after this.
     */
    static void openMenu() {
        Game.press(ModKeybinds.CYCLE_DIM);
        assertInstanceOf(PortalGunMenuScreen.class, Game.mc().f_91080_);
    }

    /**
     * A screen must be open when this is called; the one tick lets the screen close before the
     * next click or key press.
     */
    static void closeMenu() {
        Game.mc().f_91080_.m_7933_(256, 0, 0); // Escape
        Game.tick(1);
    }

    @Test
    void menuTargetsADimensionAndFiringOpensThePairThere() {
        // Pitch 45 aims down at the ground ahead, so the first shot lands on the floor a few
        // blocks south.
        start(1100.5, 1000.5, 0, 45);
        ItemStack gun = Game.hold(ModItems.EVIL_PORTAL_GUN.get());
        openMenu();
        // The target is written to the gun's PortalDimTarget tag at once, before any shot; the
        // right-click below reads it from there.
        press("Moon");
        assertEquals(DimPortal.MOON_ID, gun.m_41783_().m_128461_("PortalDimTarget"));
        assertTrue(said("Target dimension: Moon"));
        closeMenu();
        // A shot at another dimension only reports "Opening..." at first; the five ticks give the
        // far side time to be built before B is looked up.
        Game.rightClick();
        assertTrue(said("Opening a portal to Moon..."));
        BlockPos a = tagPos(gun, "PortalAPos");
        Game.tick(5);
        assertTrue(said("Portal to Moon open."), Game.mc().messages.toString());
        // B lives in the Moon level, not the overworld, so it is read there: a PORTAL_B block with
        // EVIL set because the evil gun fired it.
        ServerLevel moon = Game.level(DimPortal.MOON);
        BlockPos b = tagPos(gun, "PortalBPos");
        assertEquals(DimPortal.MOON_ID, gun.m_41783_().m_128461_("PortalBDim"));
        assertSame(ModBlocks.PORTAL_B.get(), block(moon, b));
        assertTrue(moon.m_8055_(b).m_61143_(PortalBlock.EVIL));
        assertEquals(DimPortal.MOON, portal(Game.overworld(), a).getLinkedDim());
        assertEquals(a, portal(moon, b).getLinkedPos());
        // B must sit on the island's portal anchor, and the block under B must not be air, so B
        // rests on the built island rather than in open space.
        PocketIslandData island = PocketIslandData.get(moon);
        assertTrue(island.isBuilt());
        assertEquals(island.portalAnchor(), b);
        assertFalse(moon.m_8055_(b.m_7495_()).m_60795_(), "B stands on the island");
        // closeAll has to remove the portals in both levels, which the check below confirms for A
        // and B.
        closeAll();
        assertTrue(moon.m_8055_(b).m_60795_() && Game.overworld().m_8055_(a).m_60795_());
    }

    @Test
    void menuOpensBaseVoidAndTrap() {
        start(1200.5, 1000.5, 0, 45);
        ItemStack gun = Game.hold(ModItems.PORTAL_GUN.get());
        openMenu();
        // This button fires by itself, with no right-click, and the screen is already gone
        // straight after the press.
        press("Portal to base");
        assertNull(Game.mc().f_91080_);
        Game.tick(5);
        assertTrue(said("Portal to the base opened."));
        ServerLevel base = Game.level(DimPortal.OBBEMEX_BASE);
        assertTrue(ObbemexBaseData.get(base).isBuilt());
        assertSame(ModBlocks.PORTAL_B.get(), block(base, tagPos(gun, "PortalBPos")));

        openMenu();
        press("Portal to the void");
        // The void button works the same way; PortalBPos is read again afterwards and now points
        // into the void level.
        Game.tick(5);
        assertTrue(said("Portal to the Bedrock Void opened."));
        ServerLevel voidLevel = Game.level(DimPortal.BEDROCK_VOID);
        assertTrue(BedrockVoidData.get(voidLevel).isBuilt());
        assertSame(ModBlocks.PORTAL_B.get(), block(voidLevel, tagPos(gun, "PortalBPos")));
        closeAll();

        // the trap: a floor portal B under the pig looked at, linked to the gun's A
        start(1220.5, 1000.5, 0, 10);
        gun = Game.hold(ModItems.PORTAL_GUN.get());
        ServerLevel level = Game.overworld();
        // The pig stands eight blocks south of the player at z 1008.5, on the yaw-0, pitch-10 look
        // line, so the trap's B must open at its block 1220, -60, 1008.
        Animal pig = EntityType.f_20510_.m_20615_(level);
        pig.m_7678_(1220.5, -60, 1008.5, 0, 0);
        level.m_7967_(pig);
        openMenu();
        press("Portal trap");
        Game.tick(1);
        assertTrue(said("Portal trap set."), Game.mc().messages.toString());
        BlockPos a = tagPos(gun, "PortalAPos"), b = tagPos(gun, "PortalBPos");
        assertEquals(new BlockPos(1220, -60, 1008), b);
        assertEquals(b, portal(level, a).getLinkedPos());
        // Two more ticks let the pig drop into B and come out at A; being within 4 blocks of A's
        // centre counts as arriving.
        Game.tick(2);
        assertTrue(pig.m_20182_().m_82554_(net.minecraft.world.phys.Vec3.m_82512_(a)) < 4, "the pig fell through to A");
        // The pig is removed so it is not left in the shared world.
        pig.m_146870_();
    }

    @Test
    void waypointsSaveOpenAndDelete() {
        start(1300.5, 1000.5, 0, 45);
        ItemStack gun = Game.hold(ModItems.PORTAL_GUN.get());
        openMenu();
        // The first save is named "Waypoint 1", and the player's 1300.5, -60, 1000.5 is stored as
        // the block 1300, -60, 1000.
        press("Save waypoint here");
        assertTrue(said("Waypoint Waypoint 1 saved at 1300, -60, 1000."));
        closeMenu();

        Game.player().m_7678_(1320.5, -60, 1000.5, 0, 45); // walks away, then opens it as B
        Game.tick(1);
        openMenu();
        // The waypoint must be selected first; Open then acts on that selection.
        press("Waypoint 1");
        press("Open");
        Game.tick(5);
        assertTrue(said("Portal to Waypoint 1 in Overworld opened."));
        BlockPos b = tagPos(gun, "PortalBPos");
        // B only has to land near the saved block, not on it.
        assertTrue(b.m_123331_(new BlockPos(1300, -60, 1000)) <= 8, "B at " + b);
        assertEquals(b, portal(Game.overworld(), tagPos(gun, "PortalAPos")).getLinkedPos());

        openMenu();
        press("Waypoint 1");
        press("Delete");
        assertTrue(said("Waypoint Waypoint 1 deleted."));
        // Type 10 reads the Waypoints list as compound tags; after Delete it must be empty, and
        // the Open button must be inactive with nothing left to open.
        assertEquals(0, gun.m_41783_().m_128437_("Waypoints", 10).size());
        assertFalse(button("Open").f_93623_);
        closeMenu();
    }

    @Test
    void menuOpensAPortalToAnotherPlayer() {
        start(1400.5, 1000.5, 0, 45);
        ItemStack gun = Game.hold(ModItems.PORTAL_GUN.get());
        // The finally block logs this joined player out even when an assertion fails, so it is not
        // left online for later tests.
        ServerPlayer other = Game.SERVER.m_6846_().joinPlayer("P5Other");
        try {
            other.m_7678_(1450.5, -60, 1000.5, 0, 0);
            Game.tick(1);
            openMenu();
            press("Portal to P5Other");
            assertTrue(said("Portal opened to P5Other."));
            BlockPos a = tagPos(gun, "PortalAPos"), b = tagPos(gun, "PortalBPos");
            // The bound is written as 8 * 8, while the waypoint test above uses 8 with the same
            // call.
            assertTrue(b.m_123331_(other.m_20183_()) <= 8 * 8, "B at " + b);
            assertEquals(b, portal(Game.overworld(), a).getLinkedPos());
        } finally {
            Game.SERVER.m_6846_().m_11286_(other); // logs out
        }
    }

    @Test
    void menuCyclesTheGunSkin() {
        start(1500.5, 1000.5, 0, 0);
        ItemStack gun = Game.hold(ModItems.EVIL_PORTAL_GUN.get());
        openMenu();
        // The first press stores citadel under CitadelSkin and the second stores blood, so each
        // press moves on by one skin.
        press("Next skin");
        assertEquals("citadel", gun.m_41783_().m_128461_("CitadelSkin"));
        assertTrue(said("Skin: Citadel"));
        press("Next skin");
        assertEquals("blood", gun.m_41783_().m_128461_("CitadelSkin"));
        closeMenu();
    }

    @Test
    void menuRefusalsAndLimits() {
        start(1600.5, 1000.5, 0, -60); // the sky: no creature, no lava
        ItemStack gun = Game.hold(ModItems.PORTAL_GUN.get());
        openMenu();
        // With the view aimed at the sky, the trap finds nothing to catch and is refused.
        press("Portal trap");
        assertTrue(said("No target for the trap."));
        // a player who leaves between the menu opening and the click
        ServerPlayer other = Game.SERVER.m_6846_().joinPlayer("P5Gone");
        // The player joins before the menu opens, so the menu holds its button; it logs out while
        // the screen is still open, and the stale button must be refused.
        Game.tick(1);
        openMenu();
        Game.SERVER.m_6846_().m_11286_(other); // logs out
        press("Portal to P5Gone");
        assertTrue(said("That player is not online."));
        // at most 8 waypoints
        openMenu();
        // Nine presses: the first eight save, and the ninth is refused, leaving exactly eight
        // entries.
        for (int i = 0; i < 9; i++) press("Save waypoint here");
        assertTrue(said("You can save at most 8 waypoints."));
        assertEquals(8, gun.m_41783_().m_128437_("Waypoints", 10).size());
        closeMenu();
        // walk through a pair into the base, then ask for the base again
        aim(0, 45);
        openMenu();
        press("Portal to base");
        Game.tick(5);
        BlockPos a = tagPos(gun, "PortalAPos");
        // A + (1, 0, 1) is the middle of the 2x2 square, so standing there carries the player
        // through into the base.
        Game.player().m_7678_(a.m_123341_() + 1.0, -60, a.m_123343_() + 1.0, 0, 45);
        Game.tick(2);
        assertEquals(DimPortal.OBBEMEX_BASE, Game.player().m_9236_().m_46472_());
        openMenu();
        // Asking for the base while already inside the base level is refused.
        press("Portal to base");
        assertTrue(said("You are already there."));
        closeAll();
    }
}
