/*
 * Asks the server to open a portal toward the player named by a UUID. encode and decode move only
 * that UUID, and handle passes it with the sender to PortalGunActions.openToPlayer inside
 * enqueueWork.
 */
package com.obbemex.rickportal.network;

import com.obbemex.rickportal.util.PortalGunActions;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ServerboundOpenPlayerPortalPacket {

    private final UUID target;

    public ServerboundOpenPlayerPortalPacket(UUID target) {
        this.target = target;
    }

    public static void encode(ServerboundOpenPlayerPortalPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.target);
    }

    public static ServerboundOpenPlayerPortalPacket decode(FriendlyByteBuf buf) {
        return new ServerboundOpenPlayerPortalPacket(buf.m_130259_());
    }

    public static void handle(ServerboundOpenPlayerPortalPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a sender nothing happens; the UUID is passed on exactly as decoded.
            if (player != null) {
                PortalGunActions.openToPlayer(player, pkt.target);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
