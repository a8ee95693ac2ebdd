// Stand-in for Property (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name; private final Class<T> clazz; private final List<T> values;
    protected Property(String name, Class<T> clazz, List<T> values) { this.name = name; this.clazz = clazz; this.values = List.copyOf(values); }
    public String m_61708_() { return name; } // getName
    public Class<T> m_61709_() { return clazz; } // getValueClass
    public Collection<T> m_6908_() { return values; } // getPossibleValues
    public String m_6940_(T value) { return value instanceof Enum<?> e ? e.name().toLowerCase() : String.valueOf(value); } // getName(value)
    public boolean accepts(Object value) { return values.contains(value); }
    @Override public String toString() { return name + values; }
}
