// Stand-in for AttributeInstance (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute; private double baseValue; private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Runnable onDirty;
    public AttributeInstance(Attribute attribute, double baseValue, Runnable onDirty) { this.attribute = attribute; this.baseValue = baseValue; this.onDirty = onDirty; }
    public Attribute m_22099_() { return attribute; } // getAttribute
    public double m_22115_() { return baseValue; } // getBaseValue
    public void m_22100_(double value) { if (value != baseValue) { baseValue = value; dirty(); } } // setBaseValue
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); } // getModifier
    public boolean m_22109_(AttributeModifier m) { return modifiers.containsKey(m.m_22209_()); } // hasModifier
    public Collection<AttributeModifier> m_22122_() { return new ArrayList<>(modifiers.values()); } // getModifiers
    public void m_22118_(AttributeModifier m) { add(m); } // addTransientModifier
    /**
     * Permanent and transient modifiers share one map here, unlike the game, which keeps permanent
     * ones apart so that only they are saved.
     */
    public void m_22125_(AttributeModifier m) { add(m); } // addPermanentModifier
    private void add(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        dirty();
    }
    public void m_22130_(AttributeModifier m) { m_22120_(m.m_22209_()); } // removeModifier
    public void m_22120_(UUID id) { if (modifiers.remove(id) != null) dirty(); } // removeModifier
    public boolean m_22127_(UUID id) { boolean had = modifiers.remove(id) != null; if (had) dirty(); return had; } // removePermanentModifier
    public void m_22132_() { modifiers.clear(); dirty(); } // removeModifiers
    public double m_22135_() { // getValue: base + additions, then multiply-base, then each multiply-total
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) v += m.m_22218_();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1.0 + m.m_22218_();
        return attribute.m_6740_(r);
    }
    private void dirty() { if (onDirty != null) onDirty.run(); }
}
