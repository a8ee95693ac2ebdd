/*
 * Plays the first eyepatch abilities and the rules of keys R and V the way a player would: arm
 * selects an ability by ordinal on a fresh eyepatch, use presses V and ticks once, and each test
 * then reads mob health, effects, targets and action-bar text. Mobs come from spawn, which records
 * them in the per-test spawned list, and cleanUp discards them after each test and ticks once
 * more. arm clears the client's messages, so said and lastMessage only see what was said after the
 * latest arming.
 */
package com.obbemex.rickportal;

import static org.junit.jupiter.api.Assertions.*;

import com.obbemex.rickportal.ability.CitadelCharge;
import com.obbemex.rickportal.ability.EyeAbility;
import com.obbemex.rickportal.block.PortalBlock;
import com.obbemex.rickportal.client.ModKeybinds;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.entity.CitadelDecoyEntity;
import com.obbemex.rickportal.entity.CitadelDroneEntity;
import com.obbemex.rickportal.entity.ShahedDroneEntity;
import com.obbemex.rickportal.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The eyepatch's first abilities (laser .. gun hijack) and the rules of keys R and V, played as a player plays them. */
class EyepatchTest {

    /** Wears a fresh eyepatch and presses R until the ability with this ordinal is armed. */
    private static ItemStack arm(int ordinal, String name) {
        // Clearing first makes lastMessage and said reflect only this arming and what follows it.
        Game.mc().messages.clear();
        Game.wear(EquipmentSlot.HEAD, ModItems.EVIL_EYEPATCH.get());
        for (int i = 0; i < ordinal; i++) Game.press(ModKeybinds.ABILITY_NEXT);
        Game.tick(1);
        // With ordinal 0 no R is pressed, so there is no ability message to check; a fresh
        // eyepatch is already on the laser.
        if (ordinal > 0) assertTrue(Game.lastMessage().contains("Ability: " + name), Game.lastMessage());
        return Game.player().m_6844_(EquipmentSlot.HEAD);
    }

    /** Presses V and lets the server handle it. */
    private static void use() {
        Game.press(ModKeybinds.ABILITY_USE);
        Game.tick(1);
    }

    private final List<Entity> spawned = new ArrayList<>();

    /**
     * Records each mob in spawned, so cleanUp removes it even when a test fails partway through.
     */
    private <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(Game.overworld());
        mob.m_7678_(x, -60, z, 0, 0);
        Game.overworld().m_7967_(mob);
        spawned.add(mob);
        return mob;
    }

    /** What a test spawned (and a thrall that would teleport after the player) goes away with it. */
    @AfterEach
    void cleanUp() {
        spawned.forEach(Entity::m_146870_);
        Game.tick(1);
    }

    private static <T extends Entity> List<T> around(Class<T> type, double x, double z) {
        // Searches a 160-block square around (x, z) over the full height from -64 to 320, keeping
        // only entities that pass Entity::m_6084_, so drones and decoys are found wherever they
        // flew.
        return Game.overworld().m_6443_(type, new AABB(x - 80, -64, z - 80, x + 80, 320, z + 80), Entity::m_6084_);
    }

    private static boolean said(String text) {
        // Searches every message since the last clear, not just the last one, because a single
        // cast may send more than one.
        return Game.mc().messages.stream().anyMatch(m -> m.contains(text));
    }

    @Test
    void laserBurnsTheMobInSight() {
        Game.reset(3000.5, -60, 0.5, 0, 0);
        // The zombie stands 8 blocks ahead on +z, where the player looks at pitch 0.
        Mob zombie = spawn(EntityType.f_20501_, 3000.5, 8.5);
        arm(0, "Laser");
        use();
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "health " + zombie.m_21223_());
        assertTrue(zombie.m_21023_(ModEffects.CITADEL_BURN.get()));
        assertTrue(Game.lastMessage().contains("Laser fired."), Game.lastMessage());
    }

    @Test
    void markTagsTheMobInSight() {
        Game.reset(3020.5, -60, 0.5, 0, 0);
        Mob zombie = spawn(EntityType.f_20501_, 3020.5, 8.5);
        arm(1, "Mark");
        use();
        assertTrue(zombie.m_21023_(ModEffects.CITADEL_MARK.get()));
        assertTrue(zombie.m_21023_(MobEffects.f_19619_));
        assertTrue(Game.lastMessage().contains("Zombie is marked."), Game.lastMessage());
    }

    @Test
    void shockwaveHurtsStunsAndPushesMobsAround() {
        Game.reset(3040.5, -60, 0.5, 0, 0);
        // At 3 blocks ahead the zombie is within the shockwave's reach; three more ticks let the
        // push carry it past z 4.
        Mob zombie = spawn(EntityType.f_20501_, 3040.5, 3.5);
        arm(2, "Shockwave");
        use();
        Game.tick(3);
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        assertTrue(zombie.m_21023_(ModEffects.NEURAL_STUN.get()));
        assertTrue(zombie.m_20189_() > 4.0, "pushed away: z " + zombie.m_20189_());
        assertTrue(said("Shockwave hit 1."), Game.mc().messages.toString());
    }

    @Test
    void dominateTurnsMobsOnEachOther() {
        Game.reset(3060.5, -60, 0.5, 0, 0);
        // Two zombies 3 blocks to either side of the player on x; dominate makes each the other's
        // target, and within 80 ticks at least one of them must be hurt.
        Mob a = spawn(EntityType.f_20501_, 3063.5, 3.5);
        Mob b = spawn(EntityType.f_20501_, 3057.5, 3.5);
        arm(3, "Dominate");
        use();
        assertTrue(a.m_21023_(ModEffects.DOMINION.get()) && b.m_21023_(ModEffects.DOMINION.get()));
        assertSame(b, a.m_5448_());
        assertSame(a, b.m_5448_());
        Game.tick(80);
        assertTrue(a.m_21223_() < a.m_21233_() || b.m_21223_() < b.m_21233_(), "they fight: " + a.m_21223_() + " " + b.m_21223_());
        assertTrue(said("Dominion pulse hit 2."), Game.mc().messages.toString());
    }

    @Test
    void cloakHidesThePlayerFromItsHunter() {
        ServerPlayer p = Game.reset(3080.5, -60, 0.5, 0, 0);
        Mob zombie = spawn(EntityType.f_20501_, 3080.5, 6.5);
        arm(4, "Cloak");
        // The zombie targets the player before the cast, so finding its target cleared shows the
        // cloak broke it; it stays clear for 100 ticks with no damage taken, and 60 ticks later
        // the hunt resumes, so the cloak ends between those two checks.
        zombie.m_6710_(p);
        use();
        assertTrue(p.m_21023_(ModEffects.PHASE_CLOAK.get()) && p.m_21023_(MobEffects.f_19609_));
        assertNull(zombie.m_5448_());
        assertTrue(Game.lastMessage().contains("Cloak on."), Game.lastMessage());
        Game.tick(100);
        assertNull(zombie.m_5448_(), "left alone while the cloak lasts");
        assertTrue(p.m_21023_(ModEffects.PHASE_CLOAK.get()) && p.m_21223_() == p.m_21233_());
        Game.tick(60);
        assertSame(p, zombie.m_5448_(), "hunted again once it ends");
    }

    @Test
    void thrallFollowsSitsAndGuards() {
        ServerPlayer p = Game.reset(3100.5, -60, 0.5, 0, 0);
        Mob zombie = spawn(EntityType.f_20501_, 3100.5, 5.5);
        // Mark, at ordinal 1, is cast first; four R presses then reach ordinal 5, whose cast turns
        // the marked zombie into a thrall.
        arm(1, "Mark");
        use();
        for (int i = 0; i < 4; i++) Game.press(ModKeybinds.ABILITY_NEXT);
        Game.tick(1);
        use();
        assertTrue(said("Zombie is now your thrall."), Game.mc().messages.toString());
        // follows: the player walks away, the thrall comes after
        p.m_6021_(3100.5, -60, 25.5);
        Game.tick(100);
        assertTrue(zombie.m_20270_(p) < 8, "follow distance " + zombie.m_20270_(p));
        // sits: right-click it with an empty hand
        p.m_6021_(zombie.m_20185_(), -60, zombie.m_20189_() + 3);
        p.m_146922_(180);
        p.m_146926_(20);
        Game.tick(1);
        Game.rightClick();
        assertTrue(Game.lastMessage().contains("Sit"), Game.lastMessage());
        // Twenty blocks away and 100 ticks later, a sitting thrall must still be more than 14
        // blocks off.
        p.m_6021_(3100.5, -60, zombie.m_20189_() + 20);
        Game.tick(100);
        assertTrue(zombie.m_20270_(p) > 14, "a sitting thrall stays: distance " + zombie.m_20270_(p));
        // guards: a second click, and a hostile near the player is attacked
        p.m_6021_(zombie.m_20185_(), -60, zombie.m_20189_() + 3);
        Game.tick(1);
        Game.rightClick();
        assertTrue(Game.lastMessage().contains("Guard"), Game.lastMessage());
        // A husk close to the player must become the guard's target and lose health within 80
        // ticks.
        Mob husk = spawn(EntityType.f_20458_, 3103.5, zombie.m_20189_() + 4);
        Game.tick(80);
        assertSame(husk, zombie.m_5448_());
        assertTrue(husk.m_21223_() < husk.m_21233_(), "husk health " + husk.m_21223_());
    }

    @Test
    void overloadFiresAfterTheKeyIsHeldAndBurnsOutTheEye() {
        ServerPlayer p = Game.reset(3140.5, -60, 0.5, 0, 0);
        Mob zombie = spawn(EntityType.f_20501_, 3140.5, 4.5);
        arm(6, "Overload");
        // Holding V for 10 ticks and then releasing leaves the eyepatch on; holding it for 21
        // ticks fires, after which the head slot is empty, the zombie has lost more than 8 health
        // or died, and the caster is hurt too.
        ModKeybinds.ABILITY_USE.press();
        Game.tick(10);
        ModKeybinds.ABILITY_USE.release();
        Game.tick(2);
        assertFalse(p.m_6844_(EquipmentSlot.HEAD).m_41619_(), "a short press does nothing");
        ModKeybinds.ABILITY_USE.press();
        Game.tick(21);
        ModKeybinds.ABILITY_USE.release();
        Game.tick(1);
        assertTrue(p.m_6844_(EquipmentSlot.HEAD).m_41619_(), "the eye burned out");
        assertTrue(zombie.m_21223_() < zombie.m_21233_() - 8 || !zombie.m_6084_(), "zombie " + zombie.m_21223_());
        assertTrue(p.m_21223_() < p.m_21233_());
        assertTrue(said("OVERLOAD!"), Game.mc().messages.toString());
    }

    @Test
    void citadelOverrideDeploysThreeDrones() {
        ServerPlayer p = Game.reset(3160.5, -60, 0.5, 0, 0);
        arm(7, "Citadel Override");
        use();
        List<CitadelDroneEntity> drones = around(CitadelDroneEntity.class, 3160.5, 0.5);
        assertEquals(3, drones.size());
        // Three drones with three distinct roles; after 30 ticks each is alive and within 5 blocks
        // of the caster, and they are discarded here because spawn did not create them.
        assertEquals(3, drones.stream().map(CitadelDroneEntity::getRole).distinct().count());
        Game.tick(30);
        for (CitadelDroneEntity d : drones) assertTrue(d.m_6084_() && d.m_20270_(p) < 5, "orbits the owner: " + d.m_20270_(p));
        assertTrue(said("Citadel override: drones deployed."), Game.mc().messages.toString());
        drones.forEach(Entity::m_146870_);
    }

    @Test
    void calculatedExitDashesAndLeavesADecoy() {
        ServerPlayer p = Game.reset(3180.5, -60, 0.5, 0, 0);
        // The zombie 4 blocks to the side targets the player; after the cast the player has dashed
        // past z 6, a single decoy stands near the start below z 1.5, and the zombie now targets
        // that decoy.
        Mob zombie = spawn(EntityType.f_20501_, 3184.5, 0.5);
        zombie.m_6710_(p);
        arm(8, "Calculated Exit");
        use();
        assertTrue(p.m_20189_() > 6, "dashed to z " + p.m_20189_());
        List<CitadelDecoyEntity> decoys = around(CitadelDecoyEntity.class, 3180.5, 0.5);
        assertEquals(1, decoys.size());
        assertTrue(decoys.get(0).m_20189_() < 1.5);
        assertSame(decoys.get(0), zombie.m_5448_());
        assertTrue(said("Calculated exit."), Game.mc().messages.toString());
    }

    @Test
    void shahedFliesAndASecondCastDetonatesIt() {
        ServerPlayer p = Game.reset(3800.5, -60, 0.5, 0, 0);
        // The zombie stands 50 blocks ahead and 15 to the side; the drone must travel more than 5
        // blocks along +z in 3 ticks.
        Mob zombie = spawn(EntityType.f_20501_, 3815.5, 50.5);
        arm(9, "Shahed Strike");
        use();
        List<ShahedDroneEntity> drones = around(ShahedDroneEntity.class, 3800.5, 0.5);
        assertEquals(1, drones.size());
        ShahedDroneEntity drone = drones.get(0);
        double z0 = drone.m_20189_();
        Game.tick(3);
        assertTrue(drone.m_20189_() > z0 + 5, "flies along the look: z " + drone.m_20189_());
        use(); // a second cast, while its cooldown runs, detonates it
        assertTrue(said("Shahed detonated."), Game.mc().messages.toString());
        assertFalse(drone.m_6084_());
        assertFalse(zombie.m_6084_(), "the zombie near the blast is killed");
        assertTrue(p.m_6084_() && p.m_21223_() == p.m_21233_(), "the owner is spared");
        use(); // with no drone up, the cooldown refuses
        // With the drone gone, the refusal reports a 15 s cooldown and no new drone appears.
        assertTrue(Game.lastMessage().contains("Cooling down: 15s"), Game.lastMessage());
        assertTrue(around(ShahedDroneEntity.class, 3800.5, 0.5).isEmpty());
    }

    @Test
    void fingerStunZapsOneTarget() {
        Game.reset(3220.5, -60, 0.5, 0, 0);
        Mob zombie = spawn(EntityType.f_20501_, 3220.5, 5.5);
        arm(10, "Finger Stun");
        use();
        // The stun instance must report 1 from m_19564_, and the zombie must also carry the second
        // effect and have taken damage.
        assertEquals(1, zombie.m_21124_(ModEffects.NEURAL_STUN.get()).m_19564_());
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        assertTrue(said("Zombie is stunned."), Game.mc().messages.toString());
    }

    @Test
    void gunHijackReroutesTheLookedAtPortalToTheCaster() {
        // Pitch 30 aims the first right-click at the floor ahead for the green portal; from z
        // -12.5, facing yaw 180, a sneak right-click 20 ticks later links the pair.
        ServerPlayer p = Game.reset(3240.5, -60, 0.5, 0, 30);
        Game.hold(ModItems.PORTAL_GUN.get());
        Game.rightClick();
        p.m_6021_(3240.5, -60, -12.5);
        p.m_146922_(180);
        Game.tick(20);
        Game.sneakRightClick();
        assertTrue(said("Portals linked."), Game.mc().messages.toString());
        BlockPos a = null;
        // Scans the box around the portals for blocks in slot A; a is reassigned at every match,
        // so it ends as the last one in iteration order, and it stays null if there is none.
        for (BlockPos b : BlockPos.m_121940_(new BlockPos(3236, -62, -4), new BlockPos(3245, -58, 8)))
            if (Game.overworld().m_8055_(b).m_60734_() instanceof PortalBlock pb && pb.getSlot() == PortalBlock.PortalSlot.A) a = b.m_7949_();
        p.m_6021_(3240.5, -60, 20.5);
        // From z 20.5 the player aims 0.05 above the point built from a, so the hijack ray meets
        // the green portal.
        lookAt(p, Vec3.m_82539_(a).m_82520_(0, 0.05, 0));
        arm(11, "Gun Hijack");
        use();
        assertTrue(said("Portal hijacked for 3 uses."), Game.mc().messages.toString());
        // stepping into the green portal now leads back to where the hijack was cast, not to the yellow one
        p.m_6021_(a.m_123341_() + 0.5, a.m_123342_() + 0.1, a.m_123343_() + 0.5);
        Game.tick(5);
        assertTrue(p.m_20189_() > 15, "arrived at " + p.m_20182_());
    }

    @Test
    void aSpentCooldownOrTooLittleChargeRefusesWithItsMessage() {
        Game.reset(3300.5, -60, 0.5, 0, 0);
        Mob zombie = spawn(EntityType.f_20501_, 3300.5, 8.5);
        ItemStack eye = arm(0, "Laser");
        // A second V at once hits the 1 s cooldown and leaves damage and charge unchanged; after
        // 12 ticks the cooldown is over, and a charge of 4, below the laser's 10, makes the next V
        // refuse.
        use();
        float hurt = zombie.m_21223_();
        int charge = CitadelCharge.get(eye);
        use();
        assertTrue(Game.lastMessage().contains("Cooling down: 1s"), Game.lastMessage());
        assertEquals(hurt, zombie.m_21223_());
        assertTrue(CitadelCharge.get(eye) >= charge, "a refusal spends nothing");
        Game.tick(12);
        eye.m_41784_().m_128405_("CitadelCharge", 4);
        use();
        assertTrue(Game.lastMessage().matches(".*Not enough charge \\([45]/10\\)\\."), Game.lastMessage()); // one point may come back on the tick
        assertEquals(hurt, zombie.m_21223_());
    }

    @Test
    void withoutTheEyepatchThereIsNoAbility() {
        ServerPlayer p = Game.reset(3320.5, -60, 0.5, 0, 0);
        Mob zombie = spawn(EntityType.f_20501_, 3320.5, 8.5);
        Game.mc().messages.clear();
        // With no eyepatch worn, V does nothing and says nothing, R asks the player to wear it,
        // and holding it in the hand is not enough.
        use();
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        assertTrue(Game.mc().messages.isEmpty(), Game.mc().messages.toString());
        Game.press(ModKeybinds.ABILITY_NEXT);
        Game.tick(1);
        assertTrue(Game.lastMessage().contains("Wear the Evil Morty Eyepatch first."), Game.lastMessage());
        // held in the hand instead of worn, it does nothing either
        Game.hold(ModItems.EVIL_EYEPATCH.get());
        use();
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
    }

    @Test
    void keyRCyclesForwardAndSneakRBackward() {
        Game.reset(3340.5, -60, 0.5, 0, 0);
        ItemStack eye = arm(1, "Mark");
        Game.press(ModKeybinds.ABILITY_NEXT);
        Game.tick(1);
        assertTrue(Game.lastMessage().contains("Ability: Shockwave (22 charge)"), Game.lastMessage());
        // Worked order: from Shockwave, ordinal 2, three sneak presses step back to 1, then 0,
        // then wrap to Time Stop, the last ordinal, 22; one plain press then wraps forward to the
        // laser.
        for (int i = 0; i < 3; i++) sneakPress(ModKeybinds.ABILITY_NEXT);
        assertTrue(Game.lastMessage().contains("Ability: Time Stop"), "wraps around backwards: " + Game.lastMessage());
        Game.press(ModKeybinds.ABILITY_NEXT);
        Game.tick(1);
        assertTrue(Game.lastMessage().contains("Ability: Laser (10 charge)"), "and forwards: " + Game.lastMessage());
        assertTrue(EyeAbility.selected(eye) == EyeAbility.LASER);
    }

    /** R with the sneak key held down, as a player holds Shift. */
    private static void sneakPress(net.minecraft.client.KeyMapping key) {
        // The sneak key is held only around the press, and the tick after release lets the
        // server's reply arrive before the caller checks it.
        Game.mc().f_91066_.f_92090_.press();
        Game.press(key);
        Game.mc().f_91066_.f_92090_.release();
        Game.tick(1);
    }

    /** Turns the player's eyes to a point, as a player aims with the mouse. */
    private static void lookAt(ServerPlayer p, Vec3 at) {
        // Yaw is atan2(-dx, dz) in degrees, so a point straight ahead on +z gives 0 and one on +x
        // gives -90; pitch is minus the angle above the horizontal, so a point above the eyes
        // gives a negative pitch.
        Vec3 d = at.m_82546_(p.m_146892_());
        p.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        p.m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_))));
        Game.tick(1);
    }
}
