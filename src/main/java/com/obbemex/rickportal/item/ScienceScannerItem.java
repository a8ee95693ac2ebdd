/*
 * Reports, on use against a block, whether it is one of the two portal blocks and, if so, where
 * its linked partner is. All the work happens on the server. Each scan damages the stack by 1 and
 * starts a cooldown before the block is examined, so scanning a non-portal block still wears the
 * item and starts the cooldown. The link comes from PortalBlockEntity.getLinkedPos, and a null
 * link gives the unlinked message.
 */
package com.obbemex.rickportal.item;

import com.obbemex.rickportal.block.ModBlocks;
import com.obbemex.rickportal.blockentity.PortalBlockEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ScienceScannerItem extends Item {
    private static final int SCAN_COOLDOWN = 10; // 0.5 s between scans

    public ScienceScannerItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        // The client returns at once, so damage, cooldown and messages come only from the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        BlockPos pos = ctx.m_8083_();
        BlockState state = level.m_8055_(pos);
        Player player = ctx.m_43723_();
        // Without a player there is nothing to damage or message, so the use passes.
        if (player == null) return InteractionResult.PASS;

        ItemStack scanner = ctx.m_43722_();
        InteractionHand hand = ctx.m_43724_();
        scanner.m_41622_(1, player, holder -> holder.m_21190_(hand));
        player.m_36335_().m_41524_(this, SCAN_COOLDOWN);

        BlockEntity be = level.m_7702_(pos);
        // The scan needs both the portal block and a PortalBlockEntity. A portal block whose
        // entity is of another type is reported like any other block.
        if (!(state.m_60713_(ModBlocks.PORTAL_A.get()) || state.m_60713_(ModBlocks.PORTAL_B.get()))
                || !(be instanceof PortalBlockEntity portal)) {
            player.m_5661_(Component.m_237115_("rickportal.msg.scan_other"), true);
            return InteractionResult.CONSUME;
        }

        BlockPos link = portal.getLinkedPos();
        // Anything reaching here is PORTAL_A or PORTAL_B, so a block that is not A is labelled B.
        Component which = state.m_60713_(ModBlocks.PORTAL_A.get())
            ? Component.m_237115_("rickportal.msg.scan_label_a")
            : Component.m_237115_("rickportal.msg.scan_label_b");
        if (link != null) {
            // This passes false, while the non-portal message passes true, so the two kinds of
            // report are shown differently.
            player.m_5661_(Component.m_237110_("rickportal.msg.scan_linked",
                which, link.m_123341_(), link.m_123342_(), link.m_123343_()), false);
        } else {
            player.m_5661_(Component.m_237110_("rickportal.msg.scan_unlinked", which), false);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("rickportal.tip.science_scanner").m_130940_(ChatFormatting.GREEN));
        tip.add(Component.m_237115_("rickportal.tip.by_author").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
