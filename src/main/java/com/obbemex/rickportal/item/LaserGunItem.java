/*
 * Fires one green beam from the holder through BeamCombat.fire and, on the side where f_46443_ is
 * false, applies two ModEffects to whatever target the beam reports, plays a sound and spends one
 * point of the stack through m_41622_. m_7373_ only adds three translated tooltip lines.
 */
package com.obbemex.rickportal.item;

import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.util.BeamCombat;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class LaserGunItem extends Item {

    public LaserGunItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Once m_41773_ reaches m_41776_ the method returns m_19100_ at once, so none of the steps
        // below run, including the call on m_36335_.
        if (stack.m_41773_() >= stack.m_41776_()) return InteractionResultHolder.m_19100_(stack);

        if (!level.f_46443_) {
            ServerLevel serverLevel = (ServerLevel) level;
            BeamCombat.BeamResult res = BeamCombat.fire(serverLevel, player,
                56.0, 11.0f, BeamCombat.GREEN, true, true);

            // target() can be null when the beam reports no hit; the two effects are then skipped,
            // but the sound and the m_41622_ call still happen.
            if (res.target() != null) {
                res.target().m_7292_(new MobEffectInstance(ModEffects.CITADEL_BURN.get(), 80, 0));
                // The second effect runs 10 against 80 for CITADEL_BURN, so it ends well before
                // the burn does.
                res.target().m_7292_(new MobEffectInstance(ModEffects.NEURAL_STUN.get(), 10, 0));
            }

            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11928_,
                SoundSource.PLAYERS, 0.35f, 1.9f);
            stack.m_41622_(1, player, p -> p.m_21190_(hand));
        }

        // This sits outside the f_46443_ check, so it runs on both sides whenever the early return
        // was not taken.
        player.m_36335_().m_41524_(this, 6);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("rickportal.tip.laser_gun").m_130940_(ChatFormatting.YELLOW));
        tip.add(Component.m_237115_("rickportal.tip.laser_gun_use").m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("rickportal.tip.brand").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
