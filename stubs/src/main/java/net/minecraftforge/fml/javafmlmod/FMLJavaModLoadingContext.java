// Stand-in for FMLJavaModLoadingContext (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private static final ThreadLocal<FMLJavaModLoadingContext> CURRENT = new ThreadLocal<>();
    private final String modId;
    private final IEventBus modEventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public FMLJavaModLoadingContext(String modId) { this.modId = modId; this.modEventBus = new EventBus(modId); }

    public static FMLJavaModLoadingContext get() { return CURRENT.get(); }
    /**
     * setCurrent exists only in this stub; Forge sets the context itself while it constructs the
     * mod, so get() here gives null on any thread where setCurrent was not called.
     */
    public static void setCurrent(FMLJavaModLoadingContext context) { if (context == null) CURRENT.remove(); else CURRENT.set(context); }

    public String getModId() { return modId; }
    public IEventBus getModEventBus() { return modEventBus; }
    public List<ModConfig> getConfigs() { return configs; }
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.add(new ModConfig(type, spec, modId)); }
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) { configs.add(new ModConfig(type, spec, modId, fileName)); }
}
