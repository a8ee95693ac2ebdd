// Stand-in for ParticleTypes (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.core.particles;

// Vanilla particle types the mod names, under their vanilla ids (drawing is not rebuilt).
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("minecraft:flame"); // FLAME
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("minecraft:soul_fire_flame"); // SOUL_FIRE_FLAME
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("minecraft:portal"); // PORTAL
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:smoke"); // SMOKE
    public static final SimpleParticleType f_123765_ = new SimpleParticleType("minecraft:squid_ink"); // SQUID_INK
    public static final SimpleParticleType f_123771_ = new SimpleParticleType("minecraft:witch"); // WITCH
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("minecraft:reverse_portal"); // REVERSE_PORTAL
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("minecraft:cloud"); // CLOUD
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("minecraft:crit"); // CRIT
    public static final SimpleParticleType f_123808_ = new SimpleParticleType("minecraft:enchanted_hit"); // ENCHANTED_HIT
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("minecraft:end_rod"); // END_ROD
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("minecraft:explosion_emitter"); // EXPLOSION_EMITTER
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("minecraft:explosion"); // EXPLOSION
    public static final SimpleParticleType f_276452_ = new SimpleParticleType("minecraft:cherry_leaves"); // CHERRY_LEAVES
}
