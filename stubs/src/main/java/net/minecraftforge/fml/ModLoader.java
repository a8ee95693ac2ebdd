// Stand-in for Forge's ModLoader (the game and its libraries are not available here): finds and loads the mod as Forge does.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    // One loaded mod: its instance, its context (mod bus, configs) and what its client registration events collected.
    public static final class LoadedMod {
        public final String modId;
        public final Object instance;
        public final FMLJavaModLoadingContext context;
        public final List<Class<?>> subscribers = new ArrayList<>();
        public int keyMappings, overlays, entityRenderers, blockEntityRenderers, layerDefinitions;
        LoadedMod(String modId, Object instance, FMLJavaModLoadingContext context) { this.modId = modId; this.instance = instance; this.context = context; }
    }

    private static final List<LoadedMod> MODS = new ArrayList<>();
    private static boolean loaded;

    public static synchronized boolean isLoaded() { return loaded; }
    public static synchronized List<LoadedMod> mods() { return Collections.unmodifiableList(MODS); }

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        Set<String> modClasses = new TreeSet<>(), subscriberClasses = new TreeSet<>();
        scanClassPath(modClasses, subscriberClasses);
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : subscriberClasses) {
            Class<?> c = classOrNull(name, loader);
            if (c != null && c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
        }
        for (String name : modClasses) {
            Class<?> c = classOrNull(name, loader);
            if (c != null && c.isAnnotationPresent(Mod.class)) MODS.add(construct(c, subscribers));
        }
        if (MODS.isEmpty()) throw new IllegalStateException("No @Mod class found on the class path");

        for (ForgeRegistry<?> registry : ForgeRegistries.all()) postAll(new RegisterEvent(registry));
        for (LoadedMod mod : MODS) for (ModConfig config : mod.context.getConfigs()) {
            // Every config, SERVER ones included, is read once from config/ here, whereas Forge
            // loads SERVER configs from the world's serverconfig folder when a server starts.
            try { config.getSpec().load(Paths.get("config", config.getFileName())); }
            catch (IOException e) { throw new IllegalStateException("Cannot read config " + config.getFileName(), e); }
        }
        postSetup(new FMLCommonSetupEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) postSetup(new FMLClientSetupEvent());
        postAll(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        if (FMLEnvironment.dist == Dist.CLIENT) fireClientRegistration();
    }

    private static void fireClientRegistration() {
        Minecraft mc = Minecraft.m_91087_();
        for (LoadedMod mod : MODS) {
            RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
            mod.context.getModEventBus().post(keys);
            mod.keyMappings = keys.mappings.size();
        }
        for (LoadedMod mod : MODS) {
            EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
            mod.context.getModEventBus().post(layers);
            mod.layerDefinitions = layers.layers.size();
        }
        for (LoadedMod mod : MODS) {
            int entities = mc.entityRendererProviders.size(), blockEntities = mc.blockEntityRendererProviders.size();
            mod.context.getModEventBus().post(new EntityRenderersEvent.RegisterRenderers());
            mod.entityRenderers = mc.entityRendererProviders.size() - entities;
            mod.blockEntityRenderers = mc.blockEntityRendererProviders.size() - blockEntities;
        }
        postAll(new EntityRenderersEvent.AddLayers());
        for (LoadedMod mod : MODS) {
            RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent(mod.modId);
            mod.context.getModEventBus().post(overlays);
            mod.overlays = overlays.overlays.size();
        }
    }

    private static void postAll(Event event) { for (LoadedMod mod : MODS) mod.context.getModEventBus().post(event); }

    /**
     * Forge hands these events to the mods in parallel on worker threads. Here each mod bus gets
     * the event in turn on the calling thread, and the queued work runs afterwards.
     */
    private static void postSetup(ParallelDispatchEvent event) { postAll(event); event.runEnqueuedWork(); }

    private static LoadedMod construct(Class<?> modClass, List<Class<?>> subscribers) {
        String modId = modClass.getAnnotation(Mod.class).value();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        FMLJavaModLoadingContext.setCurrent(context);
        try {
            Object instance = newInstance(modClass, context);
            LoadedMod mod = new LoadedMod(modId, instance, context);
            for (Class<?> c : subscribers) {
                Mod.EventBusSubscriber ann = c.getAnnotation(Mod.EventBusSubscriber.class);
                String owner = ann.modid().isEmpty() ? modId : ann.modid();
                if (!owner.equals(modId) || !Arrays.asList(ann.value()).contains(FMLEnvironment.dist)) continue;
                IEventBus bus = ann.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS;
                bus.register(c);
                mod.subscribers.add(c);
            }
            return mod;
        } finally {
            FMLJavaModLoadingContext.setCurrent(null);
        }
    }

    private static Object newInstance(Class<?> modClass, FMLJavaModLoadingContext context) {
        try {
            for (Constructor<?> ctor : modClass.getDeclaredConstructors()) {
                Class<?>[] ps = ctor.getParameterTypes();
                Object[] args;
                if (ps.length == 1 && ps[0] == FMLJavaModLoadingContext.class) args = new Object[]{context};
                else if (ps.length == 1 && ps[0] == IEventBus.class) args = new Object[]{context.getModEventBus()};
                else if (ps.length == 0) args = new Object[0];
                else continue;
                ctor.setAccessible(true);
                return ctor.newInstance(args);
            }
            throw new IllegalStateException("Mod class " + modClass.getName() + " has no constructor Forge can call");
        } catch (InvocationTargetException e) {
            // Forge gathers a failed mod construction as a loading error and reports all failures
            // together, whereas here the first failure throws IllegalStateException at once.
            throw new IllegalStateException("Failed to create mod instance of " + modClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to create mod instance of " + modClass.getName(), e);
        }
    }

    private static Class<?> classOrNull(String name, ClassLoader loader) {
        try { return Class.forName(name, false, loader); } catch (ClassNotFoundException | LinkageError e) { return null; }
    }

    // Every class-path entry (directories and jars, with the jars' manifest Class-Path), looking for classes that carry
    // @Mod or @Mod.EventBusSubscriber: their class files name the annotation, which is checked again once loaded.
    private static void scanClassPath(Set<String> modClasses, Set<String> subscriberClasses) {
        // Forge treats only jars and folders carrying META-INF/mods.toml as mods and reads their
        // annotations with ASM. Here any class-path entry counts, and a class qualifies when its
        // bytes contain the annotation descriptor.
        Deque<Path> todo = new ArrayDeque<>();
        for (String e : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!e.isEmpty()) todo.add(Paths.get(e).toAbsolutePath().normalize());
        // a launcher that runs the game in its own class loader (mvn exec:java) leaves java.class.path to itself: ask the loader
        for (ClassLoader cl = ModLoader.class.getClassLoader(); cl != null; cl = cl.getParent())
            if (cl instanceof URLClassLoader ucl) for (URL u : ucl.getURLs()) addFileUrl(todo, u);
        try {
            for (Enumeration<URL> roots = ModLoader.class.getClassLoader().getResources(""); roots.hasMoreElements(); ) addFileUrl(todo, roots.nextElement());
        } catch (IOException ignored) { }
        Set<Path> seen = new LinkedHashSet<>();
        while (!todo.isEmpty()) {
            Path entry = todo.poll();
            if (!seen.add(entry)) continue;
            try {
                if (Files.isDirectory(entry)) {
                    try (Stream<Path> walk = Files.walk(entry)) {
                        for (Path f : (Iterable<Path>) walk::iterator) {
                            String rel = entry.relativize(f).toString().replace(File.separatorChar, '/');
                            if (rel.endsWith(".class") && Files.isRegularFile(f)) classify(rel, Files.readAllBytes(f), modClasses, subscriberClasses);
                        }
                    }
                } else if (Files.isRegularFile(entry) && entry.toString().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(entry.toFile())) {
                        Manifest mf = jar.getManifest();
                        String cp = mf == null ? null : mf.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
                        if (cp != null) for (String ref : cp.trim().split("\\s+")) {
                            try { todo.add(Paths.get(entry.getParent().toUri().resolve(ref)).toAbsolutePath().normalize()); }
                            catch (RuntimeException ignored) { }
                        }
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                            JarEntry je = en.nextElement();
                            if (!je.getName().endsWith(".class") || je.getName().startsWith("META-INF/")) continue;
                            try (InputStream in = jar.getInputStream(je)) { classify(je.getName(), in.readAllBytes(), modClasses, subscriberClasses); }
                        }
                    }
                }
            } catch (IOException e) {
                System.err.println("[ModLoader] cannot scan " + entry + ": " + e);
            }
        }
    }

    private static void addFileUrl(Deque<Path> todo, URL url) {
        try { if (url.getProtocol().equals("file")) todo.add(Paths.get(url.toURI()).toAbsolutePath().normalize()); }
        catch (Exception ignored) { }
    }

    private static void classify(String path, byte[] bytes, Set<String> modClasses, Set<String> subscriberClasses) {
        if (path.endsWith("module-info.class") || path.endsWith("package-info.class")) return;
        String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (text.contains(MOD_DESC)) modClasses.add(name);
        if (text.contains(SUBSCRIBER_DESC)) subscriberClasses.add(name);
    }
}
