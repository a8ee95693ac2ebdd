/*
 * Drives the Meeseeks box end to end as a player would. Each test resets the player into its own z
 * row near x = 5100, opens the task screen by using the box, types a task and confirms, then ticks
 * the server and checks what the summoned Meeseeks does and which action-bar lines appear. summon
 * hands back the last Meeseeks found in the shared search box, so the tests rely on cleanUp having
 * removed earlier ones. A summon puts the box on cooldown, so that cooldown is reset in start and
 * again before each further summon within a test.
 */
package com.obbemex.rickportal;

import static org.junit.jupiter.api.Assertions.*;

import com.obbemex.rickportal.client.MeeseeksTaskScreen;
import com.obbemex.rickportal.entity.MeeseeksEntity;
import com.obbemex.rickportal.item.ModItems;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Meeseeks box as a player uses it: the task screen, the summoned Meeseeks doing its task, the limits. */
class MeeseeksTest {

    /**
     * Base x of the test area: meeseeks() and cleanUp search 100 blocks either side of it, x 5000
     * to 5200, and every row used, z 0 to 140, lies inside their z range of -100 to 300.
     */
    static final int X = 5100;

    /** Uses the box, types the task and presses Summon (or Enter); then a tick for the server. */
    static MeeseeksEntity summon(String task, boolean enter) {
        Game.hold(ModItems.MEESEEKS_BOX.get());
        Game.rightClick();
        // assertInstanceOf both checks that using the box opened the task screen and gives it back
        // typed, failing at once if no screen opened.
        MeeseeksTaskScreen screen = assertInstanceOf(MeeseeksTaskScreen.class, Game.mc().f_91080_);
        for (char c : task.toCharArray()) screen.m_5534_(c, 0);
        if (enter) screen.m_7933_(257, 0, 0);
        else summonButton(screen).m_5691_();
        // Confirming, by button or by key, must have closed the screen before the server gets its
        // tick.
        assertNull(Game.mc().f_91080_, "the screen closes");
        // One server tick so the new entity is in the level when meeseeks() searches it.
        Game.tick(1);
        List<MeeseeksEntity> mine = meeseeks();
        // Null only when no Meeseeks is in the area at all; otherwise the last one listed is taken
        // as the one just summoned.
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }

    /**
     * Found by its shown text "Summon", so a changed label breaks this lookup; fail throws, so
     * this return is never reached normally.
     */
    static Button summonButton(MeeseeksTaskScreen screen) {
        for (AbstractWidget w : screen.m_6702_())
            if (w instanceof Button b && b.m_6035_().getString().equals("Summon")) return b;
        return fail("no Summon button");
    }

    /**
     * Every Meeseeks in the box x 5000 to 5200, y -80 to 0, z -100 to 300, in the order the level
     * lists them.
     */
    static List<MeeseeksEntity> meeseeks() {
        return Game.overworld().m_45976_(MeeseeksEntity.class, new AABB(X - 100, -80, -100, X + 100, 0, 300));
    }

    /** Each test in its own row (z), away from what the others leave. */
    static ServerPlayer start(int z) {
        // The player stands at the block centre (+0.5) of row z at y -60, facing yaw 0 and pitch
        // 0.
        ServerPlayer p = Game.reset(X + 0.5, -60, z + 0.5, 0, 0);
        // The same call on the box is repeated before each later summon in these tests, so an
        // earlier summon's cooldown does not block this one.
        p.m_36335_().m_41524_(ModItems.MEESEEKS_BOX.get(), 0);
        // Cleared so said() only sees lines printed during this test.
        Game.mc().messages.clear();
        return p;
    }

    /**
     * Runs after each test: every Meeseeks and zombie in the shared area is discarded, then one
     * tick lets the removals apply before the next test searches the same box.
     */
    @AfterEach
    void cleanUp() {
        meeseeks().forEach(m -> m.m_146870_());
        Game.overworld().m_45976_(Zombie.class, new AABB(X - 100, -80, -100, X + 100, 0, 300)).forEach(z -> z.m_146870_());
        Game.tick(1);
    }

    /**
     * Matches whole action-bar lines only, with the prefix the captured list stores; chat lines
     * need their own "[CHAT] " check.
     */
    static boolean said(String text) { return Game.mc().messages.contains("[ACTION BAR] " + text); }

    /**
     * A zombie on the floor at y -60 of the given spot, added to the overworld as a target for the
     * kill and protect tasks.
     */
    static Zombie zombie(double x, double z) {
        Zombie zombie = EntityType.f_20501_.m_20615_(Game.overworld());
        zombie.m_7678_(x, -60, z, 0, 0);
        zombie.m_21557_(true); // it stands still and does not fight back
        Game.overworld().m_7967_(zombie);
        return zombie;
    }

    @Test
    void summonedMeeseeksFollowsItsOwner() {
        ServerPlayer p = start(0);
        MeeseeksEntity m = summon("follow me", false);
        assertNotNull(m, "a Meeseeks appears");
        assertTrue(m.m_20270_(p) < 2.0, "beside the player");
        assertTrue(m.isOwner(p));
        assertEquals("Mr. Meeseeks", m.m_7770_().getString());
        assertTrue(said("I'm Mr. Meeseeks! Look at me!") && said("Meeseeks: following you!"), Game.mc().messages.toString());
        // The owner moves 12 blocks east; after 100 ticks (5 s) the Meeseeks must have walked to
        // within 5 blocks of it.
        p.m_6021_(X + 12.5, -60, 0.5);
        Game.tick(100);
        assertTrue(m.m_20270_(p) < 5.0, "it walked after the player: " + m.m_20270_(p));
    }

    @Test
    void stayingMeeseeksStaysWhereItIs() {
        ServerPlayer p = start(20);
        MeeseeksEntity m = summon("stay here", true);
        assertTrue(said("Meeseeks: staying here!"));
        // Position taken right after the summon tick; the owner then moves 12 blocks away, and
        // over 60 ticks it may drift at most 0.3 blocks on x or z.
        double x = m.m_20185_(), z = m.m_20189_();
        p.m_6021_(X + 12.5, -60, 20.5);
        Game.tick(60);
        assertEquals(x, m.m_20185_(), 0.3);
        assertEquals(z, m.m_20189_(), 0.3);
        assertTrue(m.m_6084_());
    }

    @Test
    void killingMeeseeksKillsFiveEnemiesThenVanishes() {
        start(40);
        List<Zombie> zombies = new java.util.ArrayList<>();
        // Five still zombies in a line at x +4.5 to +8.5 on z 44.5.
        for (int i = 0; i < 5; i++) zombies.add(zombie(X + 4.5 + i, 44.5));
        MeeseeksEntity m = summon("kill the zombies", false);
        assertTrue(said("Meeseeks: hunting hostile mobs!"));
        // Up to 1200 ticks (60 s), ending early as soon as the Meeseeks is removed, so the checks
        // below run right after its task ends.
        for (int i = 0; i < 1200 && !m.m_213877_(); i++) Game.tick(1);
        assertTrue(zombies.stream().noneMatch(Zombie::m_6084_), "the five are dead");
        assertTrue(m.m_213877_(), "the Meeseeks vanished");
        assertTrue(said("Task done! The Meeseeks vanishes."));
    }

    @Test
    void protectingMeeseeksAttacksWhatComesNearItsOwner() {
        start(60);
        Zombie z = zombie(X + 6.5, 60.5);
        MeeseeksEntity m = summon("protect me", false);
        assertTrue(said("Meeseeks: protecting you!"));
        // After 60 ticks it must have chosen the zombie 6 blocks away as its target and hurt it;
        // the zombie never fights back, so nothing else fights it.
        Game.tick(60);
        assertSame(z, m.m_5448_());
        assertTrue(z.m_21223_() < z.m_21233_(), "the zombie was hit");
    }

    @Test
    void diggingMeeseeksDigsDownAndForward() {
        ServerPlayer p = start(80);
        ServerLevel level = Game.overworld();
        MeeseeksEntity down = summon("dig down", false);
        // Taken right after the summon tick, before the digger has moved down.
        BlockPos below = down.m_20183_().m_7495_();
        Game.tick(40);
        assertTrue(level.m_8055_(below).m_60795_(), "the block under it is broken");
        // Below -61 means it sank more than a block under the floor at -60 within 40 ticks.
        assertTrue(down.m_20186_() < -61, "and it went down: " + down.m_20186_());
        // Discarded so it stops digging while the tunnel part runs.
        down.m_146870_();

        // A new row, the player turned east and the cooldown reset, so the tunnel digger starts
        // clear of the first hole.
        p.m_6021_(X + 0.5, -60, 90.5);
        p.m_146922_(-90); // looking east (+x)
        p.m_36335_().m_41524_(ModItems.MEESEEKS_BOX.get(), 0);
        // A wall two blocks high from x +2 to +5 on z 91, right in the digger's path.
        for (int dx = 2; dx <= 5; dx++) for (int dy = 0; dy < 2; dy++)
            level.m_7731_(new BlockPos(X + dx, -60 + dy, 91), Blocks.f_50069_.m_49966_(), 3);
        MeeseeksEntity fwd = summon("dig a tunnel", false);
        // The tunnel digger appears one block ahead along the player's look, at x +1, so the wall
        // begins directly in front of it.
        assertEquals(new BlockPos(X + 1, -60, 91), fwd.m_20183_());
        assertTrue(said("Meeseeks: digging a tunnel!"));
        // 20 ticks must clear the first column at both heights; 100 more must clear the rest up to
        // x +5.
        Game.tick(20);
        assertTrue(level.m_8055_(new BlockPos(X + 2, -60, 91)).m_60795_(), "the block in front is broken");
        assertTrue(level.m_8055_(new BlockPos(X + 2, -59, 91)).m_60795_(), "and the one at head height");
        Game.tick(100);
        for (int dx = 3; dx <= 5; dx++) for (int dy = 0; dy < 2; dy++)
            assertTrue(level.m_8055_(new BlockPos(X + dx, -60 + dy, 91)).m_60795_(), "it steps in and digs on, through the wall: " + dx);
    }

    @Test
    void collectingMeeseeksBringsItemsToItsOwner() {
        ServerPlayer p = start(100);
        ServerLevel level = Game.overworld();
        // Eight items in a 4 by 2 grid: i % 4 gives x +3.5 to +6.5 and i / 4 gives z 106.5 or
        // 107.5.
        for (int i = 0; i < 8; i++) {
            ItemEntity item = new ItemEntity(level, X + 3.5 + i % 4, -60, 106.5 + i / 4, new ItemStack(Items.f_42415_));
            item.m_32010_(32767); // the player does not pick them up itself
            level.m_7967_(item);
        }
        MeeseeksEntity m = summon("collect the loot", false);
        assertTrue(said("Meeseeks: collecting items!"));
        // Up to 600 ticks, ending early once it vanishes after its eighth delivery.
        for (int i = 0; i < 600 && !m.m_213877_(); i++) Game.tick(1);
        assertEquals(8, p.m_150109_().m_18947_(Items.f_42415_), "the items reached the owner");
        assertTrue(m.m_213877_(), "done after 8 items, it vanished");

        // with the owner's bag full, an item it brings is left at the owner's feet and counts once
        p.m_36335_().m_41524_(ModItems.MEESEEKS_BOX.get(), 0);
        for (int i = 0; i < 36; i++) p.m_150109_().m_6836_(i, new ItemStack(Items.f_41830_, 64)); // the box in hand takes one slot
        ItemEntity last = new ItemEntity(level, X + 3.5, -60, 106.5, new ItemStack(Items.f_42415_));
        last.m_32010_(32767);
        level.m_7967_(last);
        MeeseeksEntity full = summon("collect the loot", false);
        // After 200 ticks the single item has been handled but its count of eight is not reached,
        // so it must still be alive, and exactly one item entity may lie within 2 blocks of the
        // owner.
        Game.tick(200);
        assertTrue(full.m_6084_(), "one item is not eight");
        assertEquals(1, level.m_45976_(ItemEntity.class, p.m_20191_().m_82400_(2)).size(), "left at the owner's feet");
    }

    @Test
    void meeseeksVanishesWhenItsTimeIsOut() {
        start(120);
        MeeseeksEntity m = summon("stay", false);
        // Its saved life must be 1800 ticks (20 × 90), within 2 to allow for the tick summon
        // already ran.
        net.minecraft.nbt.CompoundTag saved = m.m_20240_(new net.minecraft.nbt.CompoundTag());
        assertEquals(20 * 90, saved.m_128451_("Life"), 2, "it has 90 s");
        saved.m_128405_("Life", 40); // as saved 2 s before its end, and loaded again
        m.m_20258_(saved);
        // Loaded with 40 ticks left: after 39 ticks it is still present and the 40th removes it,
        // pinning the end to the exact tick.
        Game.tick(39);
        assertTrue(m.m_6084_(), "still there");
        Game.tick(1);
        assertTrue(m.m_213877_(), "gone when its time is out");
    }

    @Test
    void emptyOrUnknownTasksFollowAndAFourthMeeseeksIsRefused() {
        ServerPlayer p = start(140);
        MeeseeksEntity empty = summon("", false);
        assertNotNull(empty, "an empty task is not refused: the Meeseeks follows");
        assertTrue(said("Meeseeks: following you!"));
        // Using the box right after a summon opens no screen; 40 ticks (2 s) later the next summon
        // works.
        Game.rightClick();
        assertNull(Game.mc().f_91080_, "the box cools down for 2 s after a summon");
        Game.tick(40);
        MeeseeksEntity odd = summon("bake a cake", false);
        assertTrue(said("Meeseeks: ooh, that one is tricky!"));
        assertTrue(Game.mc().messages.contains("[CHAT] The Meeseeks did not understand. Try: follow me, kill, dig down, dig, collect, stay, protect."));
        // Cooldown reset so the third and fourth summons follow without waiting.
        p.m_36335_().m_41524_(ModItems.MEESEEKS_BOX.get(), 0);
        summon("stay", false);
        p.m_36335_().m_41524_(ModItems.MEESEEKS_BOX.get(), 0);
        summon("stay", true);
        // Three remain, from the empty, unknown and third tasks; the fourth was refused with the
        // line checked below.
        assertEquals(3, meeseeks().size(), "a fourth is refused");
        assertTrue(said("Too many Meeseeks already! Let them finish first."));
    }
}
