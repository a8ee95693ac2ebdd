/*
 * Declares a Forge common config schema for seven abilities, each in its own section with a cost,
 * a cooldown and its own tuning values. The static initializer drives one builder in order. Each
 * push opens a named section, and the define calls inside it register keys with a default and, for
 * ranged values, an inclusive minimum and maximum. Pop then closes the section. The handles go
 * into the public static fields, and the finished spec is exposed as COMMON_SPEC so it can be
 * registered as the common config.
 */
package com.obbemex.rickportal.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Центральный конфиг перков (Forge common config).
 * Секции — по способностям.
 */
public final class ModConfig {

    /**
     * Built last from the same builder as every handle below, so it describes all seven sections.
     */
    public static final ForgeConfigSpec COMMON_SPEC;

    // ── Citadel Override ──
    public static final ForgeConfigSpec.IntValue OVERRIDE_COST;
    public static final ForgeConfigSpec.IntValue OVERRIDE_COOLDOWN;
    public static final ForgeConfigSpec.IntValue OVERRIDE_LIFETIME;
    public static final ForgeConfigSpec.IntValue OVERRIDE_MAX_DRONES;
    public static final ForgeConfigSpec.BooleanValue OVERRIDE_RECALL_ON_RECAST;

    // ── Calculated Exit ──
    public static final ForgeConfigSpec.IntValue EXIT_COST;
    public static final ForgeConfigSpec.IntValue EXIT_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue EXIT_DISTANCE;
    public static final ForgeConfigSpec.IntValue EXIT_IFRAMES;
    public static final ForgeConfigSpec.IntValue EXIT_DECOY_LIFETIME;
    public static final ForgeConfigSpec.BooleanValue EXIT_PVP;

    // ── Shahed ──
    public static final ForgeConfigSpec.IntValue SHAHED_COST;
    public static final ForgeConfigSpec.IntValue SHAHED_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue SHAHED_SPEED;
    public static final ForgeConfigSpec.DoubleValue SHAHED_RADIUS;
    public static final ForgeConfigSpec.IntValue SHAHED_LIFETIME;

    // ── Finger Stun ──
    public static final ForgeConfigSpec.IntValue FINGER_STUN_COST;
    public static final ForgeConfigSpec.IntValue FINGER_STUN_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue FINGER_STUN_RANGE;

    // ── Gun Hijack ──
    public static final ForgeConfigSpec.IntValue HIJACK_COST;
    public static final ForgeConfigSpec.IntValue HIJACK_COOLDOWN;
    public static final ForgeConfigSpec.IntValue HIJACK_USES;
    public static final ForgeConfigSpec.IntValue HIJACK_DURATION;

    // ── Back-Rack ──
    public static final ForgeConfigSpec.IntValue BACK_RACK_COST;
    public static final ForgeConfigSpec.IntValue BACK_RACK_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue BACK_RACK_RANGE;
    public static final ForgeConfigSpec.DoubleValue BACK_RACK_DAMAGE;
    public static final ForgeConfigSpec.IntValue BACK_RACK_STUN;

    // ── Overdrive ──
    public static final ForgeConfigSpec.IntValue OVERDRIVE_COST;
    public static final ForgeConfigSpec.IntValue OVERDRIVE_COOLDOWN;

    /**
     * Private constructor blocks instantiation; the class holds only static state.
     */
    private ModConfig() {}

    static {
        // One builder collects every section; push and pop calls must stay balanced or later keys
        // end up in the wrong section.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("citadel_override");
        // Arguments are key, default, minimum and maximum; here cost defaults to 40 within 1 to
        // 100. Keys such as cost and cooldownTicks repeat across sections and stay distinct only
        // through the enclosing section name.
        OVERRIDE_COST = b.defineInRange("cost", 40, 1, 100);
        // Tick values follow the game's 20 ticks per second, so the default 240 is 12 seconds and
        // the range runs from 1 second to 7200 ticks, which is 6 minutes.
        OVERRIDE_COOLDOWN = b.defineInRange("cooldownTicks", 240, 20, 7200);
        OVERRIDE_LIFETIME = b.defineInRange("droneLifetimeTicks", 600, 100, 7200);
        OVERRIDE_MAX_DRONES = b.defineInRange("maxDrones", 3, 1, 6);
        // Boolean entry with no range; it defaults to true.
        OVERRIDE_RECALL_ON_RECAST = b.define("recallOnRecast", true);
        b.pop();

        b.push("calculated_exit");
        EXIT_COST = b.defineInRange("cost", 28, 1, 100);
        EXIT_COOLDOWN = b.defineInRange("cooldownTicks", 160, 20, 7200);
        EXIT_DISTANCE = b.defineInRange("dashDistance", 7.5D, 2.0D, 16.0D);
        // The minimum of 0 lets this tick count be set to nothing at all.
        EXIT_IFRAMES = b.defineInRange("iframeTicks", 16, 0, 100);
        EXIT_DECOY_LIFETIME = b.defineInRange("decoyLifetimeTicks", 80, 20, 400);
        EXIT_PVP = b.define("affectPlayers", true);
        b.pop();

        b.push("shahed");
        SHAHED_COST = b.defineInRange("cost", 45, 1, 100);
        SHAHED_COOLDOWN = b.defineInRange("cooldownTicks", 300, 20, 7200);
        SHAHED_SPEED = b.defineInRange("speed", 2.75D, 0.5D, 6.0D);
        SHAHED_RADIUS = b.defineInRange("explosionRadius", 22.0D, 2.0D, 48.0D);
        SHAHED_LIFETIME = b.defineInRange("lifetimeTicks", 200, 40, 1200);
        b.pop();

        b.push("finger_stun");
        FINGER_STUN_COST = b.defineInRange("cost", 14, 1, 100);
        // The cooldown floor here is 10 ticks, half a second, below the 20-tick floor used by the
        // other sections except overdrive.
        FINGER_STUN_COOLDOWN = b.defineInRange("cooldownTicks", 45, 10, 7200);
        FINGER_STUN_RANGE = b.defineInRange("range", 10.0D, 3.0D, 24.0D);
        b.pop();

        b.push("gun_hijack");
        HIJACK_COST = b.defineInRange("cost", 35, 1, 100);
        HIJACK_COOLDOWN = b.defineInRange("cooldownTicks", 220, 20, 7200);
        // A count rather than a tick value, defaulting to 3 within 1 to 12.
        HIJACK_USES = b.defineInRange("redirectUses", 3, 1, 12);
        HIJACK_DURATION = b.defineInRange("durationTicks", 600, 40, 7200);
        b.pop();

        b.push("back_rack");
        BACK_RACK_COST = b.defineInRange("cost", 28, 1, 100);
        BACK_RACK_COOLDOWN = b.defineInRange("cooldownTicks", 180, 20, 7200);
        BACK_RACK_RANGE = b.defineInRange("range", 14.0D, 4.0D, 28.0D);
        BACK_RACK_DAMAGE = b.defineInRange("damage", 7.0D, 1.0D, 40.0D);
        // Default 45 ticks is 2.25 seconds; the range spans half a second to 10 seconds.
        BACK_RACK_STUN = b.defineInRange("stunTicks", 45, 10, 200);
        b.pop();

        b.push("overdrive");
        OVERDRIVE_COST = b.defineInRange("cost", 75, 1, 100);
        // The 100-tick floor (5 seconds) is the highest cooldown minimum of any section; the
        // default 900 ticks is 45 seconds.
        OVERDRIVE_COOLDOWN = b.defineInRange("cooldownTicks", 900, 100, 7200);
        b.pop();

        // Runs after every define so that the built spec includes all sections above.
        COMMON_SPEC = b.build();
    }
}
