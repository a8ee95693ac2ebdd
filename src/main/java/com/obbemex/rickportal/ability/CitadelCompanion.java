/*
 * Stores a mob's companion binding, owner and mode in its persistent data, and drives each bound
 * mob from a per-tick server call. bind checks the mob, the Citadel mark and any existing owner
 * before writing a fresh record, and unbind removes that record along with the name bind set. tick
 * looks up the owner among online players. It idles when the owner is absent or in another level,
 * and otherwise dispatches on the mode to follow and defend. defend gets its target from
 * pickThreat, then chooses a beam, a melee hit or a chase, with tick counts spacing the attacks
 * apart.
 */
package com.obbemex.rickportal.ability;

import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.item.EvilEyepatchItem;
import com.obbemex.rickportal.util.BeamCombat;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/**
 * Turns a mob carrying the Citadel mark into a companion, spending the mark.
 *
 * Companion state is kept in the entity's persistent NBT under
 * {@code RickPortalCompanion}:
 *
 *   Bound  (boolean)  — this is a companion
 *   Owner  (UUID)     — whose
 *   Mode   (string)   — FOLLOW / SIT / GUARD
 *
 * A bound companion follows and defends its owner and, while wearing an Evil
 * Eyepatch, fires a beam that spends the patch's charge.
 */
public final class CitadelCompanion {

    /**
     * Keys into the persistent data; ROOT names the compound holding the other three, so removing
     * ROOT clears a companion entirely.
     */
    private static final String ROOT  = "RickPortalCompanion";
    private static final String OWNER = "Owner";
    private static final String MODE  = "Mode";
    private static final String BOUND = "Bound";

    /**
     * Hysteresis band for following: pathing starts beyond 5.5 blocks and stops inside 3.5, and in
     * between the current path is left alone. Distances are compared squared, e.g. 5.5 becomes
     * 30.25.
     */
    private static final double FOLLOW_STOP  = 3.5;
    private static final double FOLLOW_START = 5.5;
    /**
     * Beyond 28 blocks (784 squared) the companion is moved beside the owner instead of pathing.
     */
    private static final double TELEPORT_DIST = 28.0;
    /**
     * Half-size of the threat scan box around the owner, and the distance from the owner beyond
     * which a chosen threat is released.
     */
    private static final double GUARD_RADIUS = 16.0;
    /**
     * The beam fires only on ticks whose count is a multiple of 35, and each shot spends 8 charge
     * from the worn patch.
     */
    private static final int    COMBAT_INTERVAL = 35;
    private static final int    LASER_COST = 8;

    public enum Mode {
        FOLLOW, SIT, GUARD;
        /**
         * Wraps past the last constant with modulo, so GUARD.next() is FOLLOW; adding constants
         * changes the cycle.
         */
        public Mode next() { Mode[] v = values(); return v[(ordinal() + 1) % v.length]; }
        /**
         * Translation key from the lowercased constant name, e.g. rickportal.companion.mode.guard.
         */
        public Component label() { return Component.m_237115_("rickportal.companion.mode." + name().toLowerCase()); }
    }

    private CitadelCompanion() {}

    // ---- state ---------------------------------------------------------------

    public static boolean isCompanion(LivingEntity e) {
        // Null check lets tick pass a possibly absent current target through isOwnedBy.
        if (e == null) return false;
        return e.getPersistentData().m_128469_(ROOT).m_128471_(BOUND);
    }

    public static boolean isOwnedBy(LivingEntity e, Player p) {
        if (!isCompanion(e) || p == null) return false;
        CompoundTag root = e.getPersistentData().m_128469_(ROOT);
        // The key is checked before the UUID is read, so a record without an owner never matches
        // any player.
        return root.m_128403_(OWNER) && root.m_128342_(OWNER).equals(p.m_20148_());
    }

    @Nullable
    public static UUID ownerId(LivingEntity e) {
        CompoundTag root = e.getPersistentData().m_128469_(ROOT);
        // Null when Owner is absent; tick treats that as a broken record and unbinds.
        return root.m_128403_(OWNER) ? root.m_128342_(OWNER) : null;
    }

    public static Mode mode(LivingEntity e) {
        // A missing, empty or unknown Mode string makes valueOf throw, which falls back to FOLLOW.
        try { return Mode.valueOf(e.getPersistentData().m_128469_(ROOT).m_128461_(MODE)); }
        catch (Exception ex) { return Mode.FOLLOW; }
    }

    public static void setMode(LivingEntity e, Mode m) {
        CompoundTag root = e.getPersistentData().m_128469_(ROOT);
        root.m_128359_(MODE, m.name());
        // Writing the compound back under ROOT keeps the mode even when no record was stored
        // before.
        e.getPersistentData().m_128365_(ROOT, root);
    }

    // ---- bind / unbind -------------------------------------------------------

    /**
     * Bind an already-marked mob. Consumes the mark in the process. Returns
     * false with a message if the conditions don't hold.
     */
    public static boolean bind(ServerPlayer owner, LivingEntity target) {
        // Only non-player mobs can be bound; each rejection messages the owner and leaves the
        // target unchanged.
        if (!(target instanceof Mob) || target instanceof Player) {
            owner.m_5661_(Component.m_237115_("rickportal.msg.thrall_invalid"), true);
            return false;
        }
        if (!target.m_21023_(ModEffects.CITADEL_MARK.get())) {
            owner.m_5661_(Component.m_237115_("rickportal.msg.thrall_need_mark"), true);
            return false;
        }
        // Rebinding a companion the caller already owns is allowed and resets its mode to FOLLOW.
        if (isCompanion(target) && !isOwnedBy(target, owner)) {
            owner.m_5661_(Component.m_237115_("rickportal.msg.thrall_taken"), true);
            return false;
        }
        // A new compound replaces any earlier record, so no stale keys survive a rebind.
        CompoundTag root = new CompoundTag();
        root.m_128379_(BOUND, true);
        root.m_128362_(OWNER, owner.m_20148_());
        root.m_128359_(MODE, Mode.FOLLOW.name());
        target.getPersistentData().m_128365_(ROOT, root);

        Mob mob = (Mob) target;
        mob.m_21530_();
        // Clears the current target so a mob that was attacking the owner stops.
        mob.m_6710_(null);
        mob.m_21561_(false);
        mob.m_21409_(EquipmentSlot.HEAD, 0.0F);
        mob.m_6593_(Component.m_237110_("rickportal.companion.name",
                target.m_6095_().m_20676_()));
        mob.m_20340_(true);
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 80, 0, false, false));
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 0, false, false));
        // break the mark
        target.m_21195_(ModEffects.CITADEL_MARK.get());

        // Sounds play at the mob's position in the owner's level; the messages are sent either
        // way.
        if (owner.m_9236_() instanceof ServerLevel sl) {
            sl.m_5594_(null, mob.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.9F, 1.35F);
            sl.m_5594_(null, mob.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.7F, 0.8F);
        }
        owner.m_5661_(Component.m_237110_("rickportal.msg.thrall_bound", mob.m_7755_()), true);
        owner.m_5661_(Component.m_237115_("rickportal.msg.thrall_hint"), true);
        return true;
    }

    public static void unbind(LivingEntity entity, @Nullable ServerPlayer notify) {
        // Does nothing for a mob without the Bound flag, so repeated calls have no further effect.
        if (!isCompanion(entity)) return;
        // Removing ROOT drops Bound, Owner and Mode together.
        entity.getPersistentData().m_128473_(ROOT);
        entity.m_6593_(null);
        entity.m_20340_(false);
        if (entity instanceof Mob m) m.m_6710_(null);
        if (notify != null)
            notify.m_5661_(Component.m_237110_("rickportal.msg.thrall_released", entity.m_7755_()), true);
    }

    /** Cycles FOLLOW→SIT→GUARD→FOLLOW; returns the new mode. */
    public static Mode cycleMode(LivingEntity e, ServerPlayer p) {
        // mode() yields FOLLOW when unset, so the first cycle on a fresh companion gives SIT.
        Mode next = mode(e).next();
        setMode(e, next);
        // Stopping navigation and dropping the target keeps the old mode's path or fight from
        // carrying over.
        if (e instanceof Mob m) { m.m_21573_().m_26573_(); m.m_6710_(null); }
        p.m_5661_(Component.m_237110_("rickportal.msg.thrall_mode", e.m_7755_(), next.label()), true);
        return next;
    }

    // ---- eyepatch ------------------------------------------------------------

    /** Equip the held Evil Eyepatch onto a mob, returning any patch it already wore. */
    public static boolean equipEyepatch(ServerPlayer owner, LivingEntity target, ItemStack held) {
        // Returns false with no change unless the held stack is an eyepatch and the target is a
        // Mob.
        if (!(held.m_41720_() instanceof EvilEyepatchItem) || !(target instanceof Mob mob)) return false;
        // clear any existing patch first
        ItemStack old = mob.m_6844_(EquipmentSlot.HEAD);
        // A patch already worn goes to the owner's inventory, or is dropped at the owner when it
        // does not fit.
        if (old.m_41720_() instanceof EvilEyepatchItem) {
            if (!owner.m_150109_().m_36054_(old)) owner.m_36176_(old, false);
        }
        // Splits one patch off the held stack, shrinking it by one.
        ItemStack patch = held.m_41620_(1);
        mob.m_8061_(EquipmentSlot.HEAD, patch);
        mob.m_21409_(EquipmentSlot.HEAD, 0.0F);
        owner.m_5661_(Component.m_237110_("rickportal.msg.thrall_eyepatch_on", mob.m_7755_()), true);
        if (owner.m_9236_() instanceof ServerLevel sl)
            sl.m_5594_(null, mob.m_20183_(), SoundEvents.f_11675_, SoundSource.PLAYERS, 0.8F, 1.2F);
        return true;
    }

    /** Gives a worn patch back to the owner. */
    public static boolean retrieveEyepatch(ServerPlayer owner, LivingEntity target) {
        if (!(target instanceof Mob mob)) return false;
        ItemStack patch = mob.m_6844_(EquipmentSlot.HEAD);
        // Only an eyepatch is taken back; any other head item stays on the mob.
        if (!(patch.m_41720_() instanceof EvilEyepatchItem)) return false;
        mob.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        // The owner receives a copy of the removed stack, dropped at the owner if the inventory
        // cannot take it.
        if (!owner.m_150109_().m_36054_(patch.m_41777_())) owner.m_36176_(patch.m_41777_(), false);
        owner.m_5661_(Component.m_237110_("rickportal.msg.thrall_eyepatch_off", mob.m_7755_()), true);
        return true;
    }

    // ---- server tick ---------------------------------------------------------

    /** Drive one bound companion. */
    public static void tick(Mob mob, ServerLevel level) {
        // Any mob may be passed; those without a companion record return at once.
        if (!isCompanion(mob)) return;
        UUID ownerId = ownerId(mob);
        // A record with no owner cannot be served, so it is dissolved.
        if (ownerId == null) { unbind(mob, null); return; }
        // Looks up the owner among online players by UUID, which gives null for an offline owner.
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerId);
        if (owner == null || !owner.m_6084_() || owner.m_9236_() != level) {
            // idle gracefully when the owner is gone (or in another dimension)
            if (mob.f_19797_ % 20 == 0) mob.m_21573_().m_26573_();
            // The patch keeps regenerating while idle; combat and the glow are skipped.
            regenHead(mob, level);
            return;
        }

        // never fight the owner
        if (mob.m_5448_() == owner || isOwnedBy(mob.m_5448_(), owner)) mob.m_6710_(null);

        // mode() never returns null and defaults to FOLLOW, so every companion takes exactly one
        // branch.
        switch (mode(mob)) {
            case SIT -> {
                mob.m_21573_().m_26573_();
                // Zeroes horizontal motion but keeps the vertical part, so a sitting companion
                // still falls.
                mob.m_20334_(0, mob.m_20184_().f_82480_, 0);
                mob.m_6710_(null);
            }
            case FOLLOW -> {
                follow(mob, owner);
                defend(mob, owner, level, /*aggressive*/false);
            }
            case GUARD -> {
                // beyond follow range, catch up instead of chasing threats
                double d = mob.m_20280_(owner);
                // Example: at 6 blocks the squared distance is 36, above 30.25, so the companion
                // still defends but may not chase.
                if (d > FOLLOW_START * FOLLOW_START) { follow(mob, owner); defend(mob, owner, level, true, /*mayChase*/false); }
                else { follow(mob, owner); defend(mob, owner, level, true, /*mayChase*/true); }
            }
        }
        // Runs after every mode, including SIT, so a worn patch keeps regenerating.
        regenHead(mob, level);
        softGlow(mob);
    }

    private static void follow(Mob mob, ServerPlayer owner) {
        // Worked cases in squared distance: 900 teleports (over 784), 36 paths at speed 1.25 (over
        // 30.25), 9 stops (under 12.25), and 20 keeps the current path.
        double d = mob.m_20280_(owner);
        if (d > TELEPORT_DIST * TELEPORT_DIST) {
            // Lands half a block off the owner on x and z, with the owner's yaw and zero pitch.
            mob.m_7678_(owner.m_20185_() + 0.5, owner.m_20186_(), owner.m_20189_() + 0.5, owner.m_146908_(), 0.0F);
            mob.m_21573_().m_26573_();
            return;
        }
        if (d > FOLLOW_START * FOLLOW_START) mob.m_21573_().m_5624_(owner, 1.25);
        else if (d < FOLLOW_STOP * FOLLOW_STOP) mob.m_21573_().m_26573_();
    }

    private static void defend(Mob mob, ServerPlayer owner, ServerLevel level, boolean aggressive) {
        // Defaults to allowing a chase; FOLLOW uses this form.
        defend(mob, owner, level, aggressive, /*mayChase*/true);
    }

    private static void defend(Mob mob, ServerPlayer owner, ServerLevel level, boolean aggressive, boolean mayChase) {
        LivingEntity threat = pickThreat(mob, owner, aggressive);
        // With no threat, a dead retained target is dropped but a live one is kept.
        if (threat == null) {
            if (mob.m_5448_() != null && !mob.m_5448_().m_6084_()) mob.m_6710_(null);
            return;
        }
        // A threat more than 16 blocks from the owner (256 squared) is released rather than
        // pursued.
        if (threat.m_20280_(owner) > GUARD_RADIUS * GUARD_RADIUS) { mob.m_6710_(null); return; }  // too far from owner
        mob.m_6710_(threat);

        ItemStack head = mob.m_6844_(EquipmentSlot.HEAD);
        boolean laser = head.m_41720_() instanceof EvilEyepatchItem;
        // The beam needs a worn patch, a tick count divisible by 35 and at least 8 charge;
        // otherwise the same tick falls through to melee or chase.
        if (laser && mob.f_19797_ % COMBAT_INTERVAL == 0 && CitadelCharge.has(head, LASER_COST)) {
            BeamCombat.fireAt(level, mob, threat, 6.0F, BeamCombat.YELLOW);
            threat.m_7292_(new MobEffectInstance(ModEffects.CITADEL_BURN.get(), 60, 0));
            CitadelCharge.spend(head, LASER_COST);
            // The modified stack is set back into the head slot after spending.
            mob.m_8061_(EquipmentSlot.HEAD, head);
            level.m_5594_(null, mob.m_20183_(), SoundEvents.f_11928_, SoundSource.NEUTRAL, 0.35F, 1.75F);
        } else if (mob.m_20280_(threat) < 3.2 * 3.2 && mob.f_19797_ % 20 == 0) {
            float dmg = laser ? 5.0F : 3.0F;
            threat.m_6469_(level.m_269111_().m_269333_(mob), dmg);
            if (laser) threat.m_7292_(new MobEffectInstance(ModEffects.NEURAL_STUN.get(), 15, 0));
        } else if (mayChase && mob.m_20280_(threat) > 4.0 && mob.m_20280_(owner) < FOLLOW_START * FOLLOW_START) {
            mob.m_21573_().m_5624_(threat, laser ? 1.35 : 1.15);
        }
    }

    /**
     * Priority: whatever the owner hit last, then whatever hit the owner, then
     * whatever hit the companion, then the nearest hostile near the owner.
     */
    @Nullable
    private static LivingEntity pickThreat(Mob mob, ServerPlayer owner, boolean aggressive) {
        // Each earlier source that passes isValidThreat wins, even when a closer hostile exists.
        LivingEntity last = owner.m_21214_();
        if (isValidThreat(last, mob, owner)) return last;
        LivingEntity lastHurt = owner.m_21188_();
        if (isValidThreat(lastHurt, mob, owner)) return lastHurt;
        if (isValidThreat(mob.m_21188_(), mob, owner)) return mob.m_21188_();
        // Non-aggressive mode scans only on every 10th tick; between scans it keeps a still-valid
        // current target or returns none.
        if (!aggressive && mob.f_19797_ % 10 != 0) {
            // lightweight retained-target check
            return (mob.m_5448_() != null && isValidThreat(mob.m_5448_(), mob, owner)) ? mob.m_5448_() : null;
        }
        // scan nearby hostiles
        LivingEntity best = null; double bestD = GUARD_RADIUS * GUARD_RADIUS;
        // The box is centred on the owner and grown 16 blocks on each side, and the starting bestD
        // also limits candidates to within 16 blocks.
        AABB box = owner.m_20191_().m_82400_(GUARD_RADIUS);
        List<LivingEntity> list = mob.m_9236_().m_6443_(LivingEntity.class, box,
                e -> isValidThreat(e, mob, owner));
        for (LivingEntity e : list) {
            // Hostile means an Enemy or a mob targeting the owner; aggressive mode skips this test
            // and takes the nearest valid entity of any kind.
            boolean hostile = e instanceof Enemy
                    || (e instanceof Mob em && em.m_5448_() == owner);
            if (!aggressive && !hostile) continue;
            double d = owner.m_20280_(e);
            if (d < bestD) { bestD = d; best = e; }
        }
        return best;
    }

    /**
     * Excludes null and dead entities, the companion itself, the owner, the owner's companions and
     * every player.
     */
    private static boolean isValidThreat(@Nullable LivingEntity e, Mob self, Player owner) {
        return e != null && e.m_6084_() && e != self && e != owner && !isOwnedBy(e, owner)
                && !(e instanceof Player);
    }

    private static void regenHead(Mob mob, ServerLevel level) {
        ItemStack head = mob.m_6844_(EquipmentSlot.HEAD);
        if (!(head.m_41720_() instanceof EvilEyepatchItem)) return;
        // Passes the level's game time to the charge logic, then writes the stack back into the
        // slot.
        CitadelCharge.regen(head, level.m_46467_());
        mob.m_8061_(EquipmentSlot.HEAD, head);
    }

    private static void softGlow(Mob mob) {
        // Every 80 ticks applies a 40-tick ambient effect with particles hidden, so the effect
        // lapses between applications.
        if (mob.f_19797_ % 80 == 0)
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, true, false));
    }

    /** True when the entity is a companion owned by this player. */
    public static boolean shouldSkipAsVictim(LivingEntity target, Player p) {
        return isOwnedBy(target, p);
    }
}
