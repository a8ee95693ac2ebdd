// Stand-in for NetworkRegistry (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    public static synchronized List<SimpleChannel> channels() { return new ArrayList<>(CHANNELS.values()); }

    // The handshake of a joining client: the integrated server and its client run the same mod, so each channel's
    // version must be one that both sides accept.
    public static synchronized void checkConnection() {
        // Only tests each channel's own version against its two predicates and throws; Forge
        // compares the versions the client and server report and refuses the connection instead.
        for (SimpleChannel c : CHANNELS.values())
            if (!c.acceptsOwnVersion()) throw new IllegalStateException("Channel " + c.getName() + " refuses its own protocol version " + c.getVersion());
    }

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> clientAccepted = v -> true, serverAccepted = v -> true;

        private ChannelBuilder(ResourceLocation name) { this.name = name; }
        public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }
        public ChannelBuilder networkProtocolVersion(Supplier<String> version) { this.version = version; return this; }
        public ChannelBuilder clientAcceptedVersions(Predicate<String> test) { clientAccepted = test; return this; }
        public ChannelBuilder serverAcceptedVersions(Predicate<String> test) { serverAccepted = test; return this; }

        public SimpleChannel simpleChannel() {
            if (version == null) throw new IllegalStateException("Channel " + name + " has no protocol version");
            synchronized (NetworkRegistry.class) {
                if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Network channel " + name + " already registered.");
                SimpleChannel channel = new SimpleChannel(name, version.get(), clientAccepted, serverAccepted);
                CHANNELS.put(name, channel);
                return channel;
            }
        }
    }
}
