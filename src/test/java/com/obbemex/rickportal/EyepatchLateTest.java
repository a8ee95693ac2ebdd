/*
 * Plays each later eyepatch ability end to end: a test starts the player at its own x, arms the
 * ability by ordinal, presses V, ticks the server and checks entities, effects, dimensions and the
 * action-bar text. The static field mark is shared by start and said: start records how many
 * messages already exist, and said searches only those that come after, so said only means
 * something after start in the same test. Mobs are spawned with spawn and cleared afterwards by
 * clear over an area around the test's x, and a second player who joins for a test is dropped in a
 * finally block.
 */
package com.obbemex.rickportal;

import static org.junit.jupiter.api.Assertions.*;

import com.obbemex.rickportal.block.PortalBlock;
import com.obbemex.rickportal.blockentity.PortalBlockEntity;
import com.obbemex.rickportal.client.ModKeybinds;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.entity.CitadelDroneEntity;
import com.obbemex.rickportal.entity.ModEntities;
import com.obbemex.rickportal.entity.TimeCopEntity;
import com.obbemex.rickportal.item.ModItems;
import com.obbemex.rickportal.util.DimPortal;
import com.obbemex.rickportal.util.PortalGunJam;
import com.obbemex.rickportal.util.TimePrison;

import java.util.ArrayList;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The eyepatch's later abilities (back rack .. time stop), jet flight and the time prison, played with keys R and V. */
class EyepatchLateTest {

    /**
     * The index in the client's message list where the current test began; every call to start
     * resets it.
     */
    private static int mark;

    /** A fresh start at (x, -60, 0.5) looking along +z, with none of the abilities' state left in the player's data. */
    private static ServerPlayer start(double x, float pitch) {
        ServerPlayer p = Game.reset(x, -60, 0.5, 0, pitch);
        p.getPersistentData().m_128431_().removeIf(k -> k.startsWith("Rick"));
        // Remembering the current size lets said skip the messages of earlier tests without
        // clearing the shared list.
        mark = Game.mc().messages.size();
        return p;
    }

    /** Whether the player was told this since the test started. */
    private static boolean said(String text) {
        // Looks only at the messages from mark to the end, so text said before start does not
        // count.
        return Game.mc().messages.subList(mark, Game.mc().messages.size()).stream().anyMatch(m -> m.contains(text));
    }

    /** Wears a fresh eyepatch and presses R until the ability with this ordinal is armed. */
    private static ItemStack arm(int ordinal, String name) {
        Game.wear(EquipmentSlot.HEAD, ModItems.EVIL_EYEPATCH.get());
        // The number of R presses equals the ordinal because a fresh eyepatch starts on ordinal 0;
        // the check after one tick fails at once if the order of abilities changes.
        for (int i = 0; i < ordinal; i++) Game.press(ModKeybinds.ABILITY_NEXT);
        Game.tick(1);
        assertTrue(Game.lastMessage().contains("Ability: " + name), Game.lastMessage());
        // Returns the stack now in the head slot, so callers read the one the player actually
        // wears.
        return Game.player().m_6844_(EquipmentSlot.HEAD);
    }

    /** Presses V and lets the server handle it; returns what the action bar said in between. */
    private static String use() {
        // Collecting every message from the press onward, not only the last one, keeps a check
        // working when another message in the same tick comes after the one looked for.
        int from = Game.mc().messages.size();
        Game.press(ModKeybinds.ABILITY_USE);
        Game.tick(1);
        return String.join("\n", Game.mc().messages.subList(from, Game.mc().messages.size()));
    }

    private static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T e = type.m_20615_(Game.overworld());
        // Mobs stand at y -60, the floor height used throughout, facing yaw 0.
        e.m_7678_(x, -60, z, 0, 0);
        Game.overworld().m_7967_(e);
        return e;
    }

    private static void wall(int x0, int x1, int z) {
        // A stone wall five blocks high, from y -60 to -56, along x0..x1 at a single z; the curve
        // breaker needs it as its target.
        for (int x = x0; x <= x1; x++)
            for (int y = -60; y <= -56; y++) Game.overworld().m_7731_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_(), 3);
    }

    private static void clear(double x) {
        // Discards every entity other than a player within 40 blocks of x, within 40 of z = 0 and
        // from y -70 to 0, so mobs, drones and projectiles do not spill into later tests; the
        // player is kept because the harness reuses it.
        for (Entity e : Game.overworld().m_6443_(Entity.class, new AABB(x - 40, -70, -40, x + 40, 0, 40), e -> !(e instanceof ServerPlayer)))
            e.m_146870_();
    }

    @Test
    void backRackYanksTheTargetToTheCaster() {
        ServerPlayer p = start(4000.5, 0);
        // Twelve R presses arm Back Rack Arms; a zombie 12 blocks ahead must end up within 3
        // blocks of the caster, hurt and stunned.
        arm(12, "Back Rack Arms");
        Mob zombie = spawn(EntityType.f_20501_, 4000.5, 12.5);
        assertTrue(use().contains("Yanked "));
        assertTrue(zombie.m_20270_(p) < 3, "distance " + zombie.m_20270_(p));
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        assertTrue(zombie.m_21023_(ModEffects.NEURAL_STUN.get()));
        clear(4000);
    }

    @Test
    void overdriveBuffsLiftsAndCallsTheDrones() {
        ServerPlayer p = start(4050.5, 0);
        arm(13, "Overdrive Protocol");
        assertTrue(use().contains("Overdrive engaged!"));
        assertTrue(p.m_21023_(ModEffects.OVERDRIVE.get()) && p.m_21023_(MobEffects.f_19600_));
        assertTrue(p.m_6103_() >= 8F);
        // Exactly three drones must appear within 8 blocks of the caster's bounding box; after 5
        // ticks the caster is above y -59.5 with jet flight, lifted without any jump.
        assertEquals(3, Game.overworld().m_6443_(CitadelDroneEntity.class, p.m_20191_().m_82400_(8), e -> true).size());
        Game.tick(5);
        assertTrue(p.m_20186_() > -59.5 && p.m_21023_(ModEffects.JET_FLIGHT.get()), "jet lift: y " + p.m_20186_());
        assertEquals("jet_start", ClientTest.animation(), "started without the jump key, the start-up plays on");
        clear(4050);
    }

    @Test
    void eyeHackedMobFollowsTheCastersAim() {
        ServerPlayer p = start(4100.5, 0);
        arm(14, "Eye Hack");
        Mob zombie = spawn(EntityType.f_20501_, 4100.5, 6.5);
        Mob pig = spawn(EntityType.f_20510_, 4110.5, 0.5);
        assertTrue(use().contains("Mob hacked: "));
        // Yaw -90 faces +x, where the pig stands 10 blocks away; after 40 ticks the hacked zombie
        // must have the pig as its target and have closed in by more than 3 blocks.
        p.m_146922_(-90); // look at the pig
        double before = zombie.m_20270_(pig);
        Game.tick(40);
        assertSame(pig, zombie.m_5448_());
        assertTrue(zombie.m_20270_(pig) < before - 3, before + " -> " + zombie.m_20270_(pig));
        clear(4100);
    }

    @Test
    void palmLaserBurnsTheTarget() {
        ServerPlayer p = start(4150.5, 0);
        arm(15, "Palm Laser");
        Mob zombie = spawn(EntityType.f_20501_, 4150.5, 10.5);
        use();
        assertTrue(p.m_21023_(ModEffects.PALM_LASER.get()));
        assertTrue(zombie.m_21023_(ModEffects.CITADEL_BURN.get()));
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        clear(4150);
    }

    /** Curve breaker at a wall 5 blocks ahead; returns the portal's block entity on this side. */
    private static PortalBlockEntity breakCurve(double x) {
        // The wall stands at z 5, about five blocks ahead of the player at z 0.5; the search then
        // scans the layers z 3 and 4 in front of it, from y -61 to -55, and returns the first
        // portal block entity it meets, or null if there is none.
        wall((int) x - 3, (int) x + 3, 5);
        arm(16, "Curve Breaker");
        assertTrue(use().contains("The curve breaks open!"));
        for (BlockPos at : BlockPos.m_121940_(new BlockPos((int) x - 3, -61, 3), new BlockPos((int) x + 3, -55, 4)))
            if (Game.overworld().m_7702_(at) instanceof PortalBlockEntity be) return be;
        return null;
    }

    @Test
    void curveBreakerOpensAPortalPairIntoCurveBreak() {
        ServerPlayer p = start(4200.5, 0);
        PortalBlockEntity here = breakCurve(4200.5);
        assertNotNull(here);
        // The near portal links into Curve Break, the block at its linked position there is a
        // portal too, and both sides carry the EVIL state.
        assertEquals(DimPortal.CURVE_BREAK, here.getLinkedDim());
        ServerLevel far = Game.level(DimPortal.CURVE_BREAK);
        assertTrue(far.m_8055_(here.getLinkedPos()).m_60734_() instanceof PortalBlock);
        assertTrue(here.m_58900_().m_61143_(PortalBlock.EVIL) && far.m_8055_(here.getLinkedPos()).m_61143_(PortalBlock.EVIL));
        assertTrue(p.m_21023_(ModEffects.CURVE_BREACH.get()));
    }

    @Test
    void omegaMarkWipesTheTargetsKind() {
        start(4250.5, 0);
        arm(17, "Omega Mark");
        ArrayList<Mob> zombies = new ArrayList<>();
        for (int i = 0; i < 3; i++) zombies.add(spawn(EntityType.f_20501_, 4249.5 + i, 10.5 + i));
        Mob pig = spawn(EntityType.f_20510_, 4252.5, 9.5);
        assertTrue(use().contains("Omega Mark wiped out 3"));
        for (Mob z : zombies) assertFalse(z.m_6084_());
        assertTrue(pig.m_6084_());
        clear(4250);
    }

    @Test
    void portalJamSilencesAnotherPlayersGun() {
        start(4300.5, 0);
        // A second player joins so the jam has another player's gun to hit; finally removes him
        // from the player list and discards him even if a check fails.
        ServerPlayer morty = Game.SERVER.m_6846_().joinPlayer("Morty");
        try {
            morty.m_7678_(4300.5, -60, 6.5, 180, 0);
            morty.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(ModItems.PORTAL_GUN.get()));
            arm(18, "Portal Jam");
            assertTrue(use().contains("You jammed the portal gun of Morty."));
            assertTrue(PortalGunJam.isJammed(morty));
            // While Morty is away, a sneak-V releases 0 guns; after he rejoins he is still jammed
            // until the next sneak-V releases 1, so the jam outlives his logout.
            Game.SERVER.m_6846_().m_11286_(morty); // Morty logs off
            Game.tick(100); // the cooldown
            Game.mc().f_91066_.f_92090_.press();
            assertTrue(use().contains("Released 0 jammed guns."));
            Game.mc().f_91066_.f_92090_.release();
            morty = Game.SERVER.m_6846_().joinPlayer("Morty"); // and comes back, still jammed
            assertTrue(PortalGunJam.isJammed(morty));
            Game.tick(100);
            Game.mc().f_91066_.f_92090_.press();
            assertTrue(use().contains("Released 1 jammed guns."));
            Game.mc().f_91066_.f_92090_.release();
            assertFalse(PortalGunJam.isJammed(morty));
        } finally {
            Game.SERVER.m_6846_().m_11314_().remove(morty);
            morty.m_146870_();
        }
    }

    @Test
    void portalStepTakesThePlayerThroughTheLookedAtPortal() {
        start(4350.5, 0);
        PortalBlockEntity here = breakCurve(4350.5);
        // From Curve Breaker, ordinal 16, three presses reach Portal Step, ordinal 19.
        for (int i = 0; i < 3; i++) Game.press(ModKeybinds.ABILITY_NEXT); // curve breaker -> portal step
        Game.tick(1);
        assertTrue(Game.lastMessage().contains("Ability: Portal Step"), Game.lastMessage());
        // sneaking, it pulls what stands by the far portal out in front of this one (a wall door facing north)
        ServerLevel far = Game.level(DimPortal.CURVE_BREAK);
        Mob zombie = EntityType.f_20501_.m_20615_(far);
        // The zombie stands 3.5 blocks east of the far portal's linked position, close enough to
        // be pulled.
        zombie.m_7678_(here.getLinkedPos().m_123341_() + 3.5, here.getLinkedPos().m_123342_(), here.getLinkedPos().m_123343_() + 0.5, 0, 0);
        far.m_7967_(zombie);
        Game.mc().f_91066_.f_92090_.press();
        assertTrue(use().contains("Pulled 1 through the portal."));
        Game.mc().f_91066_.f_92090_.release();
        // The first mob within 8 blocks of the near master position is taken to be the pulled
        // zombie.
        Mob pulled = Game.overworld().m_6443_(Mob.class, new AABB(here.getMasterPos()).m_82400_(8), e -> true).get(0);
        double middle = here.getMasterPos().m_123341_() + 1.0; // the door is two blocks wide, eastward from its master
        // Worked bounds: the master plus 1.0 is the middle of the two-wide door, the pulled mob
        // must be within 2 blocks of it on x, and its z must be below the master's z.
        assertTrue(Math.abs(pulled.m_20185_() - middle) <= 2 && pulled.m_20189_() < here.getMasterPos().m_123343_(), "by the door, on its side: " + pulled.m_20182_());
        pulled.m_146870_();
        Game.tick(90); // the cooldown
        // Without sneak, V after the 90-tick cooldown moves the player into Curve Break, close to
        // the linked portal.
        assertTrue(use().contains("Portal step."));
        assertEquals(DimPortal.CURVE_BREAK, Game.player().m_9236_().m_46472_());
        assertTrue(Game.player().m_20183_().m_123331_(here.getLinkedPos()) < 16);
    }

    @Test
    void energyShieldAbsorbsDamage() {
        ServerPlayer p = start(4400.5, 0);
        arm(20, "Energy Shield");
        assertTrue(use().contains("Energy shield up."));
        Mob zombie = spawn(EntityType.f_20501_, 4400.5, 2.5);
        // A 6-point hit from the zombie leaves the player's health full; the shield's HP drops
        // from 14 to 8, as the message reports.
        p.m_6469_(Game.overworld().m_269111_().m_269333_(zombie), 6F);
        assertEquals(p.m_21233_(), p.m_21223_());
        assertTrue(Game.lastMessage().contains("Shield 8 left"), Game.lastMessage());
        clear(4400);
    }

    @Test
    void driftSpeedsUpAndSoftensHits() {
        ServerPlayer p = start(4450.5, 0);
        arm(21, "Drift");
        assertTrue(use().contains("Drift!"));
        assertTrue(p.m_21023_(ModEffects.DRIFT.get()) && p.m_21023_(MobEffects.f_19596_));
        Game.tick(15);
        // Worked number: a 10-point hit with Drift active may cost at most 5.5 health.
        p.m_6469_(Game.overworld().m_269111_().m_269264_(), 10F);
        assertTrue(p.m_21233_() - p.m_21223_() <= 5.5F, "lost " + (p.m_21233_() - p.m_21223_()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    void timeStopFreezesMobsAndProjectiles() {
        ServerPlayer p = start(4500.5, 0);
        arm(22, "Time Stop");
        Mob zombie = spawn(EntityType.f_20501_, 4500.5, 8.5);
        // An anonymous Projectile subclass over the arrow type; the raw cast is why the method
        // suppresses unchecked and rawtypes warnings, and its motion is 0.5 per tick along +z and
        // 0.1 up.
        Projectile arrow = new Projectile((EntityType) EntityType.f_20461_, Game.overworld()) {}; // a test projectile in flight
        arrow.m_7678_(4503.5, -57, 0.5, 0, 0);
        arrow.m_20334_(0, 0.1, 0.5);
        Game.overworld().m_7967_(arrow);
        assertTrue(use().contains("Time stopped."));
        // Positions are taken right after V; over the next 40 ticks the zombie and the arrow must
        // each move less than 0.1.
        Vec3 zAt = zombie.m_20182_(), aAt = arrow.m_20182_();
        assertTrue(aAt.f_82481_ > 1, "it flew");
        Game.tick(40);
        assertTrue(zombie.m_20182_().m_82554_(zAt) < 0.1, "zombie frozen");
        assertTrue(arrow.m_20182_().m_82554_(aAt) < 0.1, "arrow frozen");
        p.m_6021_(4540.5, -60, 0.5); // the caster walks off, out of the frozen area
        Game.tick(2);
        // V a second time ends the stop; after the player goes back and 400 ticks pass, the zombie
        // has moved more than 0.5 and the arrow has dropped more than a block below where it
        // froze.
        assertTrue(use().contains("Time flows again."), "V again within 10 s ends it early");
        p.m_6021_(4500.5, -60, 0.5);
        Game.tick(400);
        assertTrue(zombie.m_20182_().m_82554_(zAt) > 0.5, "the zombie moves again");
        assertTrue(arrow.m_20186_() < aAt.f_82480_ - 1, "the arrow left behind falls again: " + arrow.m_20182_());
        arrow.m_6021_(4503.5, -57, 0.5); // another stop, whose effect is cleared (as milk clears it) before its end
        assertTrue(use().contains("Time stopped."));
        // Clearing the caster's effects ends the second stop early; within 20 ticks the arrow, put
        // back at y -57, falls below -58.
        p.m_21219_();
        Game.tick(20);
        assertTrue(arrow.m_20186_() < -58, "it ends, and the arrow falls: " + arrow.m_20182_());
        // Neither stop lasted long enough to draw the Time Police.
        assertFalse(said("The Time Police noticed you."));
        clear(4500);
    }

    @Test
    void timeStopHeldTooLongBringsTheTimeCop() {
        ServerPlayer p = start(4600.5, 0);
        arm(22, "Time Stop");
        use();
        // Ticks one at a time, up to 420, and stops as soon as the notice appears; the single Time
        // Cop must then be within 16 blocks of the caster's bounding box.
        for (int i = 0; i < 420 && !said("The Time Police noticed you."); i++) Game.tick(1);
        assertTrue(said("The Time Police noticed you."), "held for the whole 20 s");
        assertEquals(1, Game.overworld().m_6443_(TimeCopEntity.class, p.m_20191_().m_82400_(16), e -> true).size());
        clear(4600);
    }

    @Test
    void timePrisonHoldsThePlayerUntilTheSavePointEscape() {
        ServerPlayer p = start(4700.5, 0);
        ItemStack save = Game.hold(ModItems.SAVE_POINT.get());
        Game.rightClick(); // a saved spot, needed for the recall gesture
        TimeCopEntity sent = spawn(ModEntities.TIME_COP.get(), 4700.5, 3.5);
        sent.setTargetPlayer(p.m_20148_());
        // The reload checks that the cop keeps its target player through save and load.
        net.minecraft.nbt.CompoundTag saved = sent.m_20240_(new net.minecraft.nbt.CompoundTag()); // its chunk unloads and loads again
        sent.m_146870_();
        TimeCopEntity cop = ModEntities.TIME_COP.get().m_20615_(Game.overworld());
        cop.m_20258_(saved);
        Game.overworld().m_7967_(cop);
        ServerPlayer morty = Game.SERVER.m_6846_().joinPlayer("Morty");
        morty.m_7678_(4701.5, -60, 3.5, 0, 0); // nearer to the cop than the player it was sent for
        Vec3 caught = p.m_20182_();
        try {
            // Stops when the cop is no longer alive or after 200 ticks; caught holds the player's
            // position from before the last tick, that is, where the player was taken.
            for (int i = 0; i < 200 && cop.m_6084_(); i++) {
                caught = p.m_20182_();
                Game.tick(1);
            }
            assertEquals(morty.m_21233_(), morty.m_21223_(), "Morty is left alone");
        } finally {
            Game.SERVER.m_6846_().m_11314_().remove(morty);
            morty.m_146870_();
        }
        ServerPlayer jailed = Game.player();
        // Two hits with a last warning between them, then the cop is removed; 100 ticks later the
        // player is held in the Time Prison dimension at the cell that findCell locates.
        assertTrue(said("Time Police: last warning!") && cop.m_213877_(), "two hits, then the cop leaves");
        Game.tick(100);
        assertEquals(TimePrison.TIME_PRISON, jailed.m_9236_().m_46472_(), "held");
        assertTrue(jailed.m_20183_().m_123331_(TimePrison.findCell((ServerLevel) jailed.m_9236_())) <= 1, "in the cell");
        assertTrue(said("You are in the Time Prison.") && !said("You escaped"));
        // A sneak right-click with the save point escapes to the overworld and lands within 1.5
        // blocks of caught.
        Game.sneakRightClick();
        assertEquals(Level.f_46428_, Game.player().m_9236_().m_46472_());
        assertTrue(said("You escaped the Time Prison."));
        assertTrue(Game.player().m_20182_().m_82554_(caught) < 1.5, "back where caught: " + caught + " " + Game.player().m_20182_());
        clear(4700);
    }

    @Test
    void jetFlightStartsWithAJumpInTheAirBoostsAndEndsOnLanding() {
        ServerPlayer p = start(4800.5, 0);
        Game.wear(EquipmentSlot.HEAD, ModItems.EVIL_EYEPATCH.get());
        KeyMapping jump = Game.mc().f_91066_.f_92089_;
        jump.press();
        Game.tick(2); // a jump
        jump.release();
        // Three ticks after the jump the player is airborne but still has no jet flight; only a
        // fresh press while in the air starts it.
        Game.tick(3);
        assertFalse(p.m_20096_());
        assertFalse(p.m_21023_(ModEffects.JET_FLIGHT.get()));
        jump.press(); // a fresh press in the air
        Game.tick(2);
        assertTrue(p.m_21023_(ModEffects.JET_FLIGHT.get()));
        assertTrue(said("Jet flight on."));
        double z = p.m_20189_();
        Game.tick(10); // holding jump boosts along the look (+z)
        // More than 5 blocks gained on z in 10 ticks counts as the boost.
        assertTrue(p.m_20189_() > z + 5, z + " -> " + p.m_20189_());
        jump.release();
        double x = p.m_20185_();
        p.f_20900_ = 1F; // the left strafe key, facing +z: toward +x
        Game.tick(8);
        p.f_20900_ = 0F;
        // The strafe must carry the player more than 2 blocks toward +x in 8 ticks while cruising.
        assertTrue(p.m_20185_() > x + 2, "cruising left: " + x + " -> " + p.m_20185_());
        jump.press();
        p.m_146926_(80); // look down and fly into the ground
        // Ticks up to 60 times until landing ends the flight; the 20 ticks that follow let the
        // player settle on the ground.
        for (int i = 0; i < 60 && p.m_21023_(ModEffects.JET_FLIGHT.get()); i++) Game.tick(1);
        jump.release();
        assertFalse(p.m_21023_(ModEffects.JET_FLIGHT.get()));
        assertTrue(Game.lastMessage().contains("Jet flight off."), Game.lastMessage());
        Game.tick(20);
        assertTrue(p.m_20096_());
    }
}
