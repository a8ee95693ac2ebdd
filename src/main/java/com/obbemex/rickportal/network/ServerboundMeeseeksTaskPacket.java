/*
 * Carries a client's request to spawn a Meeseeks with a task, and spawns one beside the sender on
 * the server. The packet holds a hand flag and the task string. handle checks that either hand
 * holds the Meeseeks box and refuses once the player owns three nearby. Otherwise it spawns, binds
 * and announces the new entity.
 */
package com.obbemex.rickportal.network;

import com.obbemex.rickportal.entity.MeeseeksEntity;
import com.obbemex.rickportal.entity.ModEntities;
import com.obbemex.rickportal.item.ModItems;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

public class ServerboundMeeseeksTaskPacket {

    private final boolean mainHand;
    private final String task;

    public ServerboundMeeseeksTaskPacket(InteractionHand hand, String task) {
        this.mainHand = hand == InteractionHand.MAIN_HAND;
        // A null task becomes an empty string, so encode always has a value to write.
        this.task = task == null ? "" : task;
    }

    /**
     * The hand flag is written before the task, with a bound of 120, and decode reads them back in
     * that same order.
     */
    public static void encode(ServerboundMeeseeksTaskPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.mainHand);
        buf.m_130072_(pkt.task, 120);
    }

    public static ServerboundMeeseeksTaskPacket decode(FriendlyByteBuf buf) {
        boolean main = buf.readBoolean();
        String task = buf.m_130136_(120);
        return new ServerboundMeeseeksTaskPacket(main ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, task);
    }

    public static void handle(ServerboundMeeseeksTaskPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }
            if (!(player.m_9236_() instanceof ServerLevel level)) {
                return;
            }
            InteractionHand hand = pkt.mainHand ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = player.m_21120_(hand);
            // If the requested hand does not hold the Meeseeks box, the other hand is tried, so a
            // box in either hand is accepted. With neither, the request is dropped without a
            // message.
            if (!stack.m_150930_(ModItems.MEESEEKS_BOX.get())) {
                hand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
                stack = player.m_21120_(hand);
                if (!stack.m_150930_(ModItems.MEESEEKS_BOX.get())) {
                    return;
                }
            }
            // Counts MeeseeksEntity instances for which isOwner(player) holds, inside a box around
            // the player widened by 64. With three already present, a fourth request only shows
            // the limit message.
            long existing = level.m_6443_(MeeseeksEntity.class,
                    new AABB(player.m_20183_()).m_82400_(64), m -> m.isOwner(player)).size();
            if (existing >= 3) {
                player.m_5661_(Component.m_237115_("rickportal.meeseeks.limit"), true);
                return;
            }
            // When m_20615_ returns null, nothing is spawned and no cooldown or message follows.
            MeeseeksEntity meeseeks = ModEntities.MEESEEKS.get().m_20615_(level);
            if (meeseeks == null) {
                return;
            }
            // The entity is offset 0.8 from the player on two of its coordinates. It is bound to
            // the player and task before m_7967_ receives it.
            meeseeks.m_7678_(player.m_20185_() + 0.8, player.m_20186_(), player.m_20189_() + 0.8,
                    player.m_146908_(), 0);
            meeseeks.bind(player, pkt.task);
            level.m_7967_(meeseeks);
            player.m_36335_().m_41524_(ModItems.MEESEEKS_BOX.get(), 40);
            player.m_5661_(Component.m_237115_("rickportal.meeseeks.spawned"), true);
        });
        ctx.get().setPacketHandled(true);
    }
}
