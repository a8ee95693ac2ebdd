// Stand-in for ForgeRegistries (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    // Registries by name, in the order their RegisterEvents fire (the game's order: sounds, effects, blocks, entities, items, ...).
    private static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect");
    public static final IForgeRegistry<Block> BLOCKS = make("block");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final IForgeRegistry<Item> ITEMS = make("item");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type");
    public static final IForgeRegistry<Attribute> ATTRIBUTES = make("attribute");

    private static <T> ForgeRegistry<T> make(String path) { return get(ResourceLocation.fromNamespaceAndPath("minecraft", path)); }

    // The registry of that name, made on first use (as for the creative tabs, which the mod reaches by a ResourceKey).
    @SuppressWarnings("unchecked")
    public static synchronized <T> ForgeRegistry<T> get(ResourceLocation name) {
        return (ForgeRegistry<T>) REGISTRIES.computeIfAbsent(name, ForgeRegistry::new);
    }

    public static synchronized List<ForgeRegistry<?>> all() { return new ArrayList<>(REGISTRIES.values()); }
}
