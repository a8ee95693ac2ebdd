// Stand-in for AttributeSupplier (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;
    public AttributeSupplier(Map<Attribute, Double> baseValues) { this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues)); }
    public Map<Attribute, Double> baseValues() { return baseValues; }
    public boolean m_22258_(Attribute a) { return baseValues.containsKey(a); } // hasAttribute
    public double m_22245_(Attribute a) { // getBaseValue
        Double v = baseValues.get(a);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return v;
    }
    public double m_22247_(Attribute a) { return m_22245_(a); } // getValue
    public static Builder m_22244_() { return new Builder(); } // builder
    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();
        public Builder() {}
        public Builder(AttributeSupplier from) { values.putAll(from.baseValues); }
        public Builder m_22266_(Attribute a) { values.put(a, a.m_22082_()); return this; } // add
        public Builder m_22268_(Attribute a, double value) { values.put(a, value); return this; } // add
        /**
         * The builder stays usable after build, while the game's builder refuses further adds.
         */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); } // build
    }
}
