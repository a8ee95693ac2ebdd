/*
 * Maps an eye ability to an animation name and sends it to clients. playForAbility looks up the
 * name with animFor and hands it to play. play sends a ClientboundAbilityAnimPacket carrying the
 * player's m_20148_ value to the player and to every client tracking them.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.ability.EyeAbility;
import com.obbemex.rickportal.network.ClientboundAbilityAnimPacket;
import com.obbemex.rickportal.network.ModNetworking;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public final class AbilityAnims {

    private AbilityAnims() {}

    /**
     * A null player, a null path or an empty path returns without sending anything.
     */
    public static void play(ServerPlayer player, String animPath) {
        if (player == null || animPath == null || animPath.isEmpty()) {
            return;
        }
        ModNetworking.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new ClientboundAbilityAnimPacket(player.m_20148_(), animPath));
    }

    /**
     * This null check matters because animFor switches on the enum and would throw
     * NullPointerException for null.
     */
    public static void playForAbility(ServerPlayer player, EyeAbility ability) {
        if (player == null || ability == null) {
            return;
        }
        play(player, animFor(ability));
    }

    /**
     * The switch expression has no default, so every EyeAbility constant needs a case. Several
     * share an animation: EYE_HACK reuses dominate_cast, while CURVE_BREAKER and PORTAL_JAM reuse
     * gun_hijack.
     */
    public static String animFor(EyeAbility ability) {
        return switch (ability) {
            case LASER -> "laser_fire";
            case MARK -> "mark_cast";
            case SHOCK -> "shock_cast";
            case DOMINATE -> "dominate_cast";
            case CLOAK -> "cloak_cast";
            case THRALL -> "thrall_cast";
            case OVERLOAD -> "overload_cast";
            case OVERRIDE -> "override_cast";
            case EXIT -> "exit_dash";
            case SHAHED -> "shahed_cast";
            case FINGER_STUN -> "finger_stun";
            case GUN_HIJACK -> "gun_hijack";
            case BACK_RACK -> "back_rack";
            case OVERDRIVE -> "overdrive_cast";
            case EYE_HACK -> "dominate_cast";
            case PALM_LASER -> "palm_laser";
            case CURVE_BREAKER -> "gun_hijack";
            case OMEGA_MARK -> "mark_cast";
            case PORTAL_JAM -> "gun_hijack";
            case PORTAL_STEP -> "exit_dash";
            case ENERGY_SHIELD -> "cloak_cast";
            case DRIFT -> "exit_dash";
            case TIME_STOP -> "overload_cast";
        };
    }
}
