// Stand-in for DimensionDataStorage (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>(); // what save() wrote, read back by the loader
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) { // computeIfAbsent
        SavedData d = cache.get(name);
        if (d == null) { CompoundTag tag = saved.get(name); d = tag != null ? loader.apply(tag.m_6426_()) : factory.get(); cache.put(name, d); }
        return (T) d;
    }
    public void m_78151_() { cache.forEach((name, d) -> { if (d.m_77764_()) { saved.put(name, d.m_7176_(new CompoundTag())); d.m_77760_(false); } }); } // save
    public void reload() { m_78151_(); cache.clear(); }
}
