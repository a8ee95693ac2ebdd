package com.obbemex.rickportal.network;

import com.obbemex.rickportal.RickPortalMod;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Mod channel for the serverbound requests and the clientbound pushes (portal flash, lore, ability
 * animations, VFX). Version-checked.
 */
public class ModNetworking {
    private static final String PROTO = "10";
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(RickPortalMod.id("main"))
            .networkProtocolVersion(() -> PROTO)
            .clientAcceptedVersions(PROTO::equals)
            .serverAcceptedVersions(PROTO::equals)
            .simpleChannel();

    private static int id = 0;

    public static void register() {
        CHANNEL.messageBuilder(ServerboundModActionPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(ServerboundModActionPacket::decode)
                .encoder(ServerboundModActionPacket::encode)
                .consumerMainThread(ServerboundModActionPacket::handle)
                .add();
        CHANNEL.messageBuilder(ServerboundOpenPlayerPortalPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(ServerboundOpenPlayerPortalPacket::decode)
                .encoder(ServerboundOpenPlayerPortalPacket::encode)
                .consumerMainThread(ServerboundOpenPlayerPortalPacket::handle)
                .add();
        CHANNEL.messageBuilder(ServerboundMeeseeksTaskPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(ServerboundMeeseeksTaskPacket::decode)
                .encoder(ServerboundMeeseeksTaskPacket::encode)
                .consumerMainThread(ServerboundMeeseeksTaskPacket::handle)
                .add();
        CHANNEL.messageBuilder(ClientboundPortalFlashPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(ClientboundPortalFlashPacket::decode)
                .encoder(ClientboundPortalFlashPacket::encode)
                .consumerMainThread(ClientboundPortalFlashPacket::handle)
                .add();
        CHANNEL.messageBuilder(ClientboundLorePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(ClientboundLorePacket::decode)
                .encoder(ClientboundLorePacket::encode)
                .consumerMainThread(ClientboundLorePacket::handle)
                .add();
        CHANNEL.messageBuilder(ClientboundAbilityAnimPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(ClientboundAbilityAnimPacket::decode)
                .encoder(ClientboundAbilityAnimPacket::encode)
                .consumerMainThread(ClientboundAbilityAnimPacket::handle)
                .add();
        CHANNEL.messageBuilder(ClientboundVfxPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(ClientboundVfxPacket::decode)
                .encoder(ClientboundVfxPacket::encode)
                .consumerMainThread(ClientboundVfxPacket::handle)
                .add();
    }

    /** Send an action to the server. Call only from the CLIENT. */
    public static void sendAction(byte action) {
        CHANNEL.sendToServer(new ServerboundModActionPacket(action));
    }

    /** Send an action + payload byte to the server. Call only from the CLIENT. */
    public static void sendAction(byte action, byte data) {
        CHANNEL.sendToServer(new ServerboundModActionPacket(action, data));
    }

    /** Ask the server to open a portal to the player with the given UUID. Call only from the CLIENT. */
    public static void sendOpenPlayerPortal(UUID target) {
        CHANNEL.sendToServer(new ServerboundOpenPlayerPortalPacket(target));
    }

    /** Hand Mr. Meeseeks a new task. Call only from the CLIENT. */
    public static void sendMeeseeksTask(InteractionHand hand, String task) {
        CHANNEL.sendToServer(new ServerboundMeeseeksTaskPacket(hand, task));
    }

    /** Trigger the portal flash on one client. Call on the SERVER. */
    public static void sendPortalFlash(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientboundPortalFlashPacket(10));
    }
}
