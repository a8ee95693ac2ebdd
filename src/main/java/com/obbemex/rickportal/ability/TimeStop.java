/*
 * Runs a timed freeze around the caster. The TAG_UNTIL end time and TAG_TICKS counter in the
 * caster's persistent data are the state shared by cast, tick and release. cast sets the end 400
 * ticks ahead, applies ModEffects.TIME_STOP and freezes the area. Each tick call refreezes the
 * area, advances the counter and releases once the end is reached or the effect is gone. release
 * thaws projectiles marked with TAG_FROZEN, removes the tags and effect, and calls punish when the
 * counter passed SAFE_TICKS.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.entity.ModEntities;
import com.obbemex.rickportal.entity.TimeCopEntity;
import com.obbemex.rickportal.item.EvilEyepatchItem;
import com.obbemex.rickportal.util.Vfx;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class TimeStop {

    /**
     * Grow distance for the freeze box around the caster; clearFrozen uses RADIUS + 2 so
     * projectiles that drifted slightly outward are also caught.
     */
    private static final double RADIUS = 30.0;
    /**
     * release punishes only when the counter is above this value. A stop left to run for its
     * 400-tick window counts past it, while one ended by a second cast at 200 counts or fewer does
     * not.
     */
    private static final int SAFE_TICKS = 200;
    /**
     * Duration of each effect that punish applies.
     */
    private static final int FINE_TICKS = 220;

    private static final String TAG_UNTIL = "RickTimeStopUntil";
    private static final String TAG_TICKS = "RickTimeStopTicks";
    private static final String TAG_FROZEN = "RickTimeStopFrozen";

    private TimeStop() {}

    public static boolean cast(ServerPlayer player, ServerLevel level) {
        // A second cast while the stop is active ends it instead of restarting it, and returns
        // release's result, which is always true.
        if (isActive(player)) {
            return release(player, level);
        }

        // The stored end is m_46467_() plus 400, while the effect below lasts 600, so the stored
        // end normally expires first and tick releases at that point.
        long until = level.m_46467_() + 400L;
        player.getPersistentData().m_128356_(TAG_UNTIL, until);
        player.getPersistentData().m_128405_(TAG_TICKS, 0);

        // isActive requires both this effect and an unexpired TAG_UNTIL.
        player.m_7292_(new MobEffectInstance(ModEffects.TIME_STOP.get(), 600, 0, false, true, true));
        freezeArea(player, level);

        Vec3 center = player.m_20182_().m_82520_(0, 1.2, 0);
        Vfx.pulse(level, center, 4.0F, Vfx.PURPLE, 18);
        Vfx.ring(level, center, 3.2F, Vfx.MAGENTA, 14);
        Vfx.orb(level, center, 1.0F, Vfx.PURPLE, 20);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 0.65F, 0.7F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11860_, SoundSource.PLAYERS, 0.3F, 0.8F);

        player.m_5661_(Component.m_237115_("rickportal.msg.time_stop_on"), true);
        return true;
    }

    /**
     * Both conditions must hold; an expired end time makes this false even while the effect
     * remains.
     */
    public static boolean isActive(ServerPlayer player) {
        if (!player.m_21023_(ModEffects.TIME_STOP.get())) return false;
        long until = player.getPersistentData().m_128454_(TAG_UNTIL);
        return until > player.m_9236_().m_46467_();
    }

    public static void tick(ServerPlayer player, ServerLevel level) {
        // Не через isActive: иначе по истечении срока release ниже никогда не вызывается
        if (!player.getPersistentData().m_128441_(TAG_UNTIL)) return;
        // The effect is gone while the tag is still set, so release still runs to clear the tags
        // and thaw projectiles.
        if (!player.m_21023_(ModEffects.TIME_STOP.get())) {
            release(player, level);
            return;
        }

        // The counter rises by one per call. On every 20th call the message shows ticks / 20, so
        // 60 shows 3.
        int ticks = player.getPersistentData().m_128451_(TAG_TICKS) + 1;
        player.getPersistentData().m_128405_(TAG_TICKS, ticks);

        freezeArea(player, level);

        if (ticks % 20 == 0) {
            int sec = ticks / 20;
            player.m_5661_(
                    Component.m_237110_("rickportal.msg.time_stop_tick", sec), true);
        }

        // Reaching the stored end releases the stop. If tick runs once per game tick, the counter
        // is then near 400, above SAFE_TICKS, so punish follows.
        if (player.m_9236_().m_46467_() >= player.getPersistentData().m_128454_(TAG_UNTIL)) {
            release(player, level);
        }
    }

    /**
     * The counter is read before its tag is removed, because the choice between punish and the
     * plain message depends on it. The caster's motion is also zeroed before the effect and both
     * tags are removed.
     */
    public static boolean release(ServerPlayer player, ServerLevel level) {
        int ticks = player.getPersistentData().m_128451_(TAG_TICKS);

        clearFrozen(level, player);

        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
        player.m_21195_(ModEffects.TIME_STOP.get());
        player.getPersistentData().m_128473_(TAG_UNTIL);
        player.getPersistentData().m_128473_(TAG_TICKS);

        Vec3 center = player.m_20182_().m_82520_(0, 1, 0);
        Vfx.burst(level, center, 1.4F, Vfx.PURPLE, 14);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.45F, 1.5F);

        if (ticks > SAFE_TICKS) {
            punish(player, level);
        } else {
            player.m_5661_(Component.m_237115_("rickportal.msg.time_stop_off"), true);
        }

        return true;
    }

    /**
     * Moves every other ability's stored cooldown end forward by ticks; for example, an end of
     * 1000 with 600 ticks becomes 1600. Keys are "CitadelCd_" plus the ability id. Entries without
     * a positive end and TIME_STOP's own entry are left alone. An empty stack or ticks of 0 or
     * less changes nothing.
     */
    private static void lengthenCooldowns(ItemStack eye, int ticks) {
        if (eye.m_41619_() || ticks <= 0) return;
        CompoundTag tag = eye.m_41784_();
        for (EyeAbility ability : EyeAbility.values()) {
            if (ability == EyeAbility.TIME_STOP) continue;
            String key = "CitadelCd_" + ability.id();
            long end = tag.m_128454_(key);
            if (end > 0) {
                tag.m_128356_(key, end + ticks);
            }
        }
    }

    /**
     * The effects given here last 10 ticks each. Each call renews them while tick keeps running,
     * and they lapse shortly after tick stops calling this.
     */
    private static void freezeArea(ServerPlayer player, ServerLevel level) {
        AABB box = player.m_20191_().m_82400_(RADIUS);

        // Mobs that CitadelCompanion.shouldSkipAsVictim excludes for this caster are left
        // unfrozen.
        List<Mob> mobs = level.m_6443_(Mob.class, box,
                e -> e.m_6084_() && !CitadelCompanion.shouldSkipAsVictim(e, player));
        for (Mob mob : mobs) {
            mob.m_20256_(Vec3.f_82478_);
            mob.f_19864_ = true;
            // The mob's current m_146908_ value is written through both setters and into both
            // fields, so all four hold the same value.
            float yaw = mob.m_146908_();
            mob.m_5618_(yaw);
            mob.m_5616_(yaw);
            mob.f_20886_ = yaw;
            mob.f_20884_ = yaw;
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 255, false, false));
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 10, 255, false, false));
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 10, 128, false, false));

            // Particles appear only when the mob's f_19797_ is a multiple of 6, which is about one
            // call in six for each mob.
            if (mob.f_19797_ % 6 == 0) {
                level.m_8767_(ParticleTypes.f_123760_, mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5,
                        mob.m_20189_(), 2, 0.2, 0.2, 0.2, 0.02);
            }
        }

        // Each projectile is stopped, switched with m_20242_(true) and tagged with TAG_FROZEN, so
        // clearFrozen can find it later even outside the box.
        for (Projectile proj : level.m_6443_(Projectile.class, box, Entity::m_6084_)) {
            proj.m_20256_(Vec3.f_82478_);
            proj.m_20242_(true);
            proj.getPersistentData().m_128379_(TAG_FROZEN, true);
            proj.f_19864_ = true;
        }

        // The caster is excluded. Other players get zero motion and the same f_19597_ and f_19603_
        // effects as mobs, but f_19613_ at amplifier 1 instead of 255.
        for (ServerPlayer other : level.m_6443_(ServerPlayer.class, box,
                p -> p != player && p.m_6084_())) {
            other.m_20256_(Vec3.f_82478_);
            other.f_19864_ = true;
            other.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 255, false, false));
            other.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 10, 128, false, false));
            other.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 10, 1, false, false));
        }
    }

    /**
     * The first pass resets m_20242_ on projectiles in the grown box but leaves their tag. The
     * second pass walks every entity from m_8583_, and each tagged projectile is reset and
     * untagged.
     */
    private static void clearFrozen(ServerLevel level, ServerPlayer player) {
        AABB box = player.m_20191_().m_82400_(RADIUS + 2);
        for (Projectile proj : level.m_6443_(Projectile.class, box, Entity::m_6084_)) {
            proj.m_20242_(false);
        }
        // also those frozen where the caster no longer is
        for (Entity e : level.m_8583_()) {
            if (e instanceof Projectile proj && proj.getPersistentData().m_128471_(TAG_FROZEN)) {
                proj.m_20242_(false);
                proj.getPersistentData().m_128473_(TAG_FROZEN);
            }
        }
    }

    /**
     * Applies four effects for FINE_TICKS each. If an eyepatch is worn, its charge drops by 30,
     * floored at 0, so 20 becomes 0, and the other abilities' cooldowns are lengthened. Then a
     * TimeCopEntity is spawned, aimed at the caster by UUID; nothing is spawned if its creation
     * returns null.
     */
    private static void punish(ServerPlayer player, ServerLevel level) {
        player.m_5661_(Component.m_237115_("rickportal.msg.time_police"), true);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, FINE_TICKS, 3, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, FINE_TICKS, 2, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, FINE_TICKS, 2, false, false));
        player.m_7292_(new MobEffectInstance(ModEffects.PORTAL_SICKNESS.get(), FINE_TICKS, 1, false, false));

        ItemStack eye = EvilEyepatchItem.worn(player);
        if (!eye.m_41619_()) {
            CitadelCharge.set(eye, Math.max(0, CitadelCharge.get(eye) - 30));
            lengthenCooldowns(eye, 600); // +30 сек к откатам остальных способностей
        }

        TimeCopEntity cop = ModEntities.TIME_COP.get().m_20615_(level);
        if (cop != null) {
            // The spawn point is 10 blocks along the caster's yaw. A yaw of 0 gives dx 0 and dz
            // 10; a yaw of 90 gives dx -10 and dz 0. The cop faces yaw + 180, back toward the
            // caster.
            double rad = Math.toRadians(player.m_146908_());
            int dx = (int) Math.round(-Math.sin(rad) * 10);
            int dz = (int) Math.round(Math.cos(rad) * 10);
            BlockPos base = player.m_20183_().m_7918_(dx, 0, dz);
            BlockPos spawn = findSafeSpawn(level, base);
            cop.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_() + 0.1, spawn.m_123343_() + 0.5,
                    player.m_146908_() + 180.0F, 0.0F);
            cop.setTargetPlayer(player.m_20148_());
            level.m_7967_(cop);
        }

        Vec3 center = player.m_20182_().m_82520_(0, 1, 0);
        Vfx.pulse(level, center, 5.0F, Vfx.RED, 20);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 0.7F, 0.6F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 0.4F, 0.7F);
    }

    private static BlockPos findSafeSpawn(ServerLevel level, BlockPos base) {
        // Starts at the heightmap top for base and tries six heights upward. It returns the first
        // position where both that block and the one above pass m_60795_; if none does, it returns
        // top itself.
        BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);
        for (int dy = 0; dy < 6; dy++) {
            BlockPos check = top.m_6630_(dy);
            if (level.m_8055_(check).m_60795_() && level.m_8055_(check.m_7494_()).m_60795_()) {
                return check;
            }
        }
        return top;
    }
}
