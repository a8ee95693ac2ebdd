/*
 * Carries out the bench's three actions: refilling an eyepatch's charge, setting a cosmetic skin
 * on the gun or eyepatch, and unlocking an eyepatch ability. Each action checks nearBench first
 * and then finds its target item, with findEyepatch for the eyepatch or the shared gun lookup for
 * the gun. It then validates the request, spends materials through consume or pay, edits the item,
 * plays ping and reports on the action bar. Failed checks send a translated message and return
 * before anything is spent.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.ability.AbilityUnlocks;
import com.obbemex.rickportal.ability.CitadelCharge;
import com.obbemex.rickportal.ability.EyeAbility;
import com.obbemex.rickportal.block.ModBlocks;
import com.obbemex.rickportal.item.EvilEyepatchItem;
import com.obbemex.rickportal.item.ModItems;
import com.obbemex.rickportal.item.PortalGunItem;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Gameplay backend for the Science Bench. Every action re-checks on the server, from the
 * player's actual position, that a bench is nearby at the moment it executes.
 */
public final class ScienceBenchActions {
    /**
     * Reach in blocks; nearBench compares the squared distance to its square, 64.
     */
    private static final double REACH = 8.0;

    private ScienceBenchActions() {}

    /** True if a Science Bench sits in a small box around the player and within 8 blocks.
     * A bounded box scan + a squared-distance test. */
    public static boolean nearBench(ServerPlayer player) {
        BlockPos pos = player.m_20183_();
        // The box covers -3..3 in x and z and -2..3 in y around the player's block, 7×6×7 = 294
        // positions, and the first bench found returns true.
        for (BlockPos p : BlockPos.m_121940_(pos.m_7918_(-3, -2, -3), pos.m_7918_(3, 3, 3))) {
            BlockState st = player.m_9236_().m_8055_(p);
            if (st.m_60713_(ModBlocks.SCIENCE_BENCH.get())
                    && player.m_20275_(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5) <= REACH * REACH) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public static ItemStack findEyepatch(ServerPlayer player) {
        // Checks the head slot, then the main hand, then the offhand, then the main inventory
        // slots in index order. The first eyepatch found is returned, callers write their changes
        // to that stack, and null means none was found.
        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        if (head.m_41720_() instanceof EvilEyepatchItem) return head;
        ItemStack main = player.m_21205_();
        if (main.m_41720_() instanceof EvilEyepatchItem) return main;
        ItemStack off = player.m_21206_();
        if (off.m_41720_() instanceof EvilEyepatchItem) return off;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof EvilEyepatchItem) return stack;
        }
        return null;
    }

    @Nullable
    public static ItemStack findGun(ServerPlayer player) {
        // Uses the same gun lookup as the portal-gun actions.
        return PortalGunActions.findGun(player);
    }

    /** Refill the eyepatch's Citadel charge to full for one Microverse battery, or two Citadel
     * chips when no battery is available. A full eyepatch is refused instead of wasting items. */
    public static void refillCharge(ServerPlayer player) {
        if (!nearBench(player)) {
            player.m_5661_(Component.m_237115_("rickportal.msg.bench_far"), true);
            return;
        }
        ItemStack eye = findEyepatch(player);
        if (eye == null) {
            player.m_5661_(Component.m_237115_("rickportal.msg.bench_no_eyepatch"), true);
            return;
        }
        // The full check comes before any item is spent.
        if (CitadelCharge.get(eye) >= CitadelCharge.MAX) {
            player.m_5661_(Component.m_237115_("rickportal.msg.bench_charge_full"), true);
            return;
        }
        // Chips are tried only when taking a battery fails. Each consume takes nothing when short,
        // so at most one payment is made.
        if (!consume(player, ModItems.MICROVERSE_BATTERY.get(), 1)
                && !consume(player, ModItems.CITADEL_CHIP.get(), 2)) {
            player.m_5661_(Component.m_237115_("rickportal.msg.bench_need_battery"), true);
            return;
        }
        // The message reports the amount that refill returns.
        int added = CitadelCharge.refill(eye, CitadelCharge.MAX);
        ping(player);
        player.m_5661_(Component.m_237110_("rickportal.msg.bench_recharged", added), true);
    }

    /**
     * Set a cosmetic skin. {@code arg} 10+ = a portal-gun style, 0.. = an eyepatch style.
     * Each maps to a {@link CosmeticSkins} id stored on the item's CitadelSkin tag.
     */
    public static void setSkin(ServerPlayer player, int arg) {
        if (!nearBench(player)) {
            player.m_5661_(Component.m_237115_("rickportal.msg.bench_far"), true);
            return;
        }
        // arg 10 and up index GUN_SKINS from 0, so 12 selects GUN_SKINS[2], and 0 and up index
        // EYE_SKINS. Values outside both ranges do nothing and send no message.
        if (arg >= 10 && arg < 10 + CosmeticSkins.GUN_SKINS.length) {
            ItemStack gun = findGun(player);
            if (gun == null || !(gun.m_41720_() instanceof PortalGunItem)) {
                player.m_5661_(Component.m_237115_("rickportal.msg.bench_no_gun"), true);
                return;
            }
            String id = CosmeticSkins.GUN_SKINS[arg - 10];
            // Writes the skin id as a string into the item's tag under CosmeticSkins.TAG, creating
            // the tag if it is absent.
            gun.m_41784_().m_128359_(CosmeticSkins.TAG, id);
            ping(player);
            player.m_5661_(Component.m_237110_("rickportal.msg.bench_skin", CosmeticSkins.label(id)), true);
        } else if (arg >= 0 && arg < CosmeticSkins.EYE_SKINS.length) {
            ItemStack eye = findEyepatch(player);
            if (eye == null) {
                player.m_5661_(Component.m_237115_("rickportal.msg.bench_no_eyepatch"), true);
                return;
            }
            String id = CosmeticSkins.EYE_SKINS[arg];
            eye.m_41784_().m_128359_(CosmeticSkins.TAG, id);
            ping(player);
            player.m_5661_(Component.m_237110_("rickportal.msg.bench_skin", CosmeticSkins.label(id)), true);
        }
    }

    /**
     * Unlock an ability (by ordinal) on the eyepatch — only abilities that need unlocking are
     * gated here. Spends the ability's material cost.
     */
    public static void unlockAbility(ServerPlayer player, int ordinal) {
        if (!nearBench(player)) {
            player.m_5661_(Component.m_237115_("rickportal.msg.bench_far"), true);
            return;
        }
        EyeAbility[] all = EyeAbility.values();
        // An out-of-range ordinal returns silently, with no message.
        if (ordinal < 0 || ordinal >= all.length) return;
        EyeAbility ability = all[ordinal];
        if (!AbilityUnlocks.needsUnlock(ability)) {
            player.m_5661_(Component.m_237115_("rickportal.msg.bench_already_basic"), true);
            return;
        }
        ItemStack eye = findEyepatch(player);
        if (eye == null) {
            player.m_5661_(Component.m_237115_("rickportal.msg.bench_no_eyepatch"), true);
            return;
        }
        if (AbilityUnlocks.isUnlocked(eye, ability)) {
            player.m_5661_(Component.m_237110_("rickportal.msg.bench_already_unlocked", ability.displayName()), true);
            return;
        }
        AbilityUnlocks.Cost cost = AbilityUnlocks.costOf(ability);
        // The whole cost is checked before pay spends anything, so a player short of one material
        // loses none.
        if (!canAfford(player, cost)) {
            player.m_5661_(Component.m_237115_("rickportal.msg.bench_need_mats"), true);
            return;
        }
        pay(player, cost);
        AbilityUnlocks.unlock(eye, ability);
        ping(player);
        if (player.m_9236_() instanceof ServerLevel sl) {
            // Effects are centred one block above the player's feet.
            Vfx.ring(sl, player.m_20182_().m_82520_(0.0, 1.0, 0.0), 1.6f, Vfx.GOLD, 14);
            Vfx.burst(sl, player.m_20182_().m_82520_(0.0, 1.0, 0.0), 0.9f, Vfx.CYAN, 10);
        }
        player.m_5661_(Component.m_237110_("rickportal.msg.bench_unlocked", ability.displayName()), true);
    }

    // --- Materials ----------------------------------------------------------------------

    private static boolean canAfford(ServerPlayer player, AbilityUnlocks.Cost cost) {
        // All five materials must be covered; a zero cost always passes because counts are never
        // negative.
        return count(player, ModItems.CITADEL_CHIP.get()) >= cost.chips()
                && count(player, ModItems.REALITY_CRYSTAL.get()) >= cost.crystals()
                && count(player, ModItems.MICROVERSE_BATTERY.get()) >= cost.batteries()
                && count(player, ModItems.NEURAL_LINK.get()) >= cost.links()
                && count(player, ModItems.DARK_MATTER.get()) >= cost.darkMatter();
    }

    private static void pay(ServerPlayer player, AbilityUnlocks.Cost cost) {
        consume(player, ModItems.CITADEL_CHIP.get(), cost.chips());
        consume(player, ModItems.REALITY_CRYSTAL.get(), cost.crystals());
        consume(player, ModItems.MICROVERSE_BATTERY.get(), cost.batteries());
        consume(player, ModItems.NEURAL_LINK.get(), cost.links());
        consume(player, ModItems.DARK_MATTER.get(), cost.darkMatter());
    }

    private static int count(ServerPlayer player, Item item) {
        int n = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            // Counts the main inventory slots and the offhand; armour slots are not counted.
            if (stack.m_150930_(item)) n += stack.m_41613_();
        }
        ItemStack off = player.m_21206_();
        if (off.m_150930_(item)) n += off.m_41613_();
        return n;
    }

    /** Removes {@code amount} of {@code item} from the main inventory, then the offhand.
     *  Takes nothing and returns false if the player doesn't have enough. */
    private static boolean consume(ServerPlayer player, Item item, int amount) {
        // Zero or negative amounts succeed without touching the inventory, which lets pay pass
        // zero-cost entries through.
        if (amount <= 0) return true;
        if (count(player, item) < amount) return false;
        int left = amount;
        var inv = player.m_150109_();
        // Drains the main slots in index order, then the offhand. Wanting 5 with stacks of 3 and 4
        // takes 3, then 2, leaving 2.
        for (int i = 0; i < inv.f_35974_.size() && left > 0; i++) {
            ItemStack stack = inv.f_35974_.get(i);
            if (stack.m_150930_(item)) {
                int take = Math.min(left, stack.m_41613_());
                stack.m_41774_(take);
                left -= take;
            }
        }
        if (left > 0 && player.m_21206_().m_150930_(item)) {
            int take = Math.min(left, player.m_21206_().m_41613_());
            player.m_21206_().m_41774_(take);
            left -= take;
        }
        // The count check above means left always reaches zero by this point.
        return left <= 0;
    }

    private static void ping(ServerPlayer player) {
        // A null player in playSound lets every nearby player hear it, this one included; the two
        // sounds are layered at raised pitches.
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.BLOCKS, 0.7f, 1.35f);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11739_, SoundSource.BLOCKS, 0.45f, 1.6f);
    }
}
