/*
 * Declares the mod's status effects and queues each one on a single deferred register, EFFECTS,
 * which builds them only after register(bus) has attached it to an event bus and registration
 * runs. Most effects are SimpleEffect instances that never tick and act only through attribute
 * modifiers added by chained addAttributeModifier calls; those without modifiers have no behaviour
 * of their own here. CITADEL_BURN is the one TickingEffect: its m_6584_ picks the ticks to act on,
 * and its m_6742_ forwards to onTick only when the entity's m_9236_().f_46443_ is false.
 */
package com.obbemex.rickportal.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Все MobEffect'ы мода на встроенных атрибутах Minecraft.
 */
public class ModEffects {
    /**
     * Every RegistryObject below comes from this register under the namespace "rickportal". Each
     * lambda is only a supplier, so the effect objects are created when the register fires, not
     * when the class loads.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "rickportal");

    /**
     * Each modifier gets its own UUID string, and every one in this file differs. MULTIPLY_TOTAL
     * scales the final attribute value by 1 + amount, so -0.18 leaves 82% and a value of 0.10
     * becomes 0.082. ADDITION adds the amount directly, here -1.5.
     */
    public static final RegistryObject<MobEffect> PORTAL_SICKNESS = EFFECTS.register("portal_sickness",
            () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x3A0F54)
                    .addAttributeModifier(Attributes.f_22279_, "1d4b7a90-5c22-4f18-9a63-0c7e5b1d8f31",
                            -0.18, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .addAttributeModifier(Attributes.f_22281_, "2e5c8ba1-6d33-4029-ab74-1d8f6c2e9042",
                            -1.5, AttributeModifier.Operation.ADDITION));

    /**
     * Beneficial counterpart with three modifiers: +0.10 MULTIPLY_TOTAL gives f_22279_ a factor of
     * 1.10, f_22281_ gains a flat 1.5, and f_22283_ gets a factor of 1.08.
     */
    public static final RegistryObject<MobEffect> EVIL_INTELLECT = EFFECTS.register("evil_intellect",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xE8C41A)
                    .addAttributeModifier(Attributes.f_22279_, "6b1c8f2e-9d4a-4c3b-a1f0-2e8d7c6b5a49",
                            0.10, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .addAttributeModifier(Attributes.f_22281_, "7c2d9e3f-0e5b-5d4c-b2a1-3f9e8d7c6b50",
                            1.5, AttributeModifier.Operation.ADDITION)
                    .addAttributeModifier(Attributes.f_22283_, "8d3eaf40-1f6c-6e5d-c3b2-4a0f9e8d7c61",
                            0.08, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /**
     * Combines a flat -6.0 on f_22284_ with a factor of 0.92 on f_22279_.
     */
    public static final RegistryObject<MobEffect> CITADEL_MARK = EFFECTS.register("citadel_mark",
            () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0xC23BD8)
                    .addAttributeModifier(Attributes.f_22284_, "3f6d9cb2-7e44-4130-bc85-2e907d3fa153",
                            -6.0, AttributeModifier.Operation.ADDITION)
                    .addAttributeModifier(Attributes.f_22279_, "4a7e0dc3-8f55-4241-cd96-3fa18e40b264",
                            -0.08, AttributeModifier.Operation.MULTIPLY_TOTAL));

    /** Магический урон раз в 15 тиков, растёт с уровнем эффекта. */
    public static final RegistryObject<MobEffect> CITADEL_BURN = EFFECTS.register("citadel_burn",
            () -> new TickingEffect(MobEffectCategory.HARMFUL, 0xFFD21E, 15) {
                // Runs only through TickingEffect.m_6742_, so only where f_46443_ is false and
                // only on ticks where the remaining duration is a multiple of 15.
                @Override protected void onTick(net.minecraft.world.entity.LivingEntity e, int amp) {
                    // Damage is 1 plus the amplifier, so amplifier 0 deals 1.0 and amplifier 2
                    // deals 3.0, using the source returned by m_269291_().m_269425_().
                    e.m_6469_(e.m_269291_().m_269425_(), 1.0F + amp);
                }
            });

    /**
     * Both MULTIPLY_TOTAL amounts leave little of each value: -0.85 keeps 15% of f_22279_ and -0.9
     * keeps 10% of f_22283_, while f_22278_ gains a flat 1.0.
     */
    public static final RegistryObject<MobEffect> NEURAL_STUN = EFFECTS.register("neural_stun",
            () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x66CCFF)
                    .addAttributeModifier(Attributes.f_22279_, "5b8f1ed4-9066-4352-de07-40b29f51c375",
                            -0.85, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .addAttributeModifier(Attributes.f_22283_, "6c902fe5-a177-5463-ef18-51c3a062d486",
                            -0.9, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .addAttributeModifier(Attributes.f_22278_, "7d0130f6-b288-6574-f029-62d4b173e597",
                            1.0, AttributeModifier.Operation.ADDITION));

    public static final RegistryObject<MobEffect> DOMINION = EFFECTS.register("dominion",
            () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x8B1A1A)
                    .addAttributeModifier(Attributes.f_22279_, "8e124107-c399-7685-013a-73e5c284f6a8",
                            -0.12, AttributeModifier.Operation.MULTIPLY_TOTAL));

    /**
     * Factor 1.35 on f_22279_, so a value of 0.10 becomes 0.135.
     */
    public static final RegistryObject<MobEffect> PHASE_CLOAK = EFFECTS.register("phase_cloak",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x8899AA)
                    .addAttributeModifier(Attributes.f_22279_, "9f235218-d4aa-8796-124b-84f6d39507b9",
                            0.35, AttributeModifier.Operation.MULTIPLY_TOTAL));

    public static final RegistryObject<MobEffect> ZERO_G = EFFECTS.register("zero_g",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x7AD7FF)
                    .addAttributeModifier(Attributes.f_22279_, "a0346329-e5bb-98a7-235c-9507e4a618ca",
                            0.12, AttributeModifier.Operation.MULTIPLY_TOTAL));

    public static final RegistryObject<MobEffect> COMBAT_PROTOCOL = EFFECTS.register("combat_protocol",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xD4A017)
                    .addAttributeModifier(Attributes.f_22284_, "c256854b-07dd-bac9-457e-b72906c83aec",
                            2.0, AttributeModifier.Operation.ADDITION)
                    .addAttributeModifier(Attributes.f_22281_, "d367965c-18ee-cbda-568f-c83a17d94bfd",
                            1.0, AttributeModifier.Operation.ADDITION)
                    .addAttributeModifier(Attributes.f_22278_, "e478a76d-29ff-dceb-6790-d94b28ea5c0e",
                            0.15, AttributeModifier.Operation.ADDITION));

    /**
     * Has no modifiers and no ticking, so within this file its only result is being present on an
     * entity; the same holds for the other modifier-free effects below.
     */
    public static final RegistryObject<MobEffect> JET_FLIGHT = EFFECTS.register("jet_flight",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xFF6A20));

    public static final RegistryObject<MobEffect> OVERDRIVE = EFFECTS.register("overdrive",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xE6B800)
                    .addAttributeModifier(Attributes.f_22279_, "f589b87e-3a00-edfc-78a1-ea5c39fb6d1f",
                            0.18, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .addAttributeModifier(Attributes.f_22281_, "06a0c98f-4b11-fe0d-89b2-fb6d40ac7e20",
                            3.0, AttributeModifier.Operation.ADDITION));

    public static final RegistryObject<MobEffect> EYE_HACK = EFFECTS.register("eye_hack",
            () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x9B5CFF)
                    .addAttributeModifier(Attributes.f_22279_, "17b1da90-5c22-4f01-9a11-0c7e5b1d8f40",
                            0.08, AttributeModifier.Operation.MULTIPLY_TOTAL));

    public static final RegistryObject<MobEffect> PALM_LASER = EFFECTS.register("palm_laser",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xFFE14A));

    public static final RegistryObject<MobEffect> CURVE_BREACH = EFFECTS.register("curve_breach",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xE6B800));

    /**
     * The largest flat cut in this file: -8.0 added to f_22284_.
     */
    public static final RegistryObject<MobEffect> OMEGA_MARK = EFFECTS.register("omega_mark",
            () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0xFFAA00)
                    .addAttributeModifier(Attributes.f_22284_, "28c2eb91-6d33-5012-ab22-1d8f6c2e9051",
                            -8.0, AttributeModifier.Operation.ADDITION));

    public static final RegistryObject<MobEffect> ENERGY_SHIELD = EFFECTS.register("energy_shield",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x55E0FF));

    public static final RegistryObject<MobEffect> DRIFT = EFFECTS.register("drift",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x66E7FF));

    public static final RegistryObject<MobEffect> TIME_STOP = EFFECTS.register("time_stop",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x9B5CFF));

    public static final float MARK_DAMAGE_BONUS = 1.45f;

    /**
     * Must be called with an event bus before registration happens. Until then, the suppliers
     * above never run and the RegistryObject fields cannot be resolved.
     */
    public static void register(IEventBus bus) {
        EFFECTS.register(bus);
    }

    /** Базовый эффект без тиков; атрибут-модификаторы задаются цепочкой вызовов. */
    public static class SimpleEffect extends MobEffect {
        public SimpleEffect(MobEffectCategory cat, int color) {
            super(cat, color);
        }

        /**
         * Returning false for every duration and amplifier keeps the inherited per-tick method
         * from being triggered, so a SimpleEffect acts only through its attribute modifiers.
         */
        @Override
        public boolean m_6584_(int duration, int amplifier) {
            return false;
        }

        // Обёртка для цепочки вызовов: возвращает SimpleEffect вместо MobEffect.
        public SimpleEffect addAttributeModifier(Attribute attr,
                                                 String uuid, double amount,
                                                 AttributeModifier.Operation op) {
            // Calls the parent's m_19472_ directly rather than the override below, so the two
            // methods don't call each other endlessly. Returning this keeps the chain typed as
            // SimpleEffect.
            super.m_19472_(attr, uuid, amount, op);
            return this;
        }

        /**
         * Sends callers that hold a plain MobEffect reference through the same path, so both entry
         * points register modifiers identically.
         */
        @Override
        public MobEffect m_19472_(Attribute attribute, String uuid, double amount,
                                  AttributeModifier.Operation operation) {
            return addAttributeModifier(attribute, uuid, amount, operation);
        }
    }

    /**
     * Эффект, срабатывающий раз в interval тиков ({@code duration % interval == 0}).
     * {@link #onTick} вызывается только на сервере.
     */
    public abstract static class TickingEffect extends MobEffect {
        /**
         * Number of ticks between onTick calls; the constructor makes it at least 1.
         */
        private final int interval;

        protected TickingEffect(MobEffectCategory cat, int color, int interval) {
            super(cat, color);
            // Clamping prevents a modulo by zero in m_6584_, which would throw an
            // ArithmeticException, and turns an input of 0 or less into every tick.
            this.interval = Math.max(1, interval);
        }

        /** Единичная операция тика — серверный контекст. */
        protected abstract void onTick(net.minecraft.world.entity.LivingEntity entity, int amplifier);

        @Override
        public boolean m_6584_(int duration, int amplifier) {
            // Fires when the remaining duration is a multiple of interval. With interval 15 and 40
            // ticks left, it fires at 30 and 15 but not at 40.
            return duration % interval == 0;
        }

        @Override
        public void m_6742_(net.minecraft.world.entity.LivingEntity entity, int amplifier) {
            // Skips onTick whenever the entity's m_9236_().f_46443_ is true, which keeps onTick on
            // the server side as the class documentation states.
            if (!entity.m_9236_().f_46443_) onTick(entity, amplifier);
        }
    }
}
