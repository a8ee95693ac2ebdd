/*
 * Plays each mod item and piece of worn gear through the Game helpers, the way a player would use
 * them, and then checks the effect on the world, on the player or on a spawned zombie. Every test
 * calls Game.reset at its own x, stepping by 10 from 2000 to 2090, so that one test's blocks and
 * mobs stay clear of the next in the one server that Game shares. Any later test can read a block
 * or mob that is left in place, so tests that add them take them away at the end.
 */
package com.obbemex.rickportal;

import static org.junit.jupiter.api.Assertions.*;

import com.obbemex.rickportal.ability.CitadelCharge;
import com.obbemex.rickportal.block.ModBlocks;
import com.obbemex.rickportal.blockentity.PortalBlockEntity;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Items and worn gear (JOBS.md 9 to 14), used as a player uses them. Area: x 2000..2999. */
class ItemsTest {

    /**
     * Spawns a zombie in the overworld at the given spot with yaw 180, which faces it back toward
     * players that reset() leaves at yaw 0 further down z.
     */
    static Zombie zombie(double x, double y, double z) {
        Zombie z0 = EntityType.f_20501_.m_20615_(Game.overworld());
        z0.m_7678_(x, y, z, 180, 0);
        Game.overworld().m_7967_(z0);
        return z0;
    }

    @Test
    void darkMatterPullsStunsAndDamagesWithoutBreakingBlocks() {
        // The player faces +z (yaw 0), and the zombie stands 6 blocks ahead, at z 2006.5 against
        // 2000.5.
        Game.reset(2000.5, -60, 2000.5, 0, 0);
        Zombie z = zombie(2000.5, -60, 2006.5);
        // Lifts the zombie to 100 health, so the hit does not kill it and the "< 100" check below
        // can see any damage.
        z.m_21051_(Attributes.f_22276_).m_22100_(100);
        z.m_21153_(100);
        // Places a stone beside the path. The check after the use proves that the blast left the
        // block standing.
        BlockPos stone = new BlockPos(2002, -60, 2005);
        Game.overworld().m_7731_(stone, Blocks.f_50069_.m_49966_(), 3);
        // Two in the stack, so one use leaves a count of 1 rather than an empty hand.
        ItemStack stack = new ItemStack(ModItems.DARK_MATTER.get(), 2);
        Game.player().m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, stack);
        Game.rightClick();
        // The pull must move the zombie more than 0.1 toward the player, below z 2006.4.
        assertTrue(z.m_21223_() < 100 && z.m_20189_() < 2006.4, "hurt and pulled");
        assertTrue(z.m_21023_(ModEffects.NEURAL_STUN.get()) && z.m_21023_(ModEffects.CITADEL_BURN.get()));
        assertEquals(1, Game.player().m_21205_().m_41613_());
        assertTrue(Game.player().m_36335_().m_41519_(ModItems.DARK_MATTER.get()));
        assertTrue(Game.overworld().m_8055_(stone).m_60713_(Blocks.f_50069_), "no block broken");
        // These steps take the stone and the zombie away again.
        Game.overworld().m_7731_(stone, Blocks.f_50016_.m_49966_(), 3);
        z.m_146870_();
    }

    @Test
    void laserGunBurnsFirstLivingThingAndWears() {
        Game.reset(2010.5, -60, 2000.5, 0, 0);
        // The target stands 8 blocks straight ahead. The shot must hit it and leave exactly one
        // point of wear on the gun.
        Zombie z = zombie(2010.5, -60, 2008.5);
        ItemStack gun = Game.hold(ModItems.CITADEL_DISRUPTOR.get());
        Game.rightClick();
        assertTrue(z.m_21223_() < z.m_21233_());
        assertTrue(z.m_21023_(ModEffects.CITADEL_BURN.get()));
        assertEquals(1, Game.player().m_21205_().m_41773_());
        z.m_146870_();
    }

    @Test
    void portalFluidLandsAheadWithSickness() {
        ServerPlayer p = Game.reset(2020.5, -60, 2000.5, 0, 0);
        Game.hold(ModItems.PORTAL_FLUID.get());
        Game.rightClick();
        p = Game.player();
        // Starting at z 2000.5, the use must carry the player more than 9.5 blocks forward at the
        // same height. The fluid is used up, leaving the hand empty.
        assertTrue(p.m_20189_() > 2010, "moved ahead: " + p.m_20182_());
        assertEquals(-60, p.m_20186_(), 0.01);
        assertTrue(p.m_21023_(ModEffects.PORTAL_SICKNESS.get()));
        assertTrue(p.m_21205_().m_41619_());
    }

    @Test
    void savePointSavesThenRecallsAcrossDimensions() {
        ServerPlayer p = Game.reset(2030.5, -60, 2000.5, 0, 0);
        Game.hold(ModItems.SAVE_POINT.get());
        Game.rightClick();
        // A plain use writes the current x and the dimension id into the stack's tag.
        assertEquals(2030.5, p.m_21205_().m_41783_().m_128459_("X"), 0.01);
        assertEquals("minecraft:overworld", p.m_21205_().m_41783_().m_128461_("Dim"));
        // Moves the player to another dimension, 5 blocks across and high up, so the recall has to
        // cross dimensions.
        p.m_8999_(Game.level(Level.f_46429_), 2035.5, 70, 2000.5, 0, 0);
        Game.tick(25);
        Game.sneakRightClick();
        // Reads the player again through Game, so the checks look at whatever player object the
        // game holds after the move.
        p = Game.player();
        assertEquals(Game.overworld(), p.m_9236_());
        assertEquals(2030.5, p.m_20185_(), 0.01);
        assertTrue(Game.mc().messages.contains("[ACTION BAR] Returned to your save point."), "" + Game.mc().messages);
    }

    @Test
    void scienceScannerReportsPortalLinkOrScanOther() {
        // Pitch 60 tilts the view down onto the block placed one step ahead at foot level, which
        // is the block the scanner reads.
        Game.reset(2040.5, -60, 2000.5, 0, 60);
        BlockPos at = new BlockPos(2040, -60, 2001);
        Game.overworld().m_7731_(at, ModBlocks.PORTAL_A.get().m_49966_(), 3);
        ((PortalBlockEntity) Game.overworld().m_7702_(at)).setLink(new BlockPos(2044, -60, 2010), Level.f_46428_);
        ItemStack scanner = Game.hold(ModItems.SCIENCE_SCANNER.get());
        Game.rightClick();
        assertEquals("[CHAT] Green portal is linked to 2044, -60, 2010.", Game.lastMessage());
        // With the portal removed, the second scan hits nothing scannable and falls back to the
        // hint message.
        Game.overworld().m_7731_(at, Blocks.f_50016_.m_49966_(), 3);
        Game.tick(11);
        Game.rightClick();
        assertEquals("[ACTION BAR] Scan a portal block.", Game.lastMessage());
    }

    @Test
    void wornGearTicks() {
        ServerPlayer p = Game.reset(2050.5, -60, 2000.5, 0, 0);
        ItemStack eye = Game.wear(EquipmentSlot.HEAD, ModItems.EVIL_EYEPATCH.get());
        // Starts the worn eyepatch at charge 50. After 40 ticks it must read above 50, which shows
        // that wearing it charges it.
        CitadelCharge.set(eye, 50);
        Game.tick(40);
        assertTrue(CitadelCharge.get(Game.player().m_6844_(EquipmentSlot.HEAD)) > 50);
        Game.wear(EquipmentSlot.HEAD, ModItems.INTERDIMENSIONAL_GOGGLES.get());
        Game.wear(EquipmentSlot.CHEST, ModItems.COMBAT_SUIT.get());
        Game.tick(31);
        p = Game.player();
        assertTrue(p.m_21023_(MobEffects.f_19611_));
        assertTrue(p.m_21023_(ModEffects.COMBAT_PROTOCOL.get()) && p.m_21023_(MobEffects.f_19606_) && p.m_21023_(MobEffects.f_19607_));
    }

    @Test
    void combatSuitRetaliates() {
        ServerPlayer p = Game.reset(2060.5, -60, 2000.5, 0, 0);
        Game.wear(EquipmentSlot.CHEST, ModItems.COMBAT_SUIT.get());
        Zombie z = zombie(2060.5, -60, 2002);
        // Repeats up to 60 rounds until the zombie takes damage. Each round clears the suit's
        // retaliation cooldown key and heals the player, so that neither can stop the next 1-point
        // hit from triggering a strike back.
        for (int i = 0; i < 60 && z.m_21223_() >= z.m_21233_(); i++) {
            p.getPersistentData().m_128473_("RickSuitRetaliateCd");
            p.m_21153_(p.m_21233_());
            p.m_6469_(Game.overworld().m_269111_().m_269333_(z), 1);
            Game.tick(11);
        }
        assertTrue(z.m_21223_() < z.m_21233_());
        assertTrue(z.m_21023_(ModEffects.NEURAL_STUN.get()));
        z.m_146870_();
    }

    @Test
    void gravityBootsCancelFallAndHover() {
        // Starts 15 blocks above the floor at -60. After 80 ticks the player must be on the floor
        // with full health, so the fall did no damage.
        ServerPlayer p = Game.reset(2070.5, -45, 2000.5, 0, 0);
        Game.wear(EquipmentSlot.FEET, ModItems.GRAVITY_BOOTS.get());
        Game.tick(80);
        p = Game.player();
        assertEquals(-60, p.m_20186_(), 0.01);
        assertEquals(p.m_21233_(), p.m_21223_(), 0.01);
        // Moves the player 10 blocks up and holds the same key that sneakRightClick uses. After 20
        // ticks the player must still be above -51, hovering instead of dropping to -60.
        p.m_6021_(2070.5, -50, 2000.5);
        Game.mc().f_91066_.f_92090_.press();
        Game.tick(20);
        Game.mc().f_91066_.f_92090_.release();
        assertTrue(Game.player().m_20186_() > -51, "" + Game.player().m_20186_());
        Game.tick(100);
    }

    @Test
    void tooltipsReadAsEnglish() {
        Game.reset(2080.5, -60, 2000.5, 0, 0);
        for (Item item : List.of(ModItems.CITADEL_CHIP.get(), ModItems.REALITY_CRYSTAL.get(), ModItems.MICROVERSE_BATTERY.get(),
                ModItems.NEURAL_LINK.get(), ModItems.EVIL_CYBER_ARM.get(), ModItems.PORTAL_GUN.get(), ModItems.EVIL_PORTAL_GUN.get())) {
            List<Component> tip = new ArrayList<>();
            // An untranslated line would show its raw key, which contains "rickportal.". A tooltip
            // with no lines fails too.
            item.m_7373_(new ItemStack(item), Game.overworld(), tip, TooltipFlag.f_256752_);
            assertFalse(tip.isEmpty());
            for (Component c : tip) {
                assertFalse(c.getString().contains("rickportal."), c.getString());
            }
        }
        List<Component> arm = new ArrayList<>();
        ModItems.EVIL_CYBER_ARM.get().m_7373_(new ItemStack(ModItems.EVIL_CYBER_ARM.get()), Game.overworld(), arm, TooltipFlag.f_256752_);
        assertEquals("A Citadel cybernetic arm.", arm.get(0).getString());
    }

    @Test
    void itemLimitsAndBranches() {
        // dark matter: the cooldown stops a second use
        ServerPlayer p = Game.reset(2090.5, -60, 2000.5, 0, 0);
        // Three in the stack and two clicks back to back. A count of 2 means the cooldown blocked
        // the second use.
        p.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(ModItems.DARK_MATTER.get(), 3));
        Game.rightClick();
        Game.rightClick();
        assertEquals(2, Game.player().m_21205_().m_41613_());
        // laser gun: the last point of durability breaks it
        ItemStack gun = Game.hold(ModItems.CITADEL_DISRUPTOR.get());
        // Sets the damage one below the maximum, so the single shot uses the last point and the
        // hand ends up empty.
        gun.m_41721_(gun.m_41776_() - 1);
        Game.rightClick();
        assertTrue(Game.player().m_21205_().m_41619_());
        // save point: sneak-use with nothing saved saves instead of recalling
        Game.hold(ModItems.SAVE_POINT.get());
        // Sneak-use normally recalls, but this stack has nothing saved, so it saves the current x
        // of 2090.5 instead.
        Game.sneakRightClick();
        assertEquals(2090.5, Game.player().m_21205_().m_41783_().m_128459_("X"), 0.01);
        // scanner: an unlinked yellow portal
        Game.reset(2090.5, -60, 2010.5, 0, 60);
        BlockPos at = new BlockPos(2090, -60, 2011);
        Game.overworld().m_7731_(at, ModBlocks.PORTAL_B.get().m_49966_(), 3);
        Game.hold(ModItems.SCIENCE_SCANNER.get());
        Game.rightClick();
        assertEquals("[CHAT] Yellow portal is not linked.", Game.lastMessage());
        Game.overworld().m_7731_(at, Blocks.f_50016_.m_49966_(), 3);
        // combat suit: low health adds regeneration
        Game.wear(EquipmentSlot.CHEST, ModItems.COMBAT_SUIT.get());
        // Drops the player to 6 health while the suit is worn. Regeneration must appear within 41
        // ticks.
        Game.player().m_21153_(6);
        Game.tick(41);
        assertTrue(Game.player().m_21023_(MobEffects.f_19605_));
    }
}
