// Stand-in for SimpleChannel (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Messages go through their encoder into a FriendlyByteBuf (index byte first), are decoded from it on the receiving side
// and handed to their handler with a NetworkEvent.Context, as the game's connection does between client and server.
public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);
    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAccepted, serverAccepted;
    private final Map<Integer, Message<?>> byIndex = new LinkedHashMap<>();
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name; this.version = version; this.clientAccepted = clientAccepted; this.serverAccepted = serverAccepted;
    }

    public ResourceLocation getName() { return name; }
    public String getVersion() { return version; }
    public boolean acceptsOwnVersion() { return clientAccepted.test(version) && serverAccepted.test(version); }
    public synchronized int messageCount() { return byIndex.size(); }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) { return new MessageBuilder<>(this, type, index, direction); }

    /**
     * Forge writes the packet to the client's connection; this stub needs the integrated server in
     * this JVM and hands the message straight to the ServerPlayer found by the local player's
     * UUID, throwing if either is missing.
     */
    public <M> void sendToServer(M message) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (local == null || server == null) throw new IllegalStateException("Cannot send " + message.getClass().getSimpleName() + " to the server: not connected");
        ServerPlayer sender = server.m_6846_().m_11259_(local.m_20148_());
        if (sender == null) throw new IllegalStateException("Cannot send " + message.getClass().getSimpleName() + " to the server: the local player is not on it");
        transmit(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    // Sends to the players the target names; the one client in this JVM receives it when its player is among them.
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        UUID localId = local == null ? null : local.m_20148_();
        encode(message);
        for (ServerPlayer p : target.players()) if (localId != null && localId.equals(p.m_20148_())) transmit(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    public <M> void sendTo(M message, ServerPlayer player) { send(PacketDistributor.PLAYER.with(() -> player), message); }

    @SuppressWarnings("unchecked")
    private synchronized <M> FriendlyByteBuf encode(M message) {
        Message<M> m = (Message<M>) byClass.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.index);
        m.encoder.accept(message, buf);
        return buf;
    }

    private <M> void transmit(M message, NetworkDirection direction, ServerPlayer sender) {
        FriendlyByteBuf buf = encode(message);
        int index = buf.readUnsignedByte();
        Message<?> m;
        synchronized (this) { m = byIndex.get(index); }
        if (m.direction != null && m.direction != direction) {
            LOGGER.error("Dropped {} on channel {}: it is a {} message, received as {}", m.type.getSimpleName(), name, m.direction, direction);
            return;
        }
        // Decoding and the handler run at once on the sender's thread, where Forge decodes on the
        // receiving side's network thread, so a consumerNetworkThread handler here runs on
        // whatever thread called send or sendToServer.
        receive(m, buf, new NetworkEvent.Context(direction, sender));
    }

    private static <M> void receive(Message<M> m, FriendlyByteBuf buf, NetworkEvent.Context ctx) {
        M decoded = m.decoder.apply(buf);
        m.handler.accept(decoded, () -> ctx);
    }

    private synchronized void add(Message<?> m) {
        if (m.encoder == null || m.decoder == null || m.handler == null) throw new IllegalStateException("Message " + m.type.getName() + " needs an encoder, a decoder and a consumer");
        if (m.index < 0 || m.index > 255) throw new IllegalArgumentException("Message index " + m.index + " out of range");
        if (byIndex.containsKey(m.index)) throw new IllegalArgumentException("Message index " + m.index + " is already taken on channel " + name);
        if (byClass.containsKey(m.type)) throw new IllegalArgumentException("Message " + m.type.getName() + " is already registered on channel " + name);
        byIndex.put(m.index, m);
        byClass.put(m.type, m);
    }

    private static final class Message<M> {
        final Class<M> type; final int index; final NetworkDirection direction;
        BiConsumer<M, FriendlyByteBuf> encoder; Function<FriendlyByteBuf, M> decoder; BiConsumer<M, Supplier<NetworkEvent.Context>> handler;
        Message(Class<M> type, int index, NetworkDirection direction) { this.type = type; this.index = index; this.direction = direction; }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Message<M> message;
        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) { this.channel = channel; this.message = new Message<>(type, index, direction); }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { message.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { message.decoder = decoder; return this; }
        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { message.handler = handler; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            return consumerNetworkThread((msg, ctx) -> {
                NetworkEvent.Context context = ctx.get();
                context.enqueueWork(() -> handler.accept(msg, ctx));
                context.setPacketHandled(true);
            });
        }
        public void add() { channel.add(message); }
    }
}
