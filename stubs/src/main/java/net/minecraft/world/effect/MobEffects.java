// Stand-in for MobEffects (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect f_19596_ = reg("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0x7CAFC6).m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, Operation.MULTIPLY_TOTAL)); // MOVEMENT_SPEED
    public static final MobEffect f_19597_ = reg("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81).m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, Operation.MULTIPLY_TOTAL)); // MOVEMENT_SLOWDOWN
    public static final MobEffect f_19598_ = reg("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 0xD9C043).m_19472_(Attributes.f_22283_, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1, Operation.MULTIPLY_TOTAL)); // DIG_SPEED
    public static final MobEffect f_19599_ = reg("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217).m_19472_(Attributes.f_22283_, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1, Operation.MULTIPLY_TOTAL)); // DIG_SLOWDOWN
    public static final MobEffect f_19600_ = reg("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0x932423).m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, Operation.ADDITION)); // DAMAGE_BOOST
    /**
     * Instant health and instant damage are plain effects here and never heal or hurt, while the
     * game applies them once as instantaneous effects.
     */
    public static final MobEffect f_19601_ = reg("instant_health", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF82423)); // HEAL
    public static final MobEffect f_19602_ = reg("instant_damage", new MobEffect(MobEffectCategory.HARMFUL, 0x430A09)); // HARM
    public static final MobEffect f_19603_ = reg("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 0x22FF4C)); // JUMP
    public static final MobEffect f_19604_ = reg("nausea", new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A)); // CONFUSION
    public static final MobEffect f_19605_ = reg("regeneration", new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB)); // REGENERATION
    public static final MobEffect f_19606_ = reg("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x99453A)); // DAMAGE_RESISTANCE
    public static final MobEffect f_19607_ = reg("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0xE49A3A)); // FIRE_RESISTANCE
    public static final MobEffect f_19608_ = reg("water_breathing", new MobEffect(MobEffectCategory.BENEFICIAL, 0x2E5299)); // WATER_BREATHING
    public static final MobEffect f_19609_ = reg("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 0x7F8392)); // INVISIBILITY
    public static final MobEffect f_19610_ = reg("blindness", new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23)); // BLINDNESS
    public static final MobEffect f_19611_ = reg("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 0x1F1FA1)); // NIGHT_VISION
    public static final MobEffect f_19612_ = reg("hunger", new MobEffect(MobEffectCategory.HARMFUL, 0x587653)); // HUNGER
    public static final MobEffect f_19613_ = reg("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48).m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, Operation.ADDITION)); // WEAKNESS
    public static final MobEffect f_19614_ = reg("poison", new MobEffect(MobEffectCategory.HARMFUL, 0x4E9331)); // POISON
    public static final MobEffect f_19615_ = reg("wither", new MobEffect(MobEffectCategory.HARMFUL, 0x352A27)); // WITHER
    public static final MobEffect f_19616_ = reg("health_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF87D23).m_19472_(Attributes.f_22276_, "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", 4.0, Operation.ADDITION)); // HEALTH_BOOST
    /**
     * Absorption is plain here and adds no absorption amount, while the game's absorption effect
     * raises it when added and lowers it when removed.
     */
    public static final MobEffect f_19617_ = reg("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 0x2552A5)); // ABSORPTION
    public static final MobEffect f_19618_ = reg("saturation", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF82423)); // SATURATION
    public static final MobEffect f_19619_ = reg("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061)); // GLOWING
    public static final MobEffect f_19620_ = reg("levitation", new MobEffect(MobEffectCategory.HARMFUL, 0xCEFFFF)); // LEVITATION
    public static final MobEffect f_19621_ = reg("luck", new MobEffect(MobEffectCategory.BENEFICIAL, 0x339900).m_19472_(Attributes.f_22286_, "03C3C89D-7037-4B42-869F-B146BCB64D2E", 1.0, Operation.ADDITION)); // LUCK
    public static final MobEffect f_19590_ = reg("unluck", new MobEffect(MobEffectCategory.HARMFUL, 0xC0A44D).m_19472_(Attributes.f_22286_, "CC5AF142-2BD2-4215-B636-2605AED11727", -1.0, Operation.ADDITION)); // UNLUCK
    public static final MobEffect f_19591_ = reg("slow_falling", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFEFD1)); // SLOW_FALLING
    public static final MobEffect f_19592_ = reg("conduit_power", new MobEffect(MobEffectCategory.BENEFICIAL, 0x1DC2D1)); // CONDUIT_POWER
    public static final MobEffect f_19593_ = reg("dolphins_grace", new MobEffect(MobEffectCategory.BENEFICIAL, 0x88A3BE)); // DOLPHINS_GRACE
    public static final MobEffect f_19594_ = reg("bad_omen", new MobEffect(MobEffectCategory.NEUTRAL, 0x0B6138)); // BAD_OMEN
    public static final MobEffect f_19595_ = reg("hero_of_the_village", new MobEffect(MobEffectCategory.BENEFICIAL, 0x44FF44)); // HERO_OF_THE_VILLAGE
    public static final MobEffect f_216964_ = reg("darkness", new MobEffect(MobEffectCategory.HARMFUL, 0x292721)); // DARKNESS

    /**
     * Registration goes to the Forge effect registry as the class loads, whereas the game's class
     * registers into its built-in effect registry.
     */
    private static MobEffect reg(String id, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), effect);
        return effect;
    }
}
