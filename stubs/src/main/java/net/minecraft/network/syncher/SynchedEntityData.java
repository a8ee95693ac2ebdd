// Stand-in for SynchedEntityData (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity; private final Map<Integer, Object> values = new HashMap<>();
    public SynchedEntityData(Entity entity) { this.entity = entity; }
    /**
     * Ids come from one counter shared by every owner class here, while the game numbers them per
     * entity class hierarchy and rejects ids above 254.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) { return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer); } // defineId
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { // define
        if (values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        values.put(key.m_135015_(), value);
    }
    public boolean m_135379_(EntityDataAccessor<?> key) { return values.containsKey(key.m_135015_()); } // hasItem
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { // get
        if (!values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for " + entity);
        return (T) values.get(key.m_135015_());
    }
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { // set
        if (!values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for " + entity);
        if (!Objects.equals(values.put(key.m_135015_(), value), value)) entity.m_7350_(key);
    }
}
