/*
 * Covers firing, linking, walking through and closing portals with both guns, and supplies the
 * helpers that PortalGunMenuTest imports. start resets the player and waits out the cooldowns.
 * Later checks read the gun's tag through tagPos, the placed blocks and block entities through
 * block and portal, and the action bar through said. Between shots the tests tick 17 times,
 * because a shot fired during the cooldown does nothing, as cooldownReplacingAndNoGun shows. Each
 * test uses its own x so its portals stay apart from the other tests' portals.
 */
package com.obbemex.rickportal;

import static org.junit.jupiter.api.Assertions.*;

import com.obbemex.rickportal.block.ModBlocks;
import com.obbemex.rickportal.block.PortalBlock;
import com.obbemex.rickportal.blockentity.PortalBlockEntity;
import com.obbemex.rickportal.client.ModKeybinds;
import com.obbemex.rickportal.item.ModItems;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

/** Portal gun jobs 1 to 3: fire, link, walk through, close (P5's area: x 1000 to 1999). */
class PortalGunTest {

    /**
     * Clears the jam, cooldown and arrival keys from the player's persistent data, so state left
     * by an earlier test cannot block or redirect this one.
     */
    static ServerPlayer start(double x, double z, float yaw, float pitch) {
        ServerPlayer p = Game.reset(x, -60, z, yaw, pitch);
        for (String key : new String[] {"RickPortalGunJammed", "RickPortalCD", "RickPortalArrivalPos"}) p.getPersistentData().m_128473_(key);
        Game.tick(17); // the guns' cooldowns wear off
        // The list is cleared under a lock on itself, the same lock said() takes, so said() only
        // sees this test's lines.
        synchronized (Game.mc().messages) { Game.mc().messages.clear(); }
        return p;
    }

    /**
     * Keeps the position and changes only yaw and pitch; the tick makes the new facing count for
     * the next click.
     */
    static void aim(float yaw, float pitch) {
        ServerPlayer p = Game.player();
        p.m_7678_(p.m_20185_(), p.m_20186_(), p.m_20189_(), yaw, pitch);
        Game.tick(1);
    }

    /**
     * Compares whole lines including the action-bar prefix, so a partial text or a chat line does
     * not match.
     */
    static boolean said(String text) {
        synchronized (Game.mc().messages) { return Game.mc().messages.contains("[ACTION BAR] " + text); }
    }

    /**
     * Fails and prints the whole tag when the key is absent; otherwise turns the stored value back
     * into a BlockPos.
     */
    static BlockPos tagPos(ItemStack gun, String key) {
        assertTrue(gun.m_41784_().m_128441_(key), key + " missing in " + gun.m_41783_());
        return BlockPos.m_122022_(gun.m_41784_().m_128454_(key));
    }

    static Block block(Level level, BlockPos pos) { return level.m_8055_(pos).m_60734_(); }

    /**
     * Casts whatever block entity is at pos, so callers only pass positions that hold a portal.
     */
    static PortalBlockEntity portal(Level level, BlockPos pos) { return (PortalBlockEntity) level.m_7702_(pos); }

    /** Portal A ahead (south), portal B behind (north), fired as a player fires them. */
    static ItemStack firePair(Item item) {
        // A is fired ahead with a right-click and B behind with a sneak right-click; each shot is
        // followed by 17 ticks so the next one is not swallowed by the cooldown.
        ItemStack gun = Game.hold(item);
        aim(0, 45);
        Game.rightClick();
        Game.tick(17);
        aim(180, 45);
        Game.sneakRightClick();
        Game.tick(17);
        return gun;
    }

    /** Key C with the gun in hand: the gun's portals close (in every level), so none is left where others play. */
    static void closeAll() {
        // The screen is closed first so the key reaches the game and not a menu; the tick lets the
        // close take effect.
        Game.mc().m_91152_(null);
        Game.press(ModKeybinds.CLOSE_PORTALS);
        Game.tick(1);
    }

    /**
     * Matches the start of the label, so "Waypoint 1" still finds a button whose label goes on
     * after it.
     */
    static Button button(String label) {
        for (AbstractWidget w : Game.mc().f_91080_.m_6702_())
            if (w instanceof Button b && b.m_6035_().getString().startsWith(label)) return b;
        throw new AssertionError("no button " + label);
    }

    static void press(String label) {
        button(label).m_5691_();
        Game.tick(1);
    }

    @Test
    void firingPlacesLinksAndClosesPortals() {
        ServerLevel level = Game.overworld();
        // Both guns run the same steps; the evil one starts at x 1010.5 so its pair stays clear of
        // the plain gun's pair from x 1000.5.
        for (Item item : new Item[] {ModItems.PORTAL_GUN.get(), ModItems.EVIL_PORTAL_GUN.get()}) {
            boolean evil = item == ModItems.EVIL_PORTAL_GUN.get();
            start(evil ? 1010.5 : 1000.5, 1000.5, 0, 45);
            ItemStack gun = Game.hold(item);
            Game.rightClick();
            BlockPos a = tagPos(gun, "PortalAPos");
            assertEquals("up", gun.m_41783_().m_128461_("PortalAFace"));
            // A fills a 2x2 floor square from its tagged corner towards +x and +z; every one of
            // the four blocks must be PORTAL_A with EVIL matching the gun.
            for (BlockPos p : new BlockPos[] {a, a.m_7918_(1, 0, 0), a.m_7918_(0, 0, 1), a.m_7918_(1, 0, 1)}) {
                assertSame(ModBlocks.PORTAL_A.get(), block(level, p), p.toString());
                assertEquals(evil, level.m_8055_(p).m_61143_(PortalBlock.EVIL));
            }
            assertTrue(said(evil ? "Evil green portal open." : "Green portal open."), Game.mc().messages.toString());
            Game.tick(17);
            aim(180, 45);
            Game.sneakRightClick();
            BlockPos b = tagPos(gun, "PortalBPos");
            assertSame(ModBlocks.PORTAL_B.get(), block(level, b));
            assertEquals(b, portal(level, a).getLinkedPos());
            // The link is also read from B's far corner b + (1, 0, 1), so a block other than the
            // tagged corner must carry it too.
            assertEquals(a, portal(level, b.m_7918_(1, 0, 1)).getLinkedPos());
            assertTrue(said("Portals linked.") && said(evil ? "Evil yellow portal open." : "Yellow portal open."));
            // the same colour again closes it and unlinks its partner
            Game.tick(17);
            aim(0, 45);
            // Firing the same colour again at A closes A, clears its tag and leaves B unlinked.
            Game.rightClick();
            assertTrue(level.m_8055_(a).m_60795_());
            assertFalse(gun.m_41783_().m_128441_("PortalAPos"));
            assertNull(portal(level, b).getLinkedPos());
            assertTrue(said("Portal closed."));
            Game.tick(17);
            aim(180, 45);
            // The sneak shot closes B the same way, so both portals are gone before the second gun
            // runs.
            Game.sneakRightClick();
            assertTrue(level.m_8055_(b).m_60795_());
        }
    }

    @Test
    void walkingIntoALinkedPortalCarriesToThePartner() {
        ServerPlayer p = start(1020.5, 1000.5, 0, 45);
        ServerLevel level = Game.overworld();
        ItemStack gun = firePair(ModItems.PORTAL_GUN.get());
        BlockPos a = tagPos(gun, "PortalAPos"), b = tagPos(gun, "PortalBPos");
        // A + (1, 0, 1) is the middle of the square; two ticks are enough for the player to be
        // carried to B in the same level.
        p.m_7678_(a.m_123341_() + 1.0, -60, a.m_123343_() + 1.0, 0, 0);
        Game.tick(2);
        assertSame(level, Game.player().m_9236_());
        assertTrue(Game.player().m_20182_().m_82554_(net.minecraft.world.phys.Vec3.m_82512_(b)) < 3.5,
                "player at " + Game.player().m_20182_() + ", B at " + b);

        // into another level: a pig steps into portal A of a pair whose B the gun opened in the Nether
        start(1030.5, 1000.5, 0, 45);
        gun = Game.hold(ModItems.PORTAL_GUN.get());
        Game.press(ModKeybinds.CYCLE_DIM); // the menu: target the Nether
        press("Nether");
        // The screen is closed by hand before firing, because a right-click made while it is open
        // would act on the menu.
        Game.mc().m_91152_(null);
        Game.rightClick();
        Game.tick(5);
        a = tagPos(gun, "PortalAPos");
        b = tagPos(gun, "PortalBPos");
        ServerLevel nether = Game.level(Level.f_46429_);
        assertSame(ModBlocks.PORTAL_B.get(), block(nether, b));
        assertEquals(Level.f_46429_, portal(level, a).getLinkedDim());
        Animal pig = EntityType.f_20510_.m_20615_(level);
        pig.m_7678_(a.m_123341_() + 1.0, -60, a.m_123343_() + 1.0, 0, 0);
        level.m_7967_(pig);
        level.m_7967_(new ItemEntity(level, a.m_123341_() + 1.0, -60, a.m_123343_() + 1.0, new ItemStack(ModItems.DARK_MATTER.get(), 5))); // a dropped item too
        Game.tick(2);
        // The pig is matched by UUID rather than by reference, searching a box grown by 6 around B
        // in the Nether.
        Animal moved = nether.m_45976_(Animal.class, new net.minecraft.world.phys.AABB(b).m_82400_(6)).stream()
                .filter(e -> e.m_20148_().equals(pig.m_20148_())).findFirst().orElse(null);
        assertNotNull(moved, "the pig is not beside B in the Nether");
        moved.m_146870_();
        // The item arriving by B must keep its stack: count and name are checked together as "5
        // Dark Matter".
        ItemEntity item = nether.m_45976_(ItemEntity.class, new net.minecraft.world.phys.AABB(b).m_82400_(6)).get(0);
        assertEquals("5 Dark Matter", item.m_32055_().m_41613_() + " " + item.m_32055_().m_41786_().getString());
        item.m_146870_();
        closeAll();
        assertTrue(nether.m_8055_(b).m_60795_());
    }

    @Test
    void keyCClosesThePortals() {
        start(1040.5, 1000.5, 0, 45);
        ServerLevel level = Game.overworld();
        ItemStack gun = firePair(ModItems.EVIL_PORTAL_GUN.get());
        BlockPos a = tagPos(gun, "PortalAPos"), b = tagPos(gun, "PortalBPos");
        aim(0, 45);
        Game.press(ModKeybinds.CLOSE_PORTALS);
        Game.tick(1);
        assertTrue(level.m_8055_(a).m_60795_() && level.m_8055_(b).m_60795_());
        assertFalse(gun.m_41783_().m_128441_("PortalAPos") || gun.m_41783_().m_128441_("PortalBPos"));
        assertTrue(said("Portals reset."));
    }

    @Test
    void cooldownReplacingAndNoGun() {
        start(1050.5, 1000.5, 0, 45);
        ServerLevel level = Game.overworld();
        ItemStack gun = Game.hold(ModItems.PORTAL_GUN.get());
        Game.rightClick();
        BlockPos a = tagPos(gun, "PortalAPos");
        aim(90, 45); // another spot while the gun cools down: nothing happens
        Game.rightClick();
        // The shot during the cooldown changes nothing, so A's tag is unchanged.
        assertEquals(a, tagPos(gun, "PortalAPos"));
        // the other colour fired at A closes A and opens B in its place
        Game.tick(17);
        aim(0, 45);
        // The sneak shot at A's spot closes A, opens B on the same block and removes PortalAPos.
        Game.sneakRightClick();
        assertTrue(said("Green portal closed."));
        assertSame(ModBlocks.PORTAL_B.get(), block(level, a));
        assertFalse(gun.m_41783_().m_128441_("PortalAPos"));
        // empty-handed: key C says so, key X opens no menu
        Game.player().m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Game.press(ModKeybinds.CLOSE_PORTALS);
        Game.tick(1);
        assertTrue(said("No portal gun."));
        Game.press(ModKeybinds.CYCLE_DIM);
        // No screen opens, and the empty-handed key C leaves B standing.
        assertNull(Game.mc().f_91080_);
        assertSame(ModBlocks.PORTAL_B.get(), block(level, a));
    }
}
