// Stand-in for the game's launcher (the game and its libraries are not available here): loads the mod, starts the
// integrated server, joins one player, runs a few ticks and prints what was loaded.
package net.minecraft.client.main;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Reads only --username and --ticks, each from the argument after it, skips unknown ones and stops
 * after a fixed number of ticks. The game's launcher takes many more options, opens a window and
 * runs until the player quits.
 */
public class Main {
    private static MinecraftServer server;

    // The start shared by the launcher and tests (once): loads the mods, starts the integrated server with its levels,
    // and a player of that name joins it with the client, as in single-player.
    public static synchronized MinecraftServer start() { return start("Player"); }

    /**
     * The game's launcher has no start or join. Here the first call does all the setup, and later
     * calls return that same server and ignore the name.
     */
    public static synchronized MinecraftServer start(String playerName) {
        if (server != null) return server;
        ModLoader.load();
        MinecraftServer s = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(s);
        server = s;
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(s));
        join(playerName);
        return s;
    }

    // A player joins the running server and the client enters the world as that player (the local player).
    public static synchronized ServerPlayer join(String name) {
        if (server == null) throw new IllegalStateException("The server is not started");
        NetworkRegistry.checkConnection();
        return server.m_6846_().joinPlayer(name, p -> Minecraft.m_91087_().joinWorld(server, p));
    }

    public static void main(String[] args) {
        String name = "Player";
        int ticks = 20;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--username")) name = args[++i];
            else if (args[i].equals("--ticks")) ticks = Integer.parseInt(args[++i]);
        }
        MinecraftServer s = start(name);
        ServerPlayer player = s.m_6846_().m_11259_(Minecraft.m_91087_().f_91074_.m_20148_());
        Minecraft mc = Minecraft.m_91087_();
        for (int i = 0; i < ticks; i++) { s.tickServer(); mc.tick(); mc.renderFrame(); }

        for (ModLoader.LoadedMod mod : ModLoader.mods()) {
            String id = mod.modId;
            System.out.println("Loaded mod " + id + " (" + mod.instance.getClass().getName() + ", " + mod.subscribers.size() + " event subscriber classes)");
            System.out.println("  items: " + DeferredRegister.countRegistered(id, ForgeRegistries.ITEMS)
                    + ", blocks: " + DeferredRegister.countRegistered(id, ForgeRegistries.BLOCKS)
                    + ", block entities: " + DeferredRegister.countRegistered(id, ForgeRegistries.BLOCK_ENTITY_TYPES)
                    + ", entity types: " + DeferredRegister.countRegistered(id, ForgeRegistries.ENTITY_TYPES)
                    + ", effects: " + DeferredRegister.countRegistered(id, ForgeRegistries.MOB_EFFECTS)
                    + ", sounds: " + DeferredRegister.countRegistered(id, ForgeRegistries.SOUND_EVENTS)
                    + ", creative tabs: " + DeferredRegister.countRegistered(id, ForgeRegistries.get(ResourceLocation.fromNamespaceAndPath("minecraft", "creative_mode_tab"))));
            for (ModConfig config : mod.context.getConfigs())
                System.out.println("  config: " + config.getFileName() + " (" + config.getSpec().getValues().size() + " values)");
            System.out.println("  key mappings: " + mod.keyMappings + ", overlays: " + mod.overlays + ", entity renderers: " + mod.entityRenderers
                    + ", block entity renderers: " + mod.blockEntityRenderers + ", model layers: " + mod.layerDefinitions);
        }
        for (SimpleChannel channel : NetworkRegistry.channels())
            System.out.println("Network channel " + channel.getName() + " (protocol " + channel.getVersion() + "): " + channel.messageCount() + " messages");
        StringBuilder dims = new StringBuilder();
        int levels = 0;
        for (ServerLevel level : s.getAllLevels()) { levels++; dims.append(dims.length() == 0 ? "" : ", ").append(level.m_46472_().m_135782_()); }
        System.out.println("Levels: " + levels + " (" + dims + ")");
        System.out.println("Player " + name + " in " + player.m_9236_().m_46472_().m_135782_() + " at "
                + String.format("%.1f %.1f %.1f", player.m_20185_(), player.m_20186_(), player.m_20189_()) + " after " + ticks + " ticks");
    }
}
