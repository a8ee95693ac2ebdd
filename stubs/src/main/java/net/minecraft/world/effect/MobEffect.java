// Stand-in for MobEffect (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category; private final int color;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();
    private String descriptionId;
    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) { // addAttributeModifier
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect modifier", amount, operation));
        return this;
    }
    public Map<Attribute, AttributeModifier> m_19485_() { return modifiers; } // getAttributeModifiers
    public double m_7048_(int amplifier, AttributeModifier m) { return m.m_22218_() * (amplifier + 1); } // getAttributeModifierValue
    public void m_6386_(LivingEntity entity, int amplifier) { // removeAttributeModifiers
        for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
            AttributeInstance inst = entity.m_21051_(e.getKey());
            if (inst != null) inst.m_22130_(e.getValue());
        }
    }
    public void m_6385_(LivingEntity entity, int amplifier) { // addAttributeModifiers
        for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
            AttributeInstance inst = entity.m_21051_(e.getKey());
            if (inst == null) continue;
            AttributeModifier m = e.getValue();
            inst.m_22130_(m);
            inst.m_22125_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier, m_7048_(amplifier, m), m.m_22217_()));
        }
    }
    public boolean m_6584_(int duration, int amplifier) { // isDurationEffectTick
        int interval = this == MobEffects.f_19605_ ? 50 : this == MobEffects.f_19614_ ? 25 : this == MobEffects.f_19615_ ? 40 : this == MobEffects.f_19612_ ? 1 : 0;
        if (interval == 0) return false;
        int k = interval >> amplifier;
        return k <= 0 || duration % k == 0;
    }
    public void m_6742_(LivingEntity entity, int amplifier) { // applyEffectTick
        // Wither damage here uses the magic source, where the game uses its wither source, and
        // hunger does nothing on its tick, while in the game it adds exhaustion to a player.
        if (this == MobEffects.f_19605_) { if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F); }
        else if (this == MobEffects.f_19614_) { if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F); }
        else if (this == MobEffects.f_19615_) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
    }
    /**
     * Always false here, so instant health and instant damage act as lasting effects, while in the
     * game those two are instantaneous.
     */
    public boolean m_8093_() { return false; } // isInstantenous
    public String m_19481_() { // getDescriptionId
        if (descriptionId == null) {
            ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(this);
            if (key == null) return "effect.unregistered";
            descriptionId = "effect." + key.m_135827_() + "." + key.m_135815_();
        }
        return descriptionId;
    }
    public Component m_19482_() { return Component.m_237115_(m_19481_()); } // getDisplayName
    public MobEffectCategory m_19483_() { return category; } // getCategory
    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; } // isBeneficial
    public int m_19484_() { return color; } // getColor
    @Override public String toString() { return m_19481_(); }
}
