/*
 * Stores a position and a dimension in an item stack's NBT on use, and on a sneaking use sends the
 * player back to them, first trying an escape when the player is in the Time Prison. m_7203_ acts
 * only on the server: a plain use, or a sneaking use with no stored X, writes X, Y, Z and Dim,
 * while a sneaking use with X present calls TimePrison and then recall. recall reads the same
 * keys, resolves Dim to a server level, and picks either a level change or a move within the
 * current level. The tooltip tests the same X key to show whether a point is stored.
 */
package com.obbemex.rickportal.item;

import com.obbemex.rickportal.util.TimePrison;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Rick's Save Point — a bookmark saved on the item stack itself.
 *
 * <p>Right-click to store your current position and dimension in the stack's NBT. Sneak-right-click
 * recalls you to it, across dimensions if needed.
 *
 * <p><b>Time prison:</b> inside the Time Prison a recall first tries to break you out
 * ({@link TimePrison#tryEscape}).
 */
public class SavePointItem extends Item {

    public SavePointItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server side with a ServerPlayer writes tags or moves the player; the client
        // skips straight to the final return.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            CompoundTag tag = stack.m_41784_();
            // The X key alone marks a stored point, so a sneaking use on a fresh stack falls into
            // the save branch instead of failing.
            if (player.m_6144_() && tag.m_128441_("X")) {
                // Inside the Time Prison, a recall first tries to break the player out.
                if (TimePrison.isPrison(level.m_46472_()) && TimePrison.tryEscape(sp)) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.8F, 1.2F);
                    player.m_36335_().m_41524_(this, 20);
                    return InteractionResultHolder.m_19092_(stack, level.m_5776_());
                }
                if (recall(sp, tag)) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.8F, 1.2F);
                    player.m_5661_(Component.m_237115_("rickportal.msg.save_point_recall"), true);
                } else {
                    // A failed recall returns before the cooldown below, so the player can try
                    // again at once.
                    return InteractionResultHolder.m_19100_(stack);
                }
            } else {
                BlockPos p = player.m_20183_();
                // The exact double coordinates are stored, not the block position p, which is used
                // only to place the sound.
                tag.m_128347_("X", player.m_20185_());
                tag.m_128347_("Y", player.m_20186_());
                tag.m_128347_("Z", player.m_20189_());
                // Dim holds the dimension's id as text, which recall parses back.
                tag.m_128359_("Dim", level.m_46472_().m_135782_().toString());
                level.m_5594_(null, p, SoundEvents.f_11871_, SoundSource.PLAYERS, 0.6F, 1.4F);
                player.m_5661_(Component.m_237115_("rickportal.msg.save_point_saved"), true);
            }
            // The save and the successful recall both end here with the same cooldown of 20.
            player.m_36335_().m_41524_(this, 20);
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /** Teleports {@code player} to the stack's bookmark, changing dimension if needed. */
    private static boolean recall(ServerPlayer player, CompoundTag tag) {
        // The caller has already checked that X exists before calling this.
        double x = tag.m_128459_("X"), y = tag.m_128459_("Y"), z = tag.m_128459_("Z");
        // If the text does not parse, savedDim is null and the check below treats the point as
        // being in the current level.
        ResourceLocation savedDim = ResourceLocation.m_135820_(tag.m_128461_("Dim"));
        ServerLevel current = player.m_284548_();
        if (savedDim != null && !savedDim.equals(current.m_46472_().m_135782_())) {
            // The target level is looked up on the server by a dimension key built from the stored
            // id. A null result gives a message and false, so the caller skips its sound and
            // cooldown.
            ServerLevel target = player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, savedDim));
            if (target == null) {
                player.m_5661_(Component.m_237115_("rickportal.msg.dimension_unavailable"), true);
                return false;
            }
            // Changing level passes the player's own two rotation values, so only position and
            // level change.
            player.m_8999_(target, x, y, z, player.m_146908_(), player.m_146909_());
        } else {
            // Same dimension, or an unparsable id: a plain move within the current level.
            player.m_6021_(x, y, z);
        }
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("rickportal.tip.save_point").m_130940_(ChatFormatting.YELLOW));
        tip.add(Component.m_237115_("rickportal.tip.save_point_desc").m_130940_(ChatFormatting.GRAY));
        // Shows the set line only when a stored X exists, the same test m_7203_ uses to choose
        // recall.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("X")) {
            tip.add(Component.m_237115_("rickportal.tip.save_point_set").m_130940_(ChatFormatting.GREEN));
        }
        tip.add(Component.m_237115_("rickportal.tip.brand").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
