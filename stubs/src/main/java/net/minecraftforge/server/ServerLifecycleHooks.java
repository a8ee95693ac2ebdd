// Stand-in for ServerLifecycleHooks (the game and its libraries are not available here): the running integrated server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;
    public static MinecraftServer getCurrentServer() { return currentServer; }
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; } // stand-in: set by the launcher when its server starts
}
