package com.obbemex.rickportal.client;

import com.obbemex.rickportal.RickPortalMod;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.item.EvilEyepatchItem;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client driver for the player animations played on the citadel layer,
 * including the automatic jet-flight poses and flames.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientPlayerAnims {

    /** Id of the animation layer registered for every player. */
    public static final ResourceLocation LAYER_ID = RickPortalMod.id("citadel_layer");

    /**
     * Holds only static members and is never instantiated.
     */
    private ClientPlayerAnims() {}

    /** Registers the animation layer factory (priority 48) for each player. */
    @Mod.EventBusSubscriber(modid = "rickportal", bus = Mod.EventBusSubscriber.Bus.MOD,
            value = Dist.CLIENT)
    public static class ModBus {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork runs the registration on the main thread after setup. Every player then
            // gets its own empty ModifierLayer at priority 48, which play, playLoop and stop later
            // fill or clear.
            event.enqueueWork(() ->
                    PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                            LAYER_ID, 48, player -> new ModifierLayer<>()));
        }
    }

    /**
     * Automatic jet driver: starts and stops the jet animations and flames from
     * the {@link ModEffects#JET_FLIGHT} effect, and forces the Elytra pose while
     * boosting.
     */
    @Mod.EventBusSubscriber(modid = "rickportal", value = Dist.CLIENT)
    public static class ForgeBus {
        /**
         * This edge state is shared across ticks. It is reset whenever mc.f_91074_ or mc.f_91073_
         * is null.
         */
        private static boolean wasJetting;
        private static boolean boostLooping;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase is handled, so the logic runs once per tick rather than twice.
            if (event.phase != TickEvent.Phase.END) return;

            Minecraft mc = Minecraft.m_91087_();
            // Clearing the flags on leave means the next activation plays jet_start again, instead
            // of assuming an old boost loop is still running.
            if (mc.f_91074_ == null || mc.f_91073_ == null) {
                wasJetting = false;
                boostLooping = false;
                return;
            }
            AbstractClientPlayer player = mc.f_91074_;

            boolean jet = EvilEyepatchItem.isWorn(player)
                    && player.m_21023_(ModEffects.JET_FLIGHT.get());
            boolean holdingSpace = mc.f_91066_.f_92089_.m_90857_();

            if (jet) {
                if (!wasJetting) {
                    // Start-up animation on the activation edge.
                    play(player, RickPortalMod.id("jet_start"));
                    // jet_start has just replaced the layer's animation, so any boost loop is
                    // gone. The next tick with jump held restarts jet_boost.
                    boostLooping = false;
                }
                if (holdingSpace) {
                    // Holding jump: Elytra pose plus the looping boost animation.
                    player.setForcedPose(Pose.FALL_FLYING);
                    // Starts the loop only once. Calling playLoop every tick would restart the
                    // clip and its fade-in each time.
                    if (!boostLooping) {
                        playLoop(player, RickPortalMod.id("jet_boost"));
                        boostLooping = true;
                    }
                    spawnFootFlames(player, true);
                } else {
                    // Not boosting: release the Elytra pose only if it is the one
                    // forced for the boost.
                    if (player.getForcedPose() == Pose.FALL_FLYING) player.setForcedPose(null);
                    // Only a running boost loop is stopped. A jet_start that is still playing is
                    // left to finish.
                    if (boostLooping) {
                        stop(player); // boost → flat
                        boostLooping = false;
                    }
                    // Idle flames spawn when f_19797_ is a multiple of 4, with 2 bursts. That
                    // averages 0.5 bursts per tick, against 5 per tick while boosting.
                    if (player.f_19797_ % 4 == 0) spawnFootFlames(player, false);
                }
            } else if (wasJetting) {
                // Jet off: release everything.
                stop(player);
                boostLooping = false;
                if (player.getForcedPose() == Pose.FALL_FLYING) player.setForcedPose(null);
            }
            // Stored after handling, so the next tick can spot the rising and falling edges of
            // jet.
            wasJetting = jet;
        }

        /** Flame, small-flame and lava particles under each boot. */
        private static void spawnFootFlames(AbstractClientPlayer player, boolean boosting) {
            // The value from m_146908_ is scaled by π/180 before it goes to the Mth calls.
            float yaw = player.m_146908_() * 0.017453292F;
            double fx = -Mth.m_14031_(yaw) * 0.15;
            double fz = Mth.m_14089_(yaw) * 0.15;
            int bursts = boosting ? 5 : 2;
            double speed = boosting ? 0.22 : 0.10;
            for (int i = 0; i < bursts; i++) {
                // Even bursts go to -0.18 and odd bursts to +0.18, each with jitter in [-0.03,
                // 0.03). Boosting's 5 bursts therefore split 3 and 2 between the sides.
                double side = (i % 2 == 0 ? -0.18 : 0.18) + (player.m_217043_().m_188500_() - 0.5) * 0.06;
                double x = player.m_20185_() + fx + side * Mth.m_14089_(yaw);
                double z = player.m_20189_() + fz + side * Mth.m_14031_(yaw);
                double y = player.m_20186_() + 0.05;
                // Downward speed is 0.22 to 0.37 while boosting and 0.10 to 0.16 otherwise.
                player.m_9236_().m_7106_(ParticleTypes.f_123744_, x, y, z,
                        (player.m_217043_().m_188500_() - 0.5) * 0.03,
                        -speed - player.m_217043_().m_188500_() * (boosting ? 0.15 : 0.06),
                        (player.m_217043_().m_188500_() - 0.5) * 0.03);
                // Always true when idle, since idle has only 2 bursts. The test matters only if
                // the burst counts change.
                if (boosting || i < 2) {
                    player.m_9236_().m_7106_(ParticleTypes.f_123762_, x, y, z,
                            0, -0.06, 0);
                }
                // Only the first burst gets this third particle, and only while boosting.
                if (boosting && i == 0) {
                    player.m_9236_().m_7106_(ParticleTypes.f_123745_, x, y, z, 0, -0.18, 0);
                }
            }
        }
    }

    /**
     * Triggers a player animation for {@code playerId}. {@code jet_cruise} and
     * {@code jet_boost} are played looping, everything else plays once.
     */
    public static void play(UUID playerId, String animPath) {
        // A null or empty path plays nothing.
        if (animPath == null || animPath.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        Player player = mc.f_91073_.m_46003_(playerId);
        // If no player with this id is found, or it is not a client player, nothing plays.
        if (!(player instanceof AbstractClientPlayer clientPlayer)) return;

        // Only these two exact paths loop. The tick driver calls playLoop for jet_boost directly.
        if ("jet_cruise".equals(animPath) || "jet_boost".equals(animPath)) {
            // Sustained jet poses loop.
            playLoop(clientPlayer, RickPortalMod.id(animPath));
            return;
        }

        play(clientPlayer, RickPortalMod.id(animPath));
    }

    /** Plays a one-shot animation that returns to idle when it ends. */
    public static void play(AbstractClientPlayer player, ResourceLocation animId) {
        // Any exception is caught and logged at debug level, so it never reaches the caller or the
        // client tick.
        try {
            ModifierLayer<IAnimation> layer = layer(player);
            if (layer == null) return;

            KeyframeAnimation anim = resolve(animId);
            if (anim == null) return;

            KeyframeAnimation.AnimationBuilder builder = anim.mutableCopy();
            builder.isLooped = false; // one-shot — settle back to idle
            // Keep stopTick past endTick for the non-looped clip.
            if (builder.stopTick <= builder.endTick) builder.stopTick = builder.endTick + 1;

            KeyframeAnimationPlayer animPlayer = new KeyframeAnimationPlayer(builder.build());
            // One-shots fade in over 3 ticks. Loops and stop use 4 ticks.
            layer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(3, Ease.INOUTSINE), animPlayer);
        } catch (Exception e) {
            // Animations are cosmetic; a failure is only logged.
            RickPortalMod.LOGGER.debug("Failed to play player anim {}: {}", animId, e.toString());
        }
    }

    /** Plays a looping animation, used for the sustained jet poses. */
    public static void playLoop(AbstractClientPlayer player, ResourceLocation animId) {
        try {
            ModifierLayer<IAnimation> layer = layer(player);
            if (layer == null) return;

            KeyframeAnimation anim = resolve(animId);
            if (anim == null) return;

            KeyframeAnimation.AnimationBuilder builder = anim.mutableCopy();
            // Looped clips keep their stopTick as built; only one-shots adjust it.
            builder.isLooped = true;
            KeyframeAnimationPlayer animPlayer = new KeyframeAnimationPlayer(builder.build());
            layer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(4, Ease.INOUTSINE), animPlayer);
        } catch (Exception e) {
            RickPortalMod.LOGGER.debug("Failed to loop player anim {}: {}", animId, e.toString());
        }
    }

    /** Fades the layer back to no animation (null = remove animation). */
    public static void stop(AbstractClientPlayer player) {
        try {
            ModifierLayer<IAnimation> layer = layer(player);
            if (layer == null) return;
            // The layer itself stays registered and can be reused by the next play or playLoop.
            layer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(4, Ease.INOUTSINE), null);
        } catch (Exception e) {
            RickPortalMod.LOGGER.debug("Failed to stop player anim: {}", e.toString());
        }
    }

    /** The player's citadel layer, or null if it is missing or not a modifier layer. */
    @SuppressWarnings("unchecked")
    private static ModifierLayer<IAnimation> layer(AbstractClientPlayer player) {
        // A missing entry or a layer of another type yields null, and every caller then does
        // nothing.
        IAnimation raw = PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER_ID);
        if (raw instanceof ModifierLayer<?> layerRaw) {
            return (ModifierLayer<IAnimation>) layerRaw;
        }
        return null;
    }

    /** Looks up an animation, retrying with an id rebuilt from namespace and path. */
    private static KeyframeAnimation resolve(ResourceLocation animId) {
        // If both lookups miss, the result is null and callers skip playing.
        KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(animId);
        if (anim == null) {
            anim = PlayerAnimationRegistry.getAnimation(
                    ResourceLocation.fromNamespaceAndPath(animId.m_135827_(), animId.m_135815_()));
        }
        return anim;
    }
}
