// Stand-in for StateDefinition (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner; private final List<Property<?>> properties;
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private S first;
    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) { this.owner = owner; this.properties = List.copyOf(properties); this.factory = factory; }
    public O m_61091_() { return owner; } // getOwner
    public Collection<Property<?>> m_61092_() { return properties; } // getProperties
    public Property<?> m_61081_(String name) { for (Property<?> p : properties) if (p.m_61708_().equals(name)) return p; return null; } // getProperty
    public S m_61090_() { // any
        if (first == null) { Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(); for (Property<?> p : properties) m.put(p, p.m_6908_().iterator().next()); first = state(m); }
        return first;
    }
    public List<S> m_61056_() { // getPossibleStates
        List<Map<Property<?>, Comparable<?>>> maps = new ArrayList<>(); maps.add(new LinkedHashMap<>());
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> m : maps) for (Comparable<?> v : p.m_6908_()) { Map<Property<?>, Comparable<?>> c = new LinkedHashMap<>(m); c.put(p, v); next.add(c); }
            maps = next;
        }
        List<S> out = new ArrayList<>(); for (Map<Property<?>, Comparable<?>> m : maps) out.add(state(m)); return out;
    }
    /**
     * Here states are made on first request and cached by their value map, while the game builds
     * every combination when the definition is created.
     */
    public synchronized S state(Map<Property<?>, Comparable<?>> values) {
        if (!values.keySet().equals(new java.util.HashSet<>(properties))) throw new IllegalArgumentException("Properties " + values.keySet() + " do not match " + properties + " of " + owner);
        S s = states.get(values);
        if (s == null) { Map<Property<?>, Comparable<?>> copy = Collections.unmodifiableMap(new LinkedHashMap<>(values)); s = factory.apply(owner, copy); states.put(copy, s); }
        return s;
    }
    @Override public String toString() { return "StateDefinition{" + owner + ", " + properties + "}"; }

    public static class Builder<O, S> {
        private final O owner; private final List<Property<?>> properties = new ArrayList<>();
        public Builder(O owner) { this.owner = owner; }
        /**
         * Only duplicate names are rejected here, while the game also refuses property or value
         * names outside its allowed pattern and properties with fewer than two values.
         */
        public Builder<O, S> m_61104_(Property<?>... props) { // add
            for (Property<?> p : props) {
                for (Property<?> q : properties) if (q.m_61708_().equals(p.m_61708_())) throw new IllegalArgumentException(owner + " has property " + p.m_61708_() + " twice");
                properties.add(p);
            }
            return this;
        }
        public StateDefinition<O, S> m_61101_(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) { return new StateDefinition<>(owner, properties, factory); } // create
    }
}
