/*
 * Item that, when used, opens a client-side screen for the hand that used it and returns the held
 * stack unchanged on both sides.
 */
package com.obbemex.rickportal.item;

import com.obbemex.rickportal.client.MeeseeksClient;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/** Opens the task screen; the Meeseeks is summoned by ServerboundMeeseeksTaskPacket. */
public class MeeseeksBoxItem extends Item {

    public MeeseeksBoxItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            // The nested supplier keeps MeeseeksClient and the client classes it uses from loading
            // unless this is the physical client.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MeeseeksClient.openTaskScreen(hand));
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
