/*
 * Carries a player UUID and an animation path from server to client, where the handler hands them
 * to ClientPlayerAnims.play on the queued work thread. encode and decode write and read the two
 * fields in the same order, UUID first, and both cap the path at 64 characters.
 */
package com.obbemex.rickportal.network;

import com.obbemex.rickportal.client.ClientPlayerAnims;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientboundAbilityAnimPacket {
    private final UUID playerId;
    private final String animPath;

    public ClientboundAbilityAnimPacket(UUID playerId, String animPath) {
        this.playerId = playerId;
        // Null becomes an empty string, so encode always has a string to write.
        this.animPath = animPath == null ? "" : animPath;
    }

    public static void encode(ClientboundAbilityAnimPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.playerId);
        buf.m_130072_(pkt.animPath, 64);
    }

    public static ClientboundAbilityAnimPacket decode(FriendlyByteBuf buf) {
        return new ClientboundAbilityAnimPacket(buf.m_130259_(), buf.m_130136_(64));
    }

    public static void handle(ClientboundAbilityAnimPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier means the ClientPlayerAnims call is only reached when running on the
        // client dist.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
            ClientPlayerAnims.play(pkt.playerId, pkt.animPath)));
        // The packet is marked handled right away, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
