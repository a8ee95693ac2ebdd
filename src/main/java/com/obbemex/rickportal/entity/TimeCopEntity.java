/*
 * Defines a hostile melee mob that hunts one player, or any player when no target UUID is set, and
 * sends a hit player to the time prison on the second counted hit. The attack override counts only
 * successful hits on server players that match targetPlayer; the first counted hit warns the
 * player with a message, particles and sound. The hit counter and target are saved and loaded, so
 * progress toward the second hit persists across reloads. Death adds a particle burst on the
 * server.
 */
package com.obbemex.rickportal.entity;

import com.obbemex.rickportal.util.TimePrison;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TimeCopEntity extends Monster {

    @Nullable
    private UUID targetPlayer;

    /**
     * Counted successful hits on the target player; never reset, because the entity is removed
     * when it reaches 2.
     */
    private int swings;

    public TimeCopEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237115_("entity.rickportal.time_cop"));
        this.m_20340_(true);
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 60.0D)
                .m_22268_(Attributes.f_22279_, 0.34D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22284_, 6.0D)
                .m_22268_(Attributes.f_22278_, 0.5D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 16.0F));
        // With targetPlayer null the predicate accepts any player; otherwise only the player with
        // that UUID.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true,
                p -> targetPlayer == null || p.m_20148_().equals(targetPlayer)));
    }

    /**
     * Null clears the restriction, letting the mob target and count hits on any player.
     */
    public void setTargetPlayer(@Nullable UUID id) {
        this.targetPlayer = id;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (targetPlayer != null) tag.m_128362_("TargetPlayer", targetPlayer);
        tag.m_128405_("Swings", swings);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("TargetPlayer")) targetPlayer = tag.m_128342_("TargetPlayer");
        swings = tag.m_128451_("Swings");
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof ServerPlayer player) {
            // Hits on a player other than the target still deal damage but do not advance swings.
            if (targetPlayer != null && !player.m_20148_().equals(targetPlayer)) return hit;
            // The second successful hit sends the player to the time prison
            swings++;
            // Example: first counted hit sets swings to 1 and warns; the second makes it 2, calls
            // sendToPrison and removes this mob.
            if (swings >= 2) {
                TimePrison.sendToPrison(player, this);
                m_146870_();
            } else {
                player.m_5661_(Component.m_237115_("rickportal.msg.time_cop_warn"), true);
                if (m_9236_() instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                            12, 0.3, 0.5, 0.3, 0.05);
                    sl.m_5594_(null, m_20183_(), SoundEvents.f_11668_,
                            SoundSource.HOSTILE, 0.4F, 1.2F);
                }
            }
        }
        return hit;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1.0, m_20189_(), 16, 0.3, 0.5, 0.3, 0.04);
        }
    }

    @Override
    public boolean m_6785_(double distance) {
        // Returns false for every distance.
        return false;
    }
}
