// Stand-in for ParticleTypes (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.core.particles;

// Vanilla particle types the mod names (drawing is not rebuilt; ids are their srg names).
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("minecraft:f_123744_");
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("minecraft:f_123745_");
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("minecraft:f_123760_");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:f_123762_");
    public static final SimpleParticleType f_123765_ = new SimpleParticleType("minecraft:f_123765_");
    public static final SimpleParticleType f_123771_ = new SimpleParticleType("minecraft:f_123771_");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("minecraft:f_123789_");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("minecraft:f_123796_");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("minecraft:f_123797_");
    public static final SimpleParticleType f_123808_ = new SimpleParticleType("minecraft:f_123808_");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("minecraft:f_123810_");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("minecraft:f_123812_");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("minecraft:f_123813_");
    public static final SimpleParticleType f_276452_ = new SimpleParticleType("minecraft:f_276452_");
}
