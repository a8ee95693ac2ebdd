/*
 * Usable item that, when level.f_46443_ is false, picks an epicenter 1.0 above m_20182_() plus 4.5
 * times m_20154_(). It pulls every entity within 7.5 of that point toward it and stuns them. It
 * then calls m_255391_ there with power 3.0 and ExplosionInteraction.NONE, and deals 12 damage
 * plus two effects in a slightly wider box, followed by particles and sounds. The stack shrinks by
 * one unless f_35937_ is set, and a cooldown of 45 is applied on either side.
 */
package com.obbemex.rickportal.item;

import com.obbemex.rickportal.effect.ModEffects;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Consumable that pulls nearby entities toward a point ahead of the player and detonates there.
 */
public class DarkMatterItem extends Item {

    public DarkMatterItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            ServerLevel serverLevel = (ServerLevel) level;
            Vec3 look = player.m_20154_();
            Vec3 epicenter = player.m_20182_().m_82520_(0, 1.0, 0).m_82549_(look.m_82490_(4.5));
            // The box reaches 7.5 each way from the epicenter, a cube 15 wide, so its corners lie
            // farther than 7.5 in a straight line.
            AABB box = new AABB(epicenter, epicenter).m_82400_(7.5);

            // Pull everything in range toward the epicenter before the blast.
            for (Entity target : level.m_6249_(player, box, Entity::m_6084_)) {
                Vec3 fromCenter = epicenter.m_82546_(target.m_20182_());
                // Distance is floored at 0.4 so 2.2 / dist stays finite for a target at the
                // epicenter; strength caps at 1.4 for any dist up to about 1.57, while dist 4.4
                // gives 0.5.
                double dist = Math.max(0.4, fromCenter.m_82553_());
                Vec3 impulse = fromCenter.m_82541_().m_82490_(Math.min(1.4, 2.2 / dist));
                // The vertical part is scaled by 0.55 and raised by 0.15, so even a target level
                // with the epicenter gets a small upward push.
                target.m_20256_(target.m_20184_().m_82520_(impulse.f_82479_, impulse.f_82480_ * 0.55 + 0.15, impulse.f_82481_));
                target.f_19812_ = true;
                if (target instanceof LivingEntity living) {
                    living.m_7292_(new MobEffectInstance(ModEffects.NEURAL_STUN.get(), 25, 0));
                }
            }
            serverLevel.m_255391_(player, epicenter.f_82479_, epicenter.f_82480_, epicenter.f_82481_, 3.0f, false,
                Level.ExplosionInteraction.NONE);
            // The second query grows the box by 1.0 to 8.5 each way and excludes the player by its
            // own filter, reaching past the pull area.
            for (Entity target : level.m_6249_(player, box.m_82400_(1.0),
                    e -> e.m_6084_() && e != player)) {
                // The 12.0 damage uses a source built from m_269036_(player, player); both effects
                // then last 80, compared with the 25 of the stun.
                target.m_6469_(serverLevel.m_269111_().m_269036_(player, player), 12.0f);
                if (target instanceof LivingEntity living) {
                    living.m_7292_(new MobEffectInstance(ModEffects.CITADEL_BURN.get(), 80, 0));
                    living.m_7292_(new MobEffectInstance(ModEffects.PORTAL_SICKNESS.get(), 80, 0));
                }
            }
            serverLevel.m_8767_(ParticleTypes.f_123812_, epicenter.f_82479_, epicenter.f_82480_, epicenter.f_82481_,
                2, 0.4, 0.4, 0.4, 0);
            serverLevel.m_8767_(ParticleTypes.f_123789_, epicenter.f_82479_, epicenter.f_82480_, epicenter.f_82481_,
                70, 1.8, 1.2, 1.8, 0.1);
            serverLevel.m_8767_(ParticleTypes.f_123765_, epicenter.f_82479_, epicenter.f_82480_, epicenter.f_82481_,
                40, 1.2, 0.8, 1.2, 0.05);

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12558_,
                SoundSource.PLAYERS, 0.85f, 0.45f);
            level.m_6263_(null, epicenter.f_82479_, epicenter.f_82480_, epicenter.f_82481_,
                SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 0.8f);
            // The stack is reduced only while the player's f_35937_ ability flag is false.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        // The cooldown sits outside the branch, so it is set whether or not level.f_46443_ is
        // true; the result takes m_5776_() as its second argument.
        player.m_36335_().m_41524_(this, 45);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("rickportal.tip.dark_matter").m_130940_(ChatFormatting.DARK_PURPLE));
        tip.add(Component.m_237115_("rickportal.tip.dark_matter_use").m_130940_(ChatFormatting.RED));
        tip.add(Component.m_237115_("rickportal.tip.brand").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
