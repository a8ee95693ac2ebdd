/*
 * Drives pocket-dimension travel as a player does, from the overworld near x = 6000: it opens the
 * portal gun's dimension menu, presses a labelled button, fires a portal on the floor ahead and
 * walks into it, then checks each dimension's rules. travel chains openPortal and walkInto, while
 * stand, jumpHeight, fallDamage and spawns measure movement, falls and spawn acceptance in
 * whatever level the player is in. All tests share the player, the server and the levels' stored
 * data, so each works from its own z row, and some clear or set that data first, such as the lore
 * tag or the arena's wave cooldown.
 */
package com.obbemex.rickportal;

import static org.junit.jupiter.api.Assertions.*;

import com.obbemex.rickportal.client.ModKeybinds;
import com.obbemex.rickportal.item.ModItems;
import com.obbemex.rickportal.util.ArenaWaveController;
import com.obbemex.rickportal.util.DimPortal;
import com.obbemex.rickportal.util.ObbemexBaseData;
import com.obbemex.rickportal.util.PocketIslandData;
import java.util.List;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Pocket dimension rules (PocketDimEvents, BaseDimEvents), reached through the portal gun as a player does. */
class PocketDimTest {
    /** In the overworld row z: the gun menu (X), a press of the button named {@code label}, then a portal fired on the floor ahead. */
    static ServerPlayer openPortal(String label, double z, boolean fire) {
        // Pitch 50 tilts the look down so a shot lands on the floor ahead; yaw 0 faces +z.
        Game.reset(6000.5, -60, z, 0, 50);
        Game.hold(ModItems.PORTAL_GUN.get());
        Game.press(ModKeybinds.CYCLE_DIM);
        // Iterates over a copy, so a press that changes the screen's widgets cannot disturb the
        // loop.
        for (AbstractWidget w : List.copyOf(Game.mc().f_91080_.m_6702_()))
            if (w instanceof Button b && b.m_6035_().getString().equals(label)) b.m_5691_();
        // The menu is closed before any firing.
        Game.mc().m_91152_(null);
        Game.tick(1);
        if (fire) Game.rightClick();
        // Five ticks for the portal to appear; with fire false, the button pressed must open a
        // portal by itself, as the base portal does.
        Game.tick(5);
        return Game.player();
    }

    /** Picks {@code dim} in the gun menu, fires, and walks into the portal until the player is there. */
    static ServerPlayer travel(ResourceKey<Level> dim, double z) {
        openPortal(DimPortal.label(dim).getString(), z, true);
        return walkInto(dim);
    }

    static ServerPlayer walkInto(ResourceKey<Level> dim) {
        // Pushes the player 0.15 per tick along +z for up to 60 ticks, stopping once it is in dim;
        // the assertion fails if it never arrives.
        for (int i = 0; i < 60 && Game.player().m_9236_().m_46472_() != dim; i++) { Game.player().m_20334_(0, 0, 0.15); Game.tick(1); }
        assertEquals(dim, Game.player().m_9236_().m_46472_());
        return Game.player();
    }

    /** Stands the player on the ground of its level at (x, z), away from the portal it came through. */
    static ServerPlayer stand(double x, double z) {
        ServerPlayer p = Game.player();
        // Placed on top of the motion-blocking heightmap of the floored column, so x 6.5 reads
        // column 6, with velocity zeroed; two ticks let it settle.
        p.m_6021_(x, p.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z)), z);
        p.m_20256_(Vec3.f_82478_);
        Game.tick(2);
        return p;
    }

    /**
     * Holds the key for two ticks, then records the highest y over 60 ticks and returns the rise
     * above the start.
     */
    static double jumpHeight() {
        ServerPlayer p = Game.player();
        double y0 = p.m_20186_(), top = y0;
        Game.mc().f_91066_.f_92089_.press();
        Game.tick(2);
        Game.mc().f_91066_.f_92089_.release();
        for (int i = 0; i < 60; i++) { Game.tick(1); top = Math.max(top, p.m_20186_()); }
        return top - y0;
    }

    /** Health lost by a fall from {@code height} blocks onto the ground below. */
    static float fallDamage(int height) {
        // Health is set to full first, so the result is only this fall's loss.
        ServerPlayer p = Game.player();
        p.m_21219_();
        p.m_21153_(p.m_21233_());
        p.m_6021_(p.m_20185_(), p.m_20186_() + height, p.m_20189_());
        // The first 3 ticks always run, so the landing check starts only once the fall is under
        // way; after that it stops on landing, capped at 200 ticks.
        for (int i = 0; i < 200 && (i < 3 || !p.m_20096_()); i++) Game.tick(1);
        return p.m_21233_() - p.m_21223_();
    }

    /** A zombie spawned at (x, z) as the game's spawner does: finalizeSpawn with its spawn type, then added to the level. */
    static boolean spawns(ServerLevel level, MobSpawnType type) {
        Zombie z = EntityType.f_20501_.m_20615_(level);
        // Always column 3, 3 on top of its heightmap, whatever the level.
        z.m_7678_(3.5, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, 3, 3), 3.5, 0, 0);
        z.m_6518_(level, level.m_6436_(z.m_20183_()), type, null, null);
        // True only when adding succeeds and the level's entity list also holds the zombie.
        boolean added = level.m_7967_(z) && level.entityList().contains(z);
        // Discarded either way, with a tick, so spawn checks leave no zombies behind.
        z.m_146870_();
        Game.tick(1);
        return added;
    }

    @Test
    void moonAndGlitchWorldRaiseJumpsAndSoftenFalls() {
        travel(DimPortal.MOON, 0.5);
        stand(6.5, 6.5);
        // Above 2 blocks, beyond the 1.25 the message gives for a plain jump.
        assertTrue(jumpHeight() > 2.0, "a moon jump goes well above the 1.25 blocks of a plain jump");
        assertEquals(0F, fallDamage(20), "a 20-block fall on the moon does no harm");

        ServerPlayer p = travel(DimPortal.GLITCH_WORLD, 3.5);
        stand(3.5, 3.5);
        assertEquals(0F, fallDamage(20), "a 20-block fall in the glitch world does no harm");
        // 30 ticks on a plain spot bring no lane effect; stand(-7.5, ...) floors to column -8, the
        // lane the message names, where it must appear within 30 ticks.
        Game.tick(30);
        assertFalse(p.m_21023_(MobEffects.f_19620_), "no lane here");
        stand(-7.5, 3.5);
        Game.tick(30);
        assertTrue(p.m_21023_(MobEffects.f_19620_), "the x = -8 lane lifts whoever stands in it");
    }

    @Test
    void glitchLanesAndSoftenedFallsRules() {
        ServerPlayer p = travel(DimPortal.GLITCH_WORLD, 27.5);
        stand(3.5, 3.5);
        // A 30-block fall must cost more than 0 and less than 5 health, while the test above saw
        // 20 blocks cost nothing.
        float hurt = fallDamage(30);
        assertTrue(hurt > 0 && hurt < 5, "a 30-block fall is softened, not cancelled: " + hurt);
        stand(3.5, -7.5);
        Game.tick(25);
        // An amplifier of 2 is level III, since levels count from amplifier 0.
        assertEquals(2, p.m_21124_(MobEffects.f_19603_).m_19564_(), "the z = -8 lane gives jump boost III");
        stand(7.5, 3.5);
        // Pushes +0.3 along x each tick for 10 ticks and keeps the lowest x velocity; starting at
        // 1, only a negative value passes.
        double minX = 1;
        for (int i = 0; i < 10; i++) { p.m_20334_(0.3, 0, 0); Game.tick(1); minX = Math.min(minX, p.m_20184_().f_82479_); }
        assertTrue(minX < 0, "the x = 8 lane throws walkers back");
        stand(3.5, 7.5);
        // The highest y over 15 ticks must be more than half a block above the start.
        double y0 = p.m_20186_(), top = y0;
        for (int i = 0; i < 15; i++) { Game.tick(1); top = Math.max(top, p.m_20186_()); }
        assertTrue(top > y0 + 0.5, "the z = 8 lane tosses whoever stands in it up");
    }

    @Test
    void pocketDimensionsRefuseNaturalSpawns() {
        // The overworld check first shows the helper can report true, so a false below is the
        // dimension refusing.
        assertTrue(spawns(Game.overworld(), MobSpawnType.NATURAL), "the overworld takes natural spawns");
        ServerLevel moon = travel(DimPortal.MOON, 24.5).m_284548_();
        assertFalse(spawns(moon, MobSpawnType.NATURAL), "natural spawns are refused on the moon");
        assertTrue(spawns(moon, MobSpawnType.MOB_SUMMONED), "a summoned mob may come");
        ServerLevel sakura = travel(DimPortal.SAKURA, 30.5).m_284548_();
        // Sakura refuses even the summoned spawn that the moon lets through.
        assertFalse(spawns(sakura, MobSpawnType.MOB_SUMMONED), "in sakura every spawn is refused");
    }

    @Test
    void arenaWavesComeAndAClearedArenaPays() {
        // Clearing the lore tag lets this test's win unlock Arena Champion and send its message.
        Game.player().getPersistentData().m_128473_("RickPortalLore");
        Game.mc().messages.clear();
        ServerPlayer p = travel(DimPortal.ARENA, 9.5);
        ServerLevel arena = p.m_284548_();
        BlockPos anchor = PocketIslandData.get(arena).portalAnchor();
        assertFalse(arena.m_8055_(anchor.m_7495_()).m_60795_(), "the anchor stands on the island's floor");
        // The base level is readied before a chest is placed 8 east and 6 north of its anchor.
        ServerLevel base = Game.SERVER.m_129880_(DimPortal.OBBEMEX_BASE);
        // rewards from earlier wins fill all but three slots of the chest in the base
        com.obbemex.rickportal.util.DimPockets.ensureReady(base);
        BlockPos chestPos = ObbemexBaseData.get(base).portalAnchor().m_7918_(8, 0, -6);
        base.m_7731_(chestPos, net.minecraft.world.level.block.Blocks.f_50087_.m_49966_(), 3);
        ChestBlockEntity old = (ChestBlockEntity) base.m_7702_(chestPos);
        // Slots 0 to 23 full; slot 24, the first empty one, is where the reward's dark matter is
        // checked below.
        for (int i = 0; i < old.m_6643_(); i++) old.m_6836_(i, i < 24 ? new ItemStack(Items.f_41830_, 64) : ItemStack.f_41583_);
        // 25 ticks before the awakening line is checked.
        Game.tick(25);
        assertTrue(Game.mc().messages.contains("[ACTION BAR] The arena awakens. Survive the waves!"), Game.mc().messages.toString());
        AABB ring = new AABB(-40, 40, -40, 40, 90, 40);
        // Each pass: zeroed cooldown and 21 ticks bring wave n with 3 + 2n monsters (5, 7, 9, 11,
        // 13); zeroing again and 21 more ticks must not start wave n + 1 while these live, and
        // killing them lets the next pass start it.
        for (int wave = 1; wave <= 5; wave++) {
            ArenaWaveController.Data.get(arena).setCooldown(0); // the waiting between waves is skipped, not the level tick
            Game.tick(21);
            assertEquals("[ACTION BAR] Wave " + wave + "!", Game.lastMessage());
            List<Monster> mobs = arena.m_45976_(Monster.class, ring);
            assertEquals(3 + wave * 2, mobs.size(), "wave " + wave);
            ArenaWaveController.Data.get(arena).setCooldown(0);
            Game.tick(21);
            assertEquals("[ACTION BAR] Wave " + wave + "!", Game.lastMessage(), "the next wave waits for this one");
            mobs.forEach(Monster::m_6074_); // the player clears the wave
        }
        // After the fifth wave is killed, one more pass ends the arena and pays out.
        ArenaWaveController.Data.get(arena).setCooldown(0);
        Game.tick(21);
        assertTrue(Game.mc().messages.contains("[ACTION BAR] Lore unlocked: Arena Champion"), Game.mc().messages.toString());
        assertTrue(Game.mc().messages.contains("[CHAT] Your reward waits in a chest at the Obbemex base."));
        assertEquals("[ACTION BAR] Arena cleared!", Game.lastMessage());
        ChestBlockEntity chest = (ChestBlockEntity) base.m_7702_(chestPos);
        assertEquals(ModItems.DARK_MATTER.get(), chest.m_8020_(24).m_41720_());
        // 5 / 2 is 2 in integer division, so 1 + 2 = 3.
        assertEquals(3, chest.m_8020_(24).m_41613_(), "1 + 5 waves / 2 dark matter");
        // The block above the chest, grown by 1 on every side, is searched for batteries left
        // outside the chest.
        List<ItemEntity> onLid = base.m_45976_(ItemEntity.class, new AABB(chestPos.m_7494_()).m_82400_(1));
        assertEquals(2, onLid.stream().filter(i -> i.m_32055_().m_150930_(ModItems.MICROVERSE_BATTERY.get())).mapToInt(i -> i.m_32055_().m_41613_()).sum(),
                "two microverse batteries after five waves, on the full chest's lid");
        // A second trip, from row 12.5, must find the arena's stored anchor unchanged.
        travel(DimPortal.ARENA, 12.5);
        assertEquals(anchor, PocketIslandData.get(arena).portalAnchor(), "another visit finds the anchor where it was");
    }

    @Test
    void thrallsTurnOnInvaders() {
        ServerPlayer p = travel(DimPortal.THRALL_REALM, 6.5);
        ServerLevel realm = p.m_284548_();
        // A spot where a tagged thrall must be within 8 blocks; get(0) fails the test if none is
        // found.
        stand(12.5, -15.5);
        Mob thrall = realm.m_6443_(Mob.class, p.m_20191_().m_82400_(8), m -> m.getPersistentData().m_128471_("RickPortalThrall")).get(0);
        // For 40 ticks, checked before each tick, the thrall must not target the player.
        for (int i = 0; i < 40; i++, Game.tick(1)) assertNotSame(p, thrall.m_5448_(), "the thrall leaves the player alone");
        // A zombie 3 blocks east of the thrall must become its target within 25 ticks.
        Zombie invader = EntityType.f_20501_.m_20615_(realm);
        invader.m_7678_(thrall.m_20185_() + 3, thrall.m_20186_(), thrall.m_20189_(), 0, 0);
        realm.m_7967_(invader);
        Game.tick(25);
        assertSame(invader, thrall.m_5448_(), "the thrall turns on the invader");
        float health = p.m_21223_();
        thrall.m_7327_(p);
        invader.m_7327_(p);
        assertEquals(health, p.m_21223_(), "neither thrall nor invader hurts the player here");
        // Discarded so it does not stay in the realm for other tests.
        invader.m_146870_();
    }

    @Test
    void cronenbergPortalsLetBreachZombiesOutThatSpareTheirOwner() {
        ServerPlayer p = openPortal(DimPortal.label(DimPortal.CRONENBERG).getString(), 15.5, true);
        ServerLevel ow = Game.overworld();
        Animal pig = EntityType.f_20510_.m_20615_(ow);
        // A still pig about 4 blocks east and 4 south of the player gives breach zombies another
        // target; 45 ticks let them come out.
        pig.m_7678_(6004.5, -60, 19.5, 0, 0);
        pig.m_21557_(true);
        ow.m_7967_(pig);
        Game.tick(45);
        // 20 blocks either side of x 6000, z 0 to 40 and y -70 to -40, covering the portal row.
        AABB near = new AABB(5980, -70, 0, 6020, -40, 40);
        List<Zombie> breach = ow.m_6443_(Zombie.class, near, z -> z.getPersistentData().m_128471_("RickPortalBreach"));
        assertFalse(breach.isEmpty(), "zombies come out of the portal into Cronenberg");
        Zombie z = breach.get(0);
        assertSame(pig, z.m_5448_(), "a breach zombie goes after the pig, not its owner");
        z.m_7327_(p);
        assertEquals(p.m_21233_(), p.m_21223_(), "nor does its hit hurt the owner");
        z.m_7327_(pig);
        assertTrue(pig.m_21223_() < pig.m_21233_());
        pig.m_146870_();
        // For 40 ticks after the pig is gone, every breach zombie must still leave the player
        // alone.
        for (int i = 0; i < 40; i++, Game.tick(1)) for (Zombie b : breach) assertNotSame(p, b.m_5448_(), "left with its owner alone");
        Game.press(ModKeybinds.CLOSE_PORTALS); // key C: the gun's portals close, and no more come out
        // Zombies already out are discarded by hand; 25 ticks later none may be in the area, so
        // none came out after the portals closed.
        ow.m_6443_(Zombie.class, near, e -> true).forEach(Zombie::m_146870_);
        pig.m_146870_();
        Game.tick(25);
        assertTrue(ow.m_6443_(Zombie.class, near, e -> true).isEmpty());
    }

    @Test
    void theBaseIsReachedOnlyThroughTheModsWaysIn() {
        ServerPlayer p = Game.reset(6000.5, -60, 21.5, 0, 0);
        // A direct teleport into the base level; the assertion below expects the player to stay in
        // the overworld.
        p.m_8999_(Game.SERVER.m_129880_(DimPortal.OBBEMEX_BASE), 0.5, 70, 0.5, 0, 0);
        assertEquals(Level.f_46428_, Game.player().m_9236_().m_46472_(), "a plain teleport into the base is refused");
        Game.mc().messages.clear();
        // With fire false, pressing this button alone must open the portal and print its line.
        openPortal("Portal to base", 18.5, false);
        assertTrue(Game.mc().messages.contains("[ACTION BAR] Portal to the base opened."), Game.mc().messages.toString());
        ServerLevel base = walkInto(DimPortal.OBBEMEX_BASE).m_284548_();
        // The floor is one block below the anchor.
        int floor = ObbemexBaseData.get(base).portalAnchor().m_123342_() - 1;
        BlockPos food = new BlockPos(-15, floor + 1, -4); // a storage chest against the wing's west wall
        assertTrue(base.m_8055_(food.m_7494_()).m_60734_() instanceof WallSignBlock, "its sign hangs above it");
        assertFalse(base.m_8055_(food.m_7918_(-1, 1, 0)).m_60734_() instanceof WallSignBlock, "on the wall, which stays");
        // emptied, then the next way in finds the base's loot out of date: the chests are filled again where they stand
        ChestBlockEntity chest = (ChestBlockEntity) base.m_7702_(food);
        // All slots emptied and the stored loot version set to 2; the next opening must fill the
        // chest again, checked through a fresh lookup at the same spot.
        for (int i = 0; i < chest.m_6643_(); i++) chest.m_6836_(i, ItemStack.f_41583_);
        ObbemexBaseData.get(base).setLootVersion(2);
        openPortal("Portal to base", 18.5, false);
        assertFalse(((ChestBlockEntity) base.m_7702_(food)).m_7983_(), "refilled");
    }
}
