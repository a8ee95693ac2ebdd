/*
 * Spawns each of the mod's mobs near x = 5500, each test in its own z row, and checks how it
 * behaves against a live player: trading and its screen, combat and drops, companion binding,
 * drone roles, the decoy and the Shahed drone. start, spawn and lookAt place the player and the
 * entities, and lookAt turns the player so that client-side right clicks and attacks land on the
 * chosen entity. cleanUp discards every entity in AREA except players after each test, so later
 * rows start empty. Several helpers spawn or bind an entity the way the mod's own abilities do,
 * and lifeLeft rewrites the saved "Life" tag to bring an entity close to the end of its lifetime.
 */
package com.obbemex.rickportal;

import static org.junit.jupiter.api.Assertions.*;

import com.obbemex.rickportal.ability.CitadelCompanion;
import com.obbemex.rickportal.client.ClientLoreCache;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.config.ModConfig;
import com.obbemex.rickportal.entity.CitadelDecoyEntity;
import com.obbemex.rickportal.entity.CitadelDroneEntity;
import com.obbemex.rickportal.entity.CitadelTraderEntity;
import com.obbemex.rickportal.entity.CouncilRickEntity;
import com.obbemex.rickportal.entity.ModEntities;
import com.obbemex.rickportal.entity.ShahedDroneEntity;
import com.obbemex.rickportal.item.ModItems;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mod's mobs in the world: the Citadel trader, Council Rick, companions, drones, decoy, Shahed drone, time cop. */
class MobsTest {

    /**
     * AREA reaches 490 blocks either side of it, x 5010 to 5990, with y -100 to 100 and z -200 to
     * 400.
     */
    static final int X = 5500;
    static final AABB AREA = new AABB(X - 490, -100, -200, X + 490, 100, 400);

    /**
     * Resets the player to row z and clears the captured lines, so said() sees only this test's
     * output.
     */
    static ServerPlayer start(int z) {
        ServerPlayer p = Game.reset(X + 0.5, -60, z + 0.5, 0, 0);
        Game.mc().messages.clear();
        return p;
    }

    /**
     * Creates an entity of any type on the floor at y -60 with zero yaw and pitch, adds it to the
     * overworld and returns it typed for assertions.
     */
    static <T extends Entity> T spawn(net.minecraft.world.entity.EntityType<T> type, double x, double z) {
        T e = type.m_20615_(Game.overworld());
        e.m_7678_(x, -60, z, 0, 0);
        Game.overworld().m_7967_(e);
        return e;
    }

    /**
     * Adds up the count of every matching dropped stack in box, so one entity holding several
     * items counts in full.
     */
    static int dropped(Item item, AABB box) {
        return Game.overworld().m_45976_(ItemEntity.class, box).stream()
                .filter(i -> i.m_32055_().m_150930_(item)).mapToInt(i -> i.m_32055_().m_41613_()).sum();
    }

    /**
     * Discards every entity in AREA except players, dropped items included, then ticks once so the
     * removals apply before the next test.
     */
    @AfterEach
    void cleanUp() {
        Game.overworld().m_6249_(null, AREA, e -> !(e instanceof net.minecraft.world.entity.player.Player)).forEach(Entity::m_146870_);
        Game.tick(1);
    }

    @Test
    void citadelTraderSellsForDarkMatter() {
        ServerPlayer p = start(0);
        ServerLevel level = Game.overworld();
        // Called twice, one block apart; the assertion below expects one trader to result from
        // both calls.
        CitadelTraderEntity.ensureSpawned(level, X + 3, -60, 3);
        CitadelTraderEntity.ensureSpawned(level, X + 4, -60, 3);
        List<CitadelTraderEntity> traders = level.m_45976_(CitadelTraderEntity.class, new AABB(X - 10, -70, -10, X + 20, -50, 20));
        assertEquals(1, traders.size(), "one trader at a spot");
        List<MerchantOffer> offers = traders.get(0).m_6616_();
        assertEquals(7, offers.size());
        // Cost and result by offer index: offer 0 costs 1, and offer 6 costs 10 for the portal
        // gun, which matches the button text checked below.
        int[] cost = {1, 2, 3, 4, 6, 8, 10};
        Item[] result = {Items.f_42415_, ModItems.CITADEL_CHIP.get(), ModItems.REALITY_CRYSTAL.get(), ModItems.MICROVERSE_BATTERY.get(),
                Items.f_42418_, Items.f_42437_, ModItems.PORTAL_GUN.get()};
        for (int i = 0; i < 7; i++) {
            assertTrue(offers.get(i).m_45352_().m_150930_(ModItems.DARK_MATTER.get()));
            assertEquals(cost[i], offers.get(i).m_45352_().m_41613_());
            assertTrue(offers.get(i).m_45368_().m_150930_(result[i]), "offer " + i);
        }
        // traded through its screen, dark matter in hand (no blast): 1 for 4 diamonds, 10 for a portal gun, then 1 is too few
        lookAt(p, traders.get(0));
        // Twelve dark matter in the main hand pays for the trades below.
        p.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(ModItems.DARK_MATTER.get(), 12));
        Game.rightClick();
        List<AbstractWidget> buttons = assertInstanceOf(MerchantScreen.class, Game.mc().f_91080_).m_6702_();
        assertEquals("10 Dark Matter -> 1 Portal Gun", buttons.get(6).m_6035_().getString());
        // Offer 0 once and offer 6 twice: 12 − 1 = 11, 11 − 10 = 1, and 1 is too few for a second
        // gun, so the inventory ends with 1 dark matter, 4 of the first result and 1 gun.
        for (int i : new int[]{0, 6, 6}) ((Button) buttons.get(i)).m_5691_();
        Inventory inv = p.m_150109_();
        assertEquals(List.of(1, 4, 1), List.of(inv.m_18947_(ModItems.DARK_MATTER.get()), inv.m_18947_(Items.f_42415_), inv.m_18947_(ModItems.PORTAL_GUN.get())));
        // The gun offer's counter must read 1, so the refused second press added nothing to it.
        assertEquals(1, offers.get(6).m_45371_());
    }

    @Test
    void councilRickFightsAndDropsItsLoot() {
        ServerPlayer p = start(20);
        CouncilRickEntity rick = spawn(ModEntities.COUNCIL_RICK.get(), X + 3.5, 20.5);
        // 40 ticks for it to pick the player 3 blocks away and land a melee hit.
        Game.tick(40);
        assertSame(p, rick.m_5448_(), "it goes for the player");
        assertTrue(p.m_21223_() < p.m_21233_(), "its melee hits: " + p.m_21223_());

        p.m_21153_(p.m_21233_());
        // Health is full again before the player moves 20 blocks away, so any loss in the next 25
        // ticks comes from its ranged beam.
        p.m_6021_(X + 0.5, -60, 40.5); // the player walks away
        Game.tick(25);
        assertTrue(p.m_21223_() < p.m_21233_(), "its beam hits at range: " + p.m_21223_());

        p.m_21153_(p.m_21233_());
        // Removing the lore tag lets this kill unlock the council entry afresh and send its
        // message.
        p.getPersistentData().m_128473_("RickPortalLore");
        // At 1 health, a single attack lands and the next tick removes it.
        rick.m_21153_(1);
        lookAt(p, rick);
        Game.hold(Items.f_42388_);
        Game.mc().startAttack();
        Game.tick(1);
        assertFalse(rick.m_6084_(), "killed");
        // Drops are counted within 3 blocks around where it died.
        AABB near = rick.m_20191_().m_82400_(3);
        assertTrue(dropped(ModItems.DARK_MATTER.get(), near) >= 4);
        assertEquals(1, dropped(ModItems.REALITY_CRYSTAL.get(), near));
        assertEquals(2, dropped(ModItems.CITADEL_CHIP.get(), near));
        assertTrue(ClientLoreCache.has("council"), "its lore entry is unlocked for the killer");
        assertTrue(Game.mc().messages.contains("[ACTION BAR] Lore unlocked: The Council"), Game.mc().messages.toString());
    }

    /** A pig bound as the thrall ability binds it: marked first, then CitadelCompanion.bind. */
    static Mob companion(ServerPlayer p, double x, double z) {
        Mob pig = spawn(EntityType.f_20510_, x, z);
        // The mark lasts 200 ticks; assertTrue fails the calling test at once if bind refuses the
        // pig.
        pig.m_7292_(new MobEffectInstance(ModEffects.CITADEL_MARK.get(), 200));
        assertTrue(CitadelCompanion.bind(p, pig));
        return pig;
    }

    /** Walks the player up to e (2 blocks on its north side) and looks at its middle. */
    static void lookAt(ServerPlayer p, Entity e) {
        // Stands 2 blocks north (−z) of e at y -60, so the direction to it is +z.
        p.m_6021_(e.m_20185_(), -60, e.m_20189_() - 2);
        // Yaw is atan2(−dx, dz) in degrees: with dx 0 and dz 2 it is 0, facing +z; pitch is
        // negative, looking up, when the target's middle is above eye height.
        double dx = e.m_20185_() - p.m_20185_(), dz = e.m_20189_() - p.m_20189_();
        double dy = e.m_20186_() + e.m_20206_() / 2 - p.m_20188_();
        p.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
        p.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        // One tick so the new facing takes effect before the caller clicks or attacks.
        Game.tick(1);
    }

    static boolean said(String text) { return Game.mc().messages.contains("[ACTION BAR] " + text); }

    @Test
    void companionWearsTheEyepatchAndGivesItBack() {
        ServerPlayer p = start(60);
        Mob thrall = companion(p, X + 0.5, 62.5);
        lookAt(p, thrall);
        Game.hold(ModItems.EVIL_EYEPATCH.get());
        Game.rightClick();
        assertTrue(thrall.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.EVIL_EYEPATCH.get()), "it wears the eyepatch");
        assertTrue(p.m_21205_().m_41619_(), "taken from the hand");
        assertTrue(said("Thrall Pig obeys your eyepatch again."));
        // A sneak-right-click while the thrall wears the patch takes it off and puts it back in
        // the owner's inventory.
        Game.sneakRightClick();
        assertTrue(thrall.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertEquals(1, p.m_150109_().m_18947_(ModItems.EVIL_EYEPATCH.get()), "back in the owner's inventory");
        p.m_150109_().f_35977_ = 1; // an empty hand now
        assertTrue(CitadelCompanion.isCompanion(thrall), "still a thrall");
        // A second sneak-right-click, with no patch on the thrall now, releases it instead.
        Game.sneakRightClick();
        assertFalse(CitadelCompanion.isCompanion(thrall), "sneak-right-click without a patch on it releases it");
        assertTrue(said("Pig is free again."), Game.mc().messages.toString());
    }

    @Test
    void friendlyFireBetweenOwnerAndCompanionIsCancelled() {
        ServerPlayer p = start(80);
        Mob thrall = companion(p, X + 0.5, 82.5);
        lookAt(p, thrall);
        Game.hold(Items.f_42388_);
        Game.mc().startAttack();
        // The client's hit entity is looked up in the server level, so full health below comes
        // from a cancelled hit and not from a miss.
        assertSame(thrall, Game.overworld().m_8791_(((EntityHitResult) Game.mc().f_91077_).m_82443_().m_20148_()), "the hit goes to it");
        Game.tick(1);
        assertEquals(thrall.m_21233_(), thrall.m_21223_(), "the owner's hit is cancelled");
        thrall.m_7327_(p);
        assertEquals(p.m_21233_(), p.m_21223_(), "and so is the companion's");
        // A zombie's hit still hurts the thrall, so the cancelling holds only between owner and
        // companion.
        Zombie other = spawn(EntityType.f_20501_, X + 3.5, 80.5);
        other.m_7327_(thrall);
        assertTrue(thrall.m_21223_() < thrall.m_21233_(), "others still hurt it");
    }

    /** Saves the entity, sets its "Life" tag and loads it back, as a world reload with that much time left would. */
    static void lifeLeft(Entity e, int ticks) {
        CompoundTag tag = e.m_20240_(new CompoundTag());
        tag.m_128405_("Life", ticks);
        e.m_20258_(tag);
    }

    @Test
    void citadelDronesOrbitMarkShieldAndShootThenRecall() {
        ServerPlayer p = start(100);
        // A zombie 6 blocks east and a pig 6 blocks west, both held still, give the drones one
        // hostile and one harmless target.
        Zombie enemy = spawn(EntityType.f_20501_, X + 6.5, 104.5);
        enemy.m_21557_(true);
        Mob pig = spawn(EntityType.f_20510_, X - 5.5, 104.5);
        pig.m_21557_(true);
        List<CitadelDroneEntity> drones = new java.util.ArrayList<>();
        // One drone for each role value, bound to the player for the configured override lifetime
        // before it is added.
        for (CitadelDroneEntity.Role role : CitadelDroneEntity.Role.values()) { // as CitadelOverride spawns them
            CitadelDroneEntity d = ModEntities.CITADEL_DRONE.get().m_20615_(Game.overworld());
            d.m_7678_(X + 0.5, -58.8, 101.7, 0, 0);
            d.bind(p, role, ModConfig.OVERRIDE_LIFETIME.get());
            Game.overworld().m_7967_(d);
            drones.add(d);
        }
        // The checks below expect every role to have acted within 20 ticks.
        Game.tick(20);
        assertTrue(enemy.m_21023_(ModEffects.CITADEL_MARK.get()) && enemy.m_21023_(MobEffects.f_19619_), "the scout marks it");
        assertTrue(p.m_21023_(MobEffects.f_19617_) && p.m_21023_(MobEffects.f_19606_), "the guard shields its owner");
        assertTrue(enemy.m_21223_() < enemy.m_21233_() && enemy.m_21023_(ModEffects.CITADEL_BURN.get()), "the executioner shoots it");
        assertFalse(pig.m_21023_(ModEffects.CITADEL_MARK.get()) || pig.m_21223_() < pig.m_21233_(), "a pig is no enemy");

        // The owner moves 12 blocks east and 6 south; after 60 ticks each drone must be within 4
        // blocks of it.
        p.m_6021_(X + 12.5, -60, 110.5);
        Game.tick(60);
        for (CitadelDroneEntity d : drones) assertTrue(d.m_20270_(p) < 4, d.getRole() + " stays with its owner: " + d.m_20270_(p));

        // With 2 ticks of life left, 3 ticks put every drone into its recall; a hit of 5 then
        // leaves drone 0 at 10 health, and 18 more ticks see every drone removed.
        drones.forEach(d -> lifeLeft(d, 2));
        Game.tick(3);
        drones.get(0).m_6469_(Game.overworld().m_269111_().m_269333_(enemy), 5);
        assertEquals(10, drones.get(0).m_21223_(), "recalling, it takes no damage");
        Game.tick(18);
        assertTrue(drones.stream().allMatch(Entity::m_213877_), "recalled when their time is out");
    }

    @Test
    void decoyStandsTakesHitsFromOthersAndDissolves() {
        ServerPlayer p = start(120);
        CitadelDecoyEntity decoy = ModEntities.CITADEL_DECOY.get().m_20615_(Game.overworld()); // as CalculatedExit spawns it
        decoy.m_7678_(X + 0.5, -60, 122.5, 0, 0);
        decoy.bind(p, ModConfig.EXIT_DECOY_LIFETIME.get());
        Game.overworld().m_7967_(decoy);
        // A push along x: its x is read after one tick, and the next 5 ticks must leave it
        // unchanged within 1e-6.
        decoy.m_20256_(new Vec3(1, 0, 0));
        Game.tick(1);
        double x = decoy.m_20185_();
        Game.tick(5);
        assertEquals(x, decoy.m_20185_(), 1e-6, "a push does not carry it on");
        lookAt(p, decoy);
        Game.hold(Items.f_42388_);
        Game.mc().startAttack();
        Game.tick(1);
        assertEquals(decoy.m_21233_(), decoy.m_21223_(), "its owner cannot hurt it");
        Zombie zombie = spawn(EntityType.f_20501_, X + 2.5, 122.5);
        zombie.m_7327_(decoy);
        assertTrue(decoy.m_21223_() < decoy.m_21233_(), "others can");
        // Ticks so far add up to 8 (1 + 5 + 1 in lookAt + 1), so after these it has lived its
        // configured lifetime and must still be present; 24 more must remove it.
        Game.tick(ModConfig.EXIT_DECOY_LIFETIME.get() - 8);
        assertTrue(decoy.m_6084_() && !decoy.m_213877_());
        Game.tick(8 + 16);
        assertTrue(decoy.m_213877_(), "dissolved when its time is out");
    }

    @Test
    void shahedDroneFliesWhereItsOwnerLooksAndBlowsUp() {
        ServerPlayer p = Game.reset(X + 0.5, -60, 200.5, -90, 0); // looking east
        ShahedDroneEntity drone = ModEntities.SHAHED_DRONE.get().m_20615_(Game.overworld()); // as ShahedStrike launches it
        // Placed 2 blocks out from the owner's eyes along its look and given the owner's yaw and
        // pitch.
        Vec3 at = p.m_146892_().m_82549_(p.m_20154_().m_82490_(2.0));
        drone.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, p.m_146908_(), p.m_146909_());
        drone.bind(p, ModConfig.SHAHED_LIFETIME.get());
        Game.overworld().m_7967_(drone);
        // Starting near x +2.5, passing x +10 in 3 ticks means more than 2.5 blocks per tick.
        Game.tick(3);
        assertTrue(drone.m_20185_() > X + 10, "flies east");
        p.m_146922_(0); // the owner looks south
        // One tick to take the new look; over the next tick x stays within 0.01 and z grows by
        // more than 3, so it now flies due south.
        Game.tick(1);
        double x = drone.m_20185_(), z = drone.m_20189_();
        Game.tick(1);
        assertEquals(x, drone.m_20185_(), 0.01);
        assertTrue(drone.m_20189_() > z + 3, "it turned south with its owner's look");
        // One zombie 25 blocks ahead in its path and another 10 blocks to the side of that line;
        // both must die.
        Zombie target = spawn(EntityType.f_20501_, drone.m_20185_(), drone.m_20189_() + 25);
        target.m_21557_(true);
        Zombie nearby = spawn(EntityType.f_20501_, drone.m_20185_() + 10, drone.m_20189_() + 25);
        nearby.m_21557_(true);
        // At over 3 blocks per tick, 10 ticks are enough to reach the target 25 blocks ahead.
        Game.tick(10);
        assertTrue(drone.m_213877_(), "it hit the zombie and blew up");
        assertFalse(target.m_6084_());
        assertFalse(nearby.m_6084_(), "everything living in its blast dies");
        assertEquals(p.m_21233_(), p.m_21223_(), "its owner is spared");
    }
}
