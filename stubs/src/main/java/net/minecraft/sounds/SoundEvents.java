// Stand-in for SoundEvents (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

// Vanilla sounds the mod names, registered as minecraft:<srg name> (their mapped names are not known here).
public class SoundEvents {
    public static final SoundEvent f_11668_ = reg("f_11668_");
    public static final SoundEvent f_11673_ = reg("f_11673_");
    public static final SoundEvent f_11675_ = reg("f_11675_");
    public static final SoundEvent f_11676_ = reg("f_11676_");
    public static final SoundEvent f_11678_ = reg("f_11678_");
    public static final SoundEvent f_11679_ = reg("f_11679_");
    public static final SoundEvent f_11705_ = reg("f_11705_");
    public static final SoundEvent f_11736_ = reg("f_11736_");
    public static final SoundEvent f_11737_ = reg("f_11737_");
    public static final SoundEvent f_11738_ = reg("f_11738_");
    public static final SoundEvent f_11739_ = reg("f_11739_");
    public static final SoundEvent f_11757_ = reg("f_11757_");
    public static final SoundEvent f_11852_ = reg("f_11852_");
    public static final SoundEvent f_11859_ = reg("f_11859_");
    public static final SoundEvent f_11860_ = reg("f_11860_");
    public static final SoundEvent f_11867_ = reg("f_11867_");
    public static final SoundEvent f_11871_ = reg("f_11871_");
    public static final SoundEvent f_11874_ = reg("f_11874_");
    public static final SoundEvent f_11887_ = reg("f_11887_");
    public static final SoundEvent f_11913_ = reg("f_11913_");
    public static final SoundEvent f_11928_ = reg("f_11928_");
    public static final SoundEvent f_11932_ = reg("f_11932_");
    public static final SoundEvent f_11983_ = reg("f_11983_");
    public static final SoundEvent f_12049_ = reg("f_12049_");
    public static final SoundEvent f_12052_ = reg("f_12052_");
    public static final SoundEvent f_12057_ = reg("f_12057_");
    public static final SoundEvent f_12089_ = reg("f_12089_");
    public static final SoundEvent f_12090_ = reg("f_12090_");
    public static final SoundEvent f_12312_ = reg("f_12312_");
    public static final SoundEvent f_12316_ = reg("f_12316_");
    public static final SoundEvent f_12317_ = reg("f_12317_");
    public static final SoundEvent f_12346_ = reg("f_12346_");
    public static final SoundEvent f_12556_ = reg("f_12556_");
    public static final SoundEvent f_12558_ = reg("f_12558_");
    public static final SoundEvent f_144243_ = reg("f_144243_");
    public static final SoundEvent f_215771_ = reg("f_215771_");
    public static final SoundEvent f_215772_ = reg("f_215772_");
    private static SoundEvent reg(String name) { ResourceLocation id = new ResourceLocation("minecraft", name); SoundEvent e = SoundEvent.m_262824_(id); ForgeRegistries.SOUND_EVENTS.register(id, e); return e; }
}
