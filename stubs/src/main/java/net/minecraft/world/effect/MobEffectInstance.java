// Stand-in for MobEffectInstance (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;
    private final MobEffect effect; private int duration, amplifier; private boolean ambient, visible, showIcon;
    public MobEffectInstance(MobEffect effect) { this(effect, 0, 0); }
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }
    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon); }
    public MobEffect m_19544_() { return effect; } // getEffect
    public int m_19557_() { return duration; } // getDuration
    public int m_19564_() { return amplifier; } // getAmplifier
    public boolean m_19571_() { return ambient; } // isAmbient
    public boolean m_19572_() { return visible; } // isVisible
    public boolean m_19575_() { return showIcon; } // showIcon
    public boolean m_267577_() { return duration == INFINITE_DURATION; } // isInfiniteDuration
    public boolean m_267633_(int ticks) { return !m_267577_() && duration <= ticks; } // endsWithin
    public String m_19576_() { return effect.m_19481_(); } // getDescriptionId
    /**
     * Unlike the game, keeps no hidden weaker instance when a stronger one replaces it, and adopts
     * any change of the ambient flag, which the game does only toward non-ambient or when level or
     * time changed.
     */
    public boolean m_19558_(MobEffectInstance other) { // update: a stronger or longer instance of the same effect wins
        boolean changed = false;
        if (other.amplifier > amplifier) { amplifier = other.amplifier; duration = other.duration; changed = true; }
        else if (other.amplifier == amplifier && longer(other.duration, duration)) { duration = other.duration; changed = true; }
        if (other.ambient != ambient) { ambient = other.ambient; changed = true; }
        if (other.visible != visible) { visible = other.visible; changed = true; }
        if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
        return changed;
    }
    private static boolean longer(int a, int b) { return b != INFINITE_DURATION && (a == INFINITE_DURATION || a > b); }
    /**
     * Never runs onExpire, unlike the game, which runs it when a hidden instance takes over.
     */
    public boolean m_19552_(LivingEntity entity, Runnable onExpire) { // tick: applies the effect on its ticks, counts down; false when it ran out
        if (m_267577_()) { if (effect.m_6584_(entity.f_19797_, amplifier)) effect.m_6742_(entity, amplifier); return true; }
        if (duration > 0) {
            if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
            duration--;
        }
        return duration > 0;
    }
    public CompoundTag m_19555_(CompoundTag tag) { // save
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        tag.m_128359_("forge:id", key == null ? "" : key.toString());
        tag.m_128405_("Amplifier", amplifier); tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient); tag.m_128379_("ShowParticles", visible); tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }
    public static MobEffectInstance m_19560_(CompoundTag tag) { // load
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("forge:id"));
        MobEffect effect = id == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(id);
        if (effect == null) return null;
        // Missing ShowParticles or ShowIcon load as false here, whereas the game defaults both to
        // true.
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"), tag.m_128471_("Ambient"), tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
    }
    @Override public int compareTo(MobEffectInstance o) { return Integer.compare(o.duration, duration); }
    @Override public boolean equals(Object o) { return o instanceof MobEffectInstance m && m.effect == effect && m.duration == duration && m.amplifier == amplifier && m.ambient == ambient; }
    @Override public int hashCode() { return (effect.hashCode() * 31 + duration) * 31 + amplifier; }
    @Override public String toString() { return m_19576_() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration; }
}
