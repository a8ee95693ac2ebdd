/*
 * Sends a list of strings from server to client. Encode writes a count and then each string,
 * decode reads that many strings back in the same order, and handle replaces the client's lore
 * cache with the decoded list.
 */
package com.obbemex.rickportal.network;

import com.obbemex.rickportal.client.ClientLoreCache;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientboundLorePacket {
    private final List<String> entries;

    public ClientboundLorePacket(List<String> entries) {
        this.entries = entries;
    }

    public static void encode(ClientboundLorePacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.entries.size());
        for (String id : pkt.entries) {
            buf.m_130070_(id);
        }
    }

    public static ClientboundLorePacket decode(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<String> entries = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            entries.add(buf.m_130277_());
        }
        return new ClientboundLorePacket(entries);
    }

    public static void handle(ClientboundLorePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The cache is set by work queued for the game thread rather than the network thread, and
        // only on the physical client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> ClientLoreCache.set(pkt.entries)));
        // The packet is flagged as handled at once, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }
}
