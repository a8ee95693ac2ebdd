/*
 * Places a science bench from a held stack, opens its screen with an empty hand and presses its
 * buttons by exact label. It then checks the eyepatch charge, the payment taken from the
 * inventory, the skin stored in CitadelSkin and the action-bar replies. Every test puts the bench
 * at BENCH, and the AfterEach hook closes the screen and sets that block back to air, so the next
 * test can place it again.
 */
package com.obbemex.rickportal;

import static org.junit.jupiter.api.Assertions.*;

import com.obbemex.rickportal.ability.CitadelCharge;
import com.obbemex.rickportal.block.ModBlocks;
import com.obbemex.rickportal.client.ScienceBenchScreen;
import com.obbemex.rickportal.item.ModItems;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The science bench (JOBS.md 15): placed and used as a player does, its screen's buttons pressed. Area: x 2100..2199. */
class ScienceBenchTest {
    /**
     * This is two blocks south of the player's start position 2100.5, 2000.5, where the look in
     * placeAndOpen puts the bench.
     */
    static final BlockPos BENCH = new BlockPos(2100, -60, 2002);

    /** Places the bench from the hand onto the ground two blocks ahead, then right-clicks it. */
    static void placeAndOpen() {
        Game.reset(2100.5, -60, 2000.5, 0, 40);
        // A stack of three, so after one placement two must remain.
        Game.hold(ModItems.SCIENCE_BENCH.get()).m_41764_(3);
        Game.rightClick();
        assertTrue(Game.overworld().m_8055_(BENCH).m_60713_(ModBlocks.SCIENCE_BENCH.get()), "bench placed");
        assertEquals(2, Game.player().m_21205_().m_41613_(), "one bench used up");
        // The hand is emptied so the second right-click opens the bench instead of placing another
        // one.
        Game.player().m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Game.rightClick();
        assertInstanceOf(ScienceBenchScreen.class, Game.mc().f_91080_);
    }

    /**
     * Needs the exact label, unlike the prefix match in PortalGunTest; the two ticks let the reply
     * arrive before it is read.
     */
    static void press(String label) {
        for (AbstractWidget w : Game.mc().f_91080_.m_6702_()) {
            if (w instanceof Button b && b.m_6035_().getString().equals(label)) {
                b.m_5691_();
                Game.tick(2);
                return;
            }
        }
        fail("no button " + label);
    }

    static ItemStack eye() { return Game.player().m_6844_(EquipmentSlot.HEAD); }

    @AfterEach
    void removeBench() {
        Game.mc().m_91152_(null);
        // Flag 3 sends the change to neighbours and to clients, so the bench is gone from both
        // before the next test.
        Game.overworld().m_7731_(BENCH, Blocks.f_50016_.m_49966_(), 3);
    }

    @Test
    void benchOpensRefillsAndSetsSkins() {
        placeAndOpen();
        Game.wear(EquipmentSlot.HEAD, ModItems.EVIL_EYEPATCH.get());
        // Starting from 30, one battery's 70 brings the charge to 100, and the battery is used up.
        CitadelCharge.set(eye(), 30);
        ItemStack gun = Game.hold(ModItems.PORTAL_GUN.get());
        Game.player().m_150109_().m_36054_(new ItemStack(ModItems.MICROVERSE_BATTERY.get()));
        press("Recharge eyepatch");
        assertEquals(100, CitadelCharge.get(eye()));
        assertEquals(0, Game.player().m_150109_().m_18947_(ModItems.MICROVERSE_BATTERY.get()));
        assertTrue(Game.lastMessage().matches("\\[ACTION BAR\\] Eyepatch recharged by (69|70)\\."), Game.lastMessage()); // 70, less what it regained meanwhile
        // Chrome is stored on the eyepatch and Blood on the held gun, both under CitadelSkin.
        press("Chrome");
        assertEquals("chrome", eye().m_41783_().m_128461_("CitadelSkin"));
        press("Blood");
        assertEquals("blood", gun.m_41783_().m_128461_("CitadelSkin"));
        assertEquals("[ACTION BAR] Skin applied: Blood", Game.lastMessage());
    }

    @Test
    void benchRefusals() {
        placeAndOpen();
        press("Recharge eyepatch"); // no eyepatch
        // Replies are compared with the translated lang strings, so the lang text and the message
        // must agree.
        assertEquals("[ACTION BAR] " + lang("rickportal.msg.bench_no_eyepatch"), Game.lastMessage());
        Game.wear(EquipmentSlot.HEAD, ModItems.EVIL_EYEPATCH.get());
        press("Recharge eyepatch"); // full
        assertEquals("[ACTION BAR] " + lang("rickportal.msg.bench_charge_full"), Game.lastMessage());
        CitadelCharge.set(eye(), 10);
        press("Recharge eyepatch"); // nothing to pay with
        assertEquals("[ACTION BAR] " + lang("rickportal.msg.bench_need_battery"), Game.lastMessage());
        Game.player().m_150109_().m_36054_(new ItemStack(ModItems.CITADEL_CHIP.get(), 3));
        // With three chips in the inventory, two are spent for a full recharge and one is left.
        press("Recharge eyepatch"); // two chips instead of a battery
        assertEquals(100, CitadelCharge.get(eye()));
        assertEquals(1, Game.player().m_150109_().m_18947_(ModItems.CITADEL_CHIP.get()));
        Game.player().m_6021_(2120.5, -60, 2000.5); // walked away with the screen open
        Game.tick(1);
        press("Gold");
        assertEquals("[ACTION BAR] Stand closer to a Science Bench.", Game.lastMessage());
        // The refused skin must leave the eyepatch without a CitadelSkin tag.
        assertFalse(eye().m_41783_().m_128441_("CitadelSkin"));
    }

    /**
     * A key with no lang entry comes back unchanged, so a missing entry shows up as a mismatch in
     * the comparisons above.
     */
    static String lang(String key) { return net.minecraft.network.chat.Component.m_237115_(key).getString(); }
}
