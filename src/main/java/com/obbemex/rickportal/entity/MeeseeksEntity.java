/*
 * A summoned helper mob bound to an owner UUID and a task mode that bind obtains from
 * MeeseeksTask.parse. Each m_8119_ call where f_46443_ is false spends one tick of lifeTicks, then
 * dispatches on mode to follow, hold still, kill, protect, dig or collect. completeTask sets done
 * after 5 kills in KILL mode or 8 pickups in COLLECT mode. When done is set or lifeTicks runs out,
 * finishHappy plays a sound and particles and removes the entity. Owner, mode, task text and
 * counters round-trip through m_7380_ and m_7378_, and owner damage is ignored in m_6469_.
 */
package com.obbemex.rickportal.entity;

import com.obbemex.rickportal.util.MeeseeksTask;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Мисикс с задачей: режим и текст задачи хранятся в NBT (Mode/Task);
 * после выполнения или по истечении срока — коротко радуется и исчезает.
 */
public class MeeseeksEntity extends PathfinderMob {

    /**
     * Synced string holding the raw task text: registered empty in m_8097_, set by bind and
     * m_7378_, and read back by m_7380_ for the "Task" key.
     */
    private static final EntityDataAccessor<String> DATA_TASK =
            SynchedEntityData.m_135353_(MeeseeksEntity.class, EntityDataSerializers.f_135030_);
    /** On an item it could not hand over: left where it lies, not collected again. */
    private static final String TAG_DROPPED = "RickMeeseeksDropped";

    /**
     * Stays null until bind gets a non-null owner or a saved "Owner" is loaded; while null,
     * isOwner is false and ownerPlayer returns null, so doFollow does nothing.
     */
    private UUID ownerId;
    private MeeseeksTask.Mode mode = MeeseeksTask.Mode.FOLLOW;
    /**
     * 20 * 90 = 1800 calls of m_8119_; doDig removes one extra tick for each block it breaks.
     */
    private int lifeTicks = 20 * 90;   // полторы минуты
    /**
     * Set to 8 after a successful break, counted down once per m_8119_ call and checked first in
     * doDig.
     */
    private int digCooldown;
    /**
     * Counts every successful m_7327_ that leaves its target dead, in any mode, but only KILL mode
     * turns the count into completion.
     */
    private int killCount;
    private int collectCount;
    /**
     * Once true, the next m_8119_ call runs finishHappy, so setting it ends the entity within one
     * call.
     */
    private boolean done;

    public MeeseeksEntity(EntityType<? extends MeeseeksEntity> type, Level level) {
        super(type, level);
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 30.0)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22281_, 5.0)
                .m_22268_(Attributes.f_22277_, 28.0)
                .m_22268_(Attributes.f_22284_, 2.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_TASK, "");
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.15, false));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
        // Candidates are Mob instances passed through isKillTarget, so the goal selects nothing
        // outside KILL and PROTECT modes.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false,
                this::isKillTarget));
    }

    /**
     * Rejects dead entities, the owner and other Meeseeks, and anything outside KILL and PROTECT
     * modes; otherwise accepts Enemy instances.
     */
    private boolean isKillTarget(LivingEntity e) {
        if (e == null || !e.m_6084_()) return false;
        if (isOwner(e)) return false;
        if (e instanceof MeeseeksEntity) return false;
        if (mode != MeeseeksTask.Mode.KILL && mode != MeeseeksTask.Mode.PROTECT) return false;
        return e instanceof Enemy || (e instanceof Player p && !p.m_20148_().equals(ownerId));
    }

    /**
     * UNKNOWN tasks run as FOLLOW, but the help message still goes out because the check reads
     * task.mode rather than the stored mode. A null owner leaves any earlier ownerId unchanged.
     */
    public void bind(@Nullable Player owner, String taskText) {
        if (owner != null) ownerId = owner.m_20148_();
        MeeseeksTask task = MeeseeksTask.parse(taskText);
        mode = task.mode == MeeseeksTask.Mode.UNKNOWN ? MeeseeksTask.Mode.FOLLOW : task.mode;
        this.f_19804_.m_135381_(DATA_TASK, task.raw);
        this.m_6593_(Component.m_237115_("entity.rickportal.meeseeks"));
        this.m_20340_(true);
        if (owner != null) {
            owner.m_5661_(Component.m_237115_(task.hintKey()), true);
            if (task.mode == MeeseeksTask.Mode.UNKNOWN) {
                owner.m_5661_(Component.m_237115_("rickportal.meeseeks.help"), false);
            }
        }
    }

    public boolean isOwner(LivingEntity e) {
        return ownerId != null && e != null && ownerId.equals(e.m_20148_());
    }

    /**
     * Returns null when there is no owner id or the level is not a ServerLevel; otherwise returns
     * whatever m_46003_ finds for the id in this level.
     */
    @Nullable
    public Player ownerPlayer() {
        if (ownerId == null) return null;
        if (this.m_9236_() instanceof ServerLevel sl) {
            return sl.m_46003_(ownerId);
        }
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        // --lifeTicks is evaluated before done is checked, so a tick of life is spent on every
        // call even when done is already true.
        if (--lifeTicks <= 0 || done) {
            finishHappy();
            return;
        }
        if (digCooldown > 0) digCooldown--;
        Player owner = ownerPlayer();
        switch (mode) {
            case FOLLOW -> doFollow(owner);
            // STAY multiplies horizontal motion by 0.2 on each call and leaves vertical motion
            // alone, so the mob slows to a stop but can still fall.
            case STAY -> this.m_20256_(this.m_20184_().m_82542_(0.2, 1, 0.2));
            case KILL -> doKill(owner);
            case PROTECT -> doProtect(owner);
            case DIG_DOWN -> doDig(owner, true);
            case DIG_FORWARD -> doDig(owner, false);
            case COLLECT -> doCollect(owner);
            default -> doFollow(owner);
        }
    }

    /**
     * The 3.5 * 3.5 = 12.25 threshold matches a squared distance of 3.5; beyond it the mob paths
     * to the owner at speed 1.15, and inside it navigation is stopped.
     */
    private void doFollow(@Nullable Player owner) {
        if (owner == null) return;
        double d = this.m_20280_(owner);
        if (d > 3.5 * 3.5) {
            this.m_21573_().m_5624_(owner, 1.15);
        } else {
            this.m_21573_().m_26573_();
        }
    }

    /**
     * Only searches when there is no live target: it scans Enemy mobs in the box grown by 24 and
     * keeps the nearest under 24 * 24 = 576. It then sets the result as the target even when that
     * is null, so a failed search clears a stale target and hands off to doFollow.
     */
    private void doKill(@Nullable Player owner) {
        if (this.m_5448_() == null || !this.m_5448_().m_6084_()) {
            LivingEntity best = null;
            double bestD = 24 * 24;
            for (Mob m : this.m_9236_().m_6443_(Mob.class, this.m_20191_().m_82400_(24),
                    e -> e instanceof Enemy && e.m_6084_() && !isOwner(e))) {
                double d = this.m_20280_(m);
                if (d < bestD) { bestD = d; best = m; }
            }
            this.m_6710_(best);
        }
        if (this.m_5448_() != null) {
            this.m_21573_().m_5624_(this.m_5448_(), 1.2);
        } else {
            doFollow(owner);
        }
    }

    /**
     * Searches around the owner and ranks threats by the owner's distance, under 18 * 18 = 324, so
     * it defends the owner rather than itself. Without an owner it falls back to doKill(null),
     * whose doFollow(null) branch then does nothing.
     */
    private void doProtect(@Nullable Player owner) {
        if (owner == null) { doKill(null); return; }
        LivingEntity threat = null;
        double bestD = 18 * 18;
        for (Mob m : this.m_9236_().m_6443_(Mob.class, owner.m_20191_().m_82400_(18),
                e -> e instanceof Enemy && e.m_6084_() && !isOwner(e))) {
            double d = owner.m_20280_(m);
            if (d < bestD) { bestD = d; threat = m; }
        }
        if (threat != null) {
            this.m_6710_(threat);
            this.m_21573_().m_5624_(threat, 1.2);
        } else {
            doFollow(owner);
        }
    }

    /**
     * Down mode takes the block below; forward mode snaps the owner's look, or the mob's own look
     * without an owner, to one cardinal step. The head-height block above the forward target is
     * broken first without touching the cooldown, so a two-high passage opens.
     */
    private void doDig(@Nullable Player owner, boolean down) {
        if (digCooldown > 0) return;
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;
        BlockPos target;
        if (down) {
            target = this.m_20183_().m_7495_();
        } else {
            Vec3 look = owner != null ? owner.m_20154_() : this.m_20154_();
            CardinalStep dir = CardinalStep.from(look);
            target = this.m_20183_().m_7918_(dir.dx, 0, dir.dz);
            // блок над целью — проход на высоту головы
            BlockPos head = target.m_7494_();
            tryBreak(sl, head);
        }
        // A successful break sets an 8-call cooldown and spends an extra tick of life. On failure,
        // forward mode walks toward the target block's centre, while down mode follows the owner
        // if there is one.
        if (tryBreak(sl, target)) {
            digCooldown = 8;
            lifeTicks--;
        } else if (!down) {
            this.m_21573_().m_26519_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5, 1.0);
        } else if (owner != null) {
            doFollow(owner);
        }
    }

    /**
     * Refuses blocks where m_60795_ is true or hardness is negative, the two listed Blocks
     * constants, and anything harder than 15.0. Otherwise it breaks the block via m_46953_ with
     * the drop flag true and this mob as the breaker.
     */
    private boolean tryBreak(ServerLevel sl, BlockPos pos) {
        BlockState st = sl.m_8055_(pos);
        if (st.m_60795_() || st.m_60800_(sl, pos) < 0) return false;
        if (st.m_60713_(Blocks.f_50752_) || st.m_60713_(Blocks.f_50080_)) return false;
        float hardness = st.m_60800_(sl, pos);
        if (hardness > 15.0F) return false;
        sl.m_46953_(pos, true, this);
        return true;
    }

    /**
     * Picks the nearest item entity within the 16 box whose persistent data lacks TAG_DROPPED,
     * under 16 * 16 = 256, and paths to it; with no item in range it follows the owner.
     */
    private void doCollect(@Nullable Player owner) {
        ItemEntity nearest = null;
        double bestD = 16 * 16;
        for (ItemEntity item : this.m_9236_().m_6443_(ItemEntity.class, this.m_20191_().m_82400_(16),
                e -> !e.getPersistentData().m_128471_(TAG_DROPPED))) {
            double d = this.m_20280_(item);
            if (d < bestD) { bestD = d; nearest = item; }
        }
        if (nearest != null) {
            this.m_21573_().m_5624_(nearest, 1.2);
            // Pickup happens once m_20280_ falls below 2.0: the stack is copied before the item
            // entity is removed, and collectCount rises whether or not the owner can receive it.
            if (this.m_20280_(nearest) < 2.0) {
                ItemStack stack = nearest.m_32055_().m_41777_();
                nearest.m_146870_();
                collectCount++;
                ItemEntity drop = null;
                // If the owner's inventory add reports failure, the stack is spawned at the
                // owner's position; with no owner it is dropped at the mob. Either drop is tagged
                // so the next scan skips it instead of picking it up again.
                if (owner != null && !owner.m_150109_().m_36054_(stack)) {
                    drop = new ItemEntity(this.m_9236_(), owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), stack);
                    this.m_9236_().m_7967_(drop);
                } else if (owner == null) {
                    drop = this.m_19983_(stack);
                }
                if (drop != null) drop.getPersistentData().m_128379_(TAG_DROPPED, true);
                // Eight pickups complete the task, so the mob leaves on the next m_8119_ call.
                if (collectCount >= 8) completeTask(owner);
            }
        } else {
            doFollow(owner);
        }
    }

    /**
     * A kill counts only when super reports the attack succeeded and the target's m_6084_ is false
     * right afterwards.
     */
    @Override
    public boolean m_7327_(Entity target) {
        boolean ok = super.m_7327_(target);
        if (ok && target instanceof LivingEntity le && !le.m_6084_()) {
            killCount++;
            if (mode == MeeseeksTask.Mode.KILL && killCount >= 5) {
                completeTask(ownerPlayer());
            }
        }
        return ok;
    }

    /**
     * Guarded by done, so the owner's completion message is sent at most once; removal is left to
     * the next m_8119_ call.
     */
    private void completeTask(@Nullable Player owner) {
        if (done) return;
        done = true;
        if (owner != null) {
            owner.m_5661_(Component.m_237115_("rickportal.meeseeks.done"), true);
        }
    }

    private void finishHappy() {
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11928_, SoundSource.NEUTRAL,
                    0.7f, 1.4f);
            // Twelve single-particle bursts at chest height, each with its own random horizontal
            // spread scaled by 0.4 around zero.
            for (int i = 0; i < 12; i++) {
                sl.m_8767_(ParticleTypes.f_123796_,
                        this.m_20185_(), this.m_20186_() + 0.8, this.m_20189_(),
                        1, (this.f_19796_.m_188500_() - 0.5) * 0.4, 0.2, (this.f_19796_.m_188500_() - 0.5) * 0.4, 0.02);
            }
        }
        this.m_146870_();
    }

    /**
     * Owner-sourced damage returns false before super is called, so none of the normal hurt
     * handling runs for it.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Владелец не может ранить Мисикса
        if (source.m_7639_() instanceof LivingEntity le && isOwner(le)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Returns true only for the owner player.
     */
    public boolean m_6573_(Player player) {
        return isOwner(player);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // "Owner" is written only when set, and m_7378_ reads it only when the key exists, so an
        // unowned Meeseeks stays unowned after reload.
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        tag.m_128359_("Mode", mode.name());
        tag.m_128359_("Task", this.f_19804_.m_135370_(DATA_TASK));
        tag.m_128405_("Life", lifeTicks);
        tag.m_128405_("Kills", killCount);
        tag.m_128405_("Collects", collectCount);
        tag.m_128379_("Done", done);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner");
        try {
            // A missing or unrecognised mode name makes valueOf throw, and the catch falls back to
            // FOLLOW.
            mode = MeeseeksTask.Mode.valueOf(tag.m_128461_("Mode"));
        } catch (Exception e) {
            mode = MeeseeksTask.Mode.FOLLOW;
        }
        this.f_19804_.m_135381_(DATA_TASK, tag.m_128461_("Task"));
        // Without a saved "Life" key, lifeTicks keeps its 1800 default.
        if (tag.m_128441_("Life")) lifeTicks = tag.m_128451_("Life");
        killCount = tag.m_128451_("Kills");
        collectCount = tag.m_128451_("Collects");
        done = tag.m_128471_("Done");
    }

    /**
     * Snaps a look vector to one horizontal step along its dominant axis: x 0.7, z 0.2 gives (1,
     * 0); x 0.3, z -0.8 gives (0, -1); equal magnitudes go to the z axis.
     */
    private record CardinalStep(int dx, int dz) {
        static CardinalStep from(Vec3 look) {
            if (Math.abs(look.f_82479_) > Math.abs(look.f_82481_)) {
                return new CardinalStep(look.f_82479_ >= 0 ? 1 : -1, 0);
            }
            return new CardinalStep(0, look.f_82481_ >= 0 ? 1 : -1);
        }
    }
}
