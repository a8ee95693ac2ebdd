/*
 * Drives a repeating five-wave fight in the arena level, one tick at a time. The state lives in
 * that level's saved Data: an active flag, the current wave and a tick cooldown. Each tick either
 * resets when the arena is empty, counts the cooldown down, or, once no live monsters remain near
 * the floor, spawns the next wave. After wave five is cleared, it fills a chest in the base level,
 * unlocks lore for the players present and restarts from wave one after 200 ticks.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.item.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;

public final class ArenaWaveController {

    private ArenaWaveController() {}

    /**
     * Clears the active flag and the wave, so the next tick that finds players announces a fresh
     * start.
     */
    public static void markReady(ServerLevel arena) {
        Data.get(arena).setActive(false);
        Data.get(arena).setWave(0);
    }

    public static void tick(ServerLevel arena) {
        // Only the arena dimension runs waves; any other level passes through untouched.
        if (!arena.m_46472_().equals(DimPortal.ARENA)) {
            return;
        }
        Data data = Data.get(arena);
        List<ServerPlayer> players = arena.m_6907_();
        // With nobody present, a fight in progress is torn down. When wave is already 0, nothing
        // changes, and active keeps its value.
        if (players.isEmpty()) {
            if (data.wave() > 0) {
                clearMobs(arena);
                data.setWave(0);
                data.setActive(false);
            }
            return;
        }
        // This branch is the first tick with players after a reset. It gives a 40-tick delay
        // before wave one.
        if (!data.active()) {
            data.setActive(true);
            data.setWave(0);
            data.setCooldown(40);
            broadcast(arena, Component.m_237115_("rickportal.msg.arena_start"));
        }
        if (data.cooldown() > 0) {
            data.setCooldown(data.cooldown() - 1);
            return;
        }
        // Only monsters inside x and z from -36 to 36, and from two below the floor to twelve
        // above it, count toward the wave. Spawn rings reach at most radius 18, so they fall
        // inside this box.
        long alive = arena.m_6443_(Monster.class, new AABB(-36, PocketFloor.floorY(arena) - 2,
                -36, 36, PocketFloor.floorY(arena) + 12, 36), LivingEntity::m_6084_).size();
        if (alive > 0) {
            return;
        }
        int next = data.wave() + 1;
        // Reaching this branch means wave five was just cleared, so next is 6 and the reward is
        // always for 5 waves. Wave is reset but active stays true, so after the 200-tick pause
        // wave one spawns again.
        if (next > 5) {
            depositReward(arena, next - 1);
            for (ServerPlayer p : players) {
                CitadelLore.unlock(p, CitadelLore.ARENA_WIN);
                p.m_5661_(Component.m_237115_("rickportal.msg.arena_reward"), false);
            }
            broadcast(arena, Component.m_237115_("rickportal.msg.arena_win"));
            data.setWave(0);
            data.setCooldown(200);
            return;
        }
        data.setWave(next);
        spawnWave(arena, next);
        // The 30-tick cooldown delays the next alive check after a spawn.
        data.setCooldown(30);
        broadcast(arena, Component.m_237110_("rickportal.msg.arena_wave", next));
    }

    /**
     * Places 3 + 2 × wave mobs evenly around a ring centred on the origin, giving 5 in wave one
     * and 13 in wave five. The radius cycles from 14 to 18 with i % 5. For example, with wave one
     * and i = 3: the angle is 216°, the radius is 17, and the mob lands at x = -14, z = -10.
     */
    private static void spawnWave(ServerLevel level, int wave) {
        EntityType<? extends Mob>[] pool = wavePool(wave);
        int count = 3 + wave * 2;
        int floorY = PocketFloor.floorY(level);
        for (int i = 0; i < count; i++) {
            double ang = Math.PI * 2 * i / count;
            int x = (int) Math.round(Math.cos(ang) * (14 + i % 5));
            int z = (int) Math.round(Math.sin(ang) * (14 + i % 5));
            // Types repeat round-robin through the pool, so a two-type pool alternates between
            // them.
            EntityType<? extends Mob> type = pool[i % pool.length];
            Mob mob = type.m_20615_(level);
            if (mob != null) {
                mob.m_7678_(x + 0.5, floorY + 1, z + 0.5, 0, 0);
                mob.m_21530_();
                finalizeMobSpawn(mob, level);
                level.m_7967_(mob);
            }
        }
        level.m_5594_(null, BlockPos.f_121853_, SoundEvents.f_11867_,
                SoundSource.HOSTILE, 0.7f, 0.8f);
    }

    private static void finalizeMobSpawn(Mob mob, ServerLevel level) {
        mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.EVENT, null, null);
    }

    @SuppressWarnings("unchecked")
    private static EntityType<? extends Mob>[] wavePool(int wave) {
        return switch (wave) {
            case 1 -> new EntityType[] {EntityType.f_20501_, EntityType.f_20524_};
            case 2 -> new EntityType[] {EntityType.f_20501_, EntityType.f_20458_, EntityType.f_20479_};
            case 3 -> new EntityType[] {EntityType.f_20513_, EntityType.f_20493_, EntityType.f_20524_};
            case 4 -> new EntityType[] {EntityType.f_20551_, EntityType.f_20497_, EntityType.f_20493_};
            // Wave five and any other value fall through to this pool.
            default -> new EntityType[] {EntityType.f_20518_, EntityType.f_20493_, EntityType.f_20495_};
        };
    }

    private static void clearMobs(ServerLevel level) {
        int floorY = PocketFloor.floorY(level);
        for (Monster m : level.m_45976_(Monster.class,
                new AABB(-40, floorY - 8, -40, 40, floorY + 24, 40))) {
            m.m_146870_();
        }
    }

    /**
     * Each count is scaled by n, the number of players, which is never below 1. With 5 waves and
     * one player, the stacks are 3, 7, 5, 2 and 2.
     */
    private static void depositReward(ServerLevel arena, int wavesCleared) {
        ServerLevel base = DimPockets.get(arena.m_7654_(), DimPortal.OBBEMEX_BASE);
        // Without a base level, no reward is given and nothing is reported.
        if (base == null) {
            return;
        }
        DimPockets.ensureReady(base);
        BlockPos chestPos = ensureRewardChest(base);
        if (base.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            int n = Math.max(1, arena.m_6907_().size());
            ItemStack[] loot = {
                    new ItemStack(
                            ModItems.DARK_MATTER.get(),
                            (1 + wavesCleared / 2) * n),
                    new ItemStack(
                            ModItems.CITADEL_CHIP.get(),
                            (2 + wavesCleared) * n),
                    new ItemStack(
                            Items.f_42415_, wavesCleared * n),
                    new ItemStack(
                            Items.f_42436_, (1 + wavesCleared / 3) * n),
                    new ItemStack(
                            ModItems.MICROVERSE_BATTERY.get(),
                            (wavesCleared >= 5 ? 2 : 1) * n)
            };
            for (ItemStack stack : loot) {
                // Each whole stack goes into the first empty slot; stacks are never merged into
                // partly filled slots.
                for (int i = 0; i < chest.m_6643_(); i++) {
                    if (chest.m_8020_(i).m_41619_()) {
                        chest.m_6836_(i, stack);
                        stack = ItemStack.f_41583_;
                        break;
                    }
                }
                // no empty slot left: the stack waits on the chest's lid
                if (!stack.m_41619_()) {
                    base.m_7967_(new ItemEntity(base, chestPos.m_123341_() + 0.5, chestPos.m_123342_() + 1.0, chestPos.m_123343_() + 0.5, stack));
                }
            }
            chest.m_6596_();
        }
    }

    private static BlockPos ensureRewardChest(ServerLevel base) {
        BlockPos anchor = ObbemexBaseData.get(base).portalAnchor();
        // The chest sits at a fixed offset of 8 on x and -6 on z from the portal anchor. It is
        // placed only if that block is not already there, so existing contents survive.
        BlockPos pos = anchor.m_7918_(8, 0, -6);
        if (!base.m_8055_(pos).m_60713_(Blocks.f_50087_)) {
            base.m_7731_(pos, Blocks.f_50087_.m_49966_(), 3);
        }
        return pos;
    }

    private static void broadcast(ServerLevel level, Component msg) {
        for (ServerPlayer p : level.m_6907_()) {
            p.m_5661_(msg, true);
        }
    }

    /**
     * One instance per level, stored under NAME. Every setter calls m_77762_ right after writing
     * its field.
     */
    public static class Data extends SavedData {
        private static final String NAME = "rickportal_arena";

        private boolean active;
        private int wave;
        private int cooldown;

        public static Data get(ServerLevel level) {
            return level.m_8895_().m_164861_(Data::load, Data::new, NAME);
        }

        public static Data load(CompoundTag tag) {
            Data d = new Data();
            d.active = tag.m_128471_("Active");
            d.wave = tag.m_128451_("Wave");
            d.cooldown = tag.m_128451_("Cooldown");
            return d;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128379_("Active", active);
            tag.m_128405_("Wave", wave);
            tag.m_128405_("Cooldown", cooldown);
            return tag;
        }

        public boolean active() { return active; }
        public void setActive(boolean v) { active = v; m_77762_(); }
        public int wave() { return wave; }
        public void setWave(int v) { wave = v; m_77762_(); }
        public int cooldown() { return cooldown; }
        public void setCooldown(int v) { cooldown = v; m_77762_(); }
    }
}
