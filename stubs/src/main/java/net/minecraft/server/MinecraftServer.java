// Stand-in for MinecraftServer (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final MappedRegistry<LevelStem> stems = new MappedRegistry<>(Registries.f_256862_);
    private final RegistryAccess registryAccess;
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer() {
        addLevel(Level.f_46428_, flat(List.of("minecraft:bedrock", "minecraft:dirt", "minecraft:dirt", "minecraft:grass_block"), List.of(1, 1, 1, 1)), -64, 384);
        addLevel(Level.f_46429_, flat(List.of("minecraft:bedrock", "minecraft:netherrack"), List.of(1, 3)), 0, 256);
        addLevel(Level.f_46430_, flat(List.of("minecraft:end_stone"), List.of(4)), 0, 256);
        for (Map.Entry<ResourceLocation, String> e : findData("dimension").entrySet()) {
            try { loadDimension(e.getKey(), e.getValue()); } catch (RuntimeException ex) { System.err.println("[server] bad dimension " + e.getKey() + ": " + ex); }
        }
        registryAccess = RegistryAccess.of(Map.of(Registries.f_256862_, stems));
    }

    private void addLevel(ResourceKey<Level> key, ChunkGenerator terrain, int minY, int height) {
        levels.put(key, new ServerLevel(this, key, terrain, minY, height));
        stems.register(ResourceKey.m_135785_(Registries.f_256862_, key.m_135782_()), new LevelStem(terrain));
    }

    @SuppressWarnings("unchecked")
    private void loadDimension(ResourceLocation id, String text) {
        Map<String, Object> json = (Map<String, Object>) new Json(text).value();
        String type = String.valueOf(json.getOrDefault("type", "minecraft:overworld"));
        int minY = type.endsWith("the_nether") || type.endsWith("the_end") ? 0 : -64, height = minY == 0 ? 256 : 384;
        ResourceLocation typeId = new ResourceLocation(type);
        String typeText = readResource("data/" + typeId.m_135827_() + "/dimension_type/" + typeId.m_135815_() + ".json");
        if (typeText != null) {
            Map<String, Object> dt = (Map<String, Object>) new Json(typeText).value();
            if (dt.get("min_y") instanceof Number n) minY = n.intValue();
            if (dt.get("height") instanceof Number n) height = n.intValue();
        }
        ChunkGenerator terrain = ChunkGenerator.empty();
        Map<String, Object> gen = json.get("generator") instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of();
        if (String.valueOf(gen.get("type")).replace("minecraft:", "").equals("flat")) {
            Map<String, Object> settings = gen.get("settings") instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of();
            List<String> blocks = new ArrayList<>(); List<Integer> heights = new ArrayList<>();
            if (settings.get("layers") instanceof List<?> layers) for (Object o : layers) {
                Map<String, Object> layer = (Map<String, Object>) o;
                blocks.add(String.valueOf(layer.get("block"))); heights.add(layer.get("height") instanceof Number n ? n.intValue() : 1);
            }
            terrain = flat(blocks, heights);
        }
        addLevel(ResourceKey.m_135785_(Registries.f_256858_, id), terrain, minY, height);
    }

    private static ChunkGenerator flat(List<String> blocks, List<Integer> heights) {
        List<BlockState> layers = new ArrayList<>();
        for (int i = 0; i < blocks.size(); i++) { BlockState s = block(blocks.get(i)); for (int j = 0; j < heights.get(i); j++) layers.add(s); }
        return new ChunkGenerator(layers);
    }

    private static BlockState block(String id) {
        Block air = Blocks.f_50016_; // loads the vanilla blocks
        ResourceLocation rl = new ResourceLocation(id);
        if (ForgeRegistries.BLOCKS.containsKey(rl)) return ForgeRegistries.BLOCKS.getValue(rl).m_49966_();
        Block stone = Blocks.f_50069_;
        return (stone != null ? stone : air).m_49966_();
    }

    /** Every data/NAMESPACE/FOLDER/PATH.json on the class path, by NAMESPACE:PATH. */
    public static Map<ResourceLocation, String> findData(String folder) {
        Map<ResourceLocation, String> out = new TreeMap<>();
        List<String> roots = new ArrayList<>(List.of(System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)));
        try {
            Enumeration<URL> urls = MinecraftServer.class.getClassLoader().getResources("data");
            while (urls.hasMoreElements()) {
                URL u = urls.nextElement();
                if (u.getProtocol().equals("file")) roots.add(Paths.get(u.toURI()).getParent().toString());
                else if (u.getProtocol().equals("jar")) roots.add(((JarURLConnection) u.openConnection()).getJarFileURL().getPath());
            }
        } catch (Exception ignored) { }
        for (String root : roots) {
            if (root.isEmpty()) continue;
            Path p = Paths.get(root);
            try {
                if (Files.isDirectory(p.resolve("data"))) {
                    try (Stream<Path> walk = Files.walk(p.resolve("data"))) {
                        for (Path f : (Iterable<Path>) walk::iterator) addData(out, folder, p.relativize(f).toString().replace('\\', '/'), () -> Files.readString(f));
                    }
                } else if (root.endsWith(".jar") && Files.isRegularFile(p)) {
                    try (JarFile jar = new JarFile(p.toFile())) {
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                            JarEntry je = en.nextElement();
                            addData(out, folder, je.getName(), () -> { try (InputStream in = jar.getInputStream(je)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); } });
                        }
                    }
                }
            } catch (IOException ignored) { }
        }
        return out;
    }

    private interface Reader { String read() throws IOException; }

    private static void addData(Map<ResourceLocation, String> out, String folder, String name, Reader reader) throws IOException {
        String[] parts = name.split("/", 4); // data, namespace, folder, path
        if (parts.length < 4 || !parts[0].equals("data") || !parts[2].equals(folder) || !parts[3].endsWith(".json")) return;
        ResourceLocation id = ResourceLocation.m_135820_(parts[1] + ":" + parts[3].substring(0, parts[3].length() - 5));
        if (id != null && !out.containsKey(id)) out.put(id, reader.read());
    }

    private static @Nullable String readResource(String name) {
        try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(name)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) { return null; }
    }

    public @Nullable ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); } // getLevel
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); } // overworld
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; } // getPlayerList
    public RegistryAccess m_206579_() { return registryAccess; } // registryAccess
    /**
     * Tasks only queue here and run after the END server tick event of the next tickServer, even
     * when execute is called during a tick; the game's running server runs a task at once when it
     * is called on the server's own thread.
     */
    public void execute(Runnable task) { tasks.add(task); }

    public void tickServer() { // one server tick, posting the tick events around each part
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : new ArrayList<>(levels.values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
    }

    public void saveAll() { for (ServerLevel level : levels.values()) level.m_8895_().m_78151_(); }

    /** A small JSON reader for the data files: objects, arrays, strings, numbers, booleans, null. */
    private static final class Json {
        private final String s; private int i;
        Json(String s) { this.s = s; }
        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new HashMap<>(); i++; ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) { ws(); String k = str(); ws(); i++; m.put(k, value()); ws(); if (s.charAt(i++) == '}') return m; }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>(); i++; ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) { l.add(value()); ws(); if (s.charAt(i++) == ']') return l; }
            }
            if (c == '"') return str();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            return Double.parseDouble(s.substring(st, i));
        }
        private String str() {
            StringBuilder b = new StringBuilder(); i++;
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) { case 'n' -> b.append('\n'); case 't' -> b.append('\t'); case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; } default -> b.append(e); }
            }
            return b.toString();
        }
        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    }
}
