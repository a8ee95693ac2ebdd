// Stand-in for NetworkEvent (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class NetworkEvent {
    public static class Context {
        private static int mainThreadDepth; // > 0 while work queued by a handler runs (the receiving side's main thread)
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) { this.direction = direction; this.sender = sender; }

        public NetworkDirection getDirection() { return direction; }
        public ServerPlayer getSender() { return sender; }
        public void setPacketHandled(boolean handled) { packetHandled = handled; }
        public boolean getPacketHandled() { return packetHandled; }

        // Server-bound work goes to the server's task queue (run by its tick); the client handles client-bound work at once,
        // and work asked for while already on the main thread runs at once, as in the game.
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            Runnable task = () -> {
                mainThreadDepth++;
                try { runnable.run(); done.complete(null); }
                catch (RuntimeException | Error e) { done.completeExceptionally(e); throw e; }
                finally { mainThreadDepth--; }
            };
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // Without a server, this runs at once on the caller's thread; Forge queues it on the
            // main thread.
            if (direction == NetworkDirection.PLAY_TO_SERVER && mainThreadDepth == 0 && server != null) server.execute(task);
            else task.run();
            return done;
        }
    }
}
