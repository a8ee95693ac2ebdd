/*
 * Sends a tick count to the client, which passes it to PortalFlashOverlay.trigger inside queued
 * work. The count is written with m_130130_ and read back with m_130242_, so those two calls must
 * stay matched.
 */
package com.obbemex.rickportal.network;

import com.obbemex.rickportal.client.PortalFlashOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientboundPortalFlashPacket {
    private final int ticks;

    public ClientboundPortalFlashPacket(int ticks) {
        this.ticks = ticks;
    }

    public static void encode(ClientboundPortalFlashPacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.ticks);
    }

    public static ClientboundPortalFlashPacket decode(FriendlyByteBuf buf) {
        return new ClientboundPortalFlashPacket(buf.m_130242_());
    }

    public static void handle(ClientboundPortalFlashPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // Runs only on the client dist, and the nested supplier keeps the PortalFlashOverlay call
        // out of any other side.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> PortalFlashOverlay.trigger(pkt.ticks)));
        ctx.get().setPacketHandled(true);
    }
}
