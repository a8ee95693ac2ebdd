// Stand-in for MobEffectCategory (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL;
}
