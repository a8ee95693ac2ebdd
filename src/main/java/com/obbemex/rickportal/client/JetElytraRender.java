package com.obbemex.rickportal.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.item.EvilEyepatchItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side pose for the Evil Eyepatch jet flight.
 *
 * While the local player is jet flying and holding jump, the player model is tilted into a horizontal
 * flight pose (faded in over the first ticks of flight) and yawed toward the horizontal travel direction.
 */
@Mod.EventBusSubscriber(modid = "rickportal", value = Dist.CLIENT)
public final class JetElytraRender {

    /**
     * flyTicks counts client ticks of jet flight and drives the pose fade-in. It returns to 0
     * whenever flight stops, so every new flight fades in from the start.
     */
    private static int flyTicks;
    private static boolean boosting;

    private JetElytraRender() {
    }

    /** True while the local player is jet flying and holding jump. */
    public static boolean isBoosting() {
        return boosting;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting only at END makes flyTicks advance once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // With no f_91074_ both fields reset, so the render hook never sees a stale boosting
        // state.
        if (mc.f_91074_ == null) {
            flyTicks = 0;
            boosting = false;
            return;
        }

        boolean flying = EvilEyepatchItem.isWorn(mc.f_91074_)
                && mc.f_91074_.m_21023_(ModEffects.JET_FLIGHT.get());
        boosting = flying && mc.f_91066_.f_92089_.m_90857_();
        if (flying) {
            flyTicks++;
        } else {
            flyTicks = 0;
        }
    }

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        // Only the f_91074_ player is posed, because flyTicks and boosting track that player
        // alone.
        if (!(event.getEntity() instanceof AbstractClientPlayer player) || player != Minecraft.m_91087_().f_91074_) {
            return;
        }
        // boosting was set at the end of the last tick, so flight is checked again for this frame.
        if (!EvilEyepatchItem.isWorn(player) || !player.m_21023_(ModEffects.JET_FLIGHT.get())) {
            return;
        }
        // The horizontal pose is only applied while boosting.
        if (!boosting) {
            return;
        }

        PoseStack pose = event.getPoseStack();
        float partialTick = event.getPartialTick();

        // Fade the forward pose in over the first ticks of flight.
        float rampTime = (flyTicks + partialTick) * 1.35F;
        // Worked numbers: at flyTicks 4, rampTime is 5.4 and ramp is 0.29; ramp reaches 1 once
        // rampTime hits 10, about 7.4 ticks in.
        float ramp = Mth.m_14036_(rampTime * rampTime / 100.0F, 0.0F, 1.0F);
        // The pose starts at 35% on the first frame and is full once ramp reaches 0.65, about 6
        // ticks in.
        float launch = Math.min(1.0F, ramp + 0.35F);
        float vanillaPitch = Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_());
        // Tilts by launch times (-90 - vanillaPitch); at full launch and vanillaPitch 0 that is
        // -90.
        pose.m_252781_(Axis.f_252529_.m_252977_(launch * (-90.0F - vanillaPitch)));

        // Yaw the model from the look direction toward the horizontal travel direction.
        Vec3 look = player.m_20252_(partialTick);
        // Adding part of the look vector leans travel toward the view and keeps a direction when
        // the player is nearly still.
        Vec3 movement = player.m_20184_().m_82549_(look.m_82490_(0.35D));
        double horizontalLook = look.m_165925_();
        double horizontalMove = movement.m_165925_();
        // The division below needs both horizontal lengths to be nonzero; below the threshold no
        // yaw is applied.
        if (horizontalMove > 1.0E-4D && horizontalLook > 1.0E-4D) {
            double dot = (movement.f_82479_ * look.f_82479_ + movement.f_82481_ * look.f_82481_)
                    / Math.sqrt(horizontalMove * horizontalLook);
            // Math.acos returns NaN outside -1..1, and rounding can push the normalized product
            // just past either end.
            dot = Mth.m_14008_(dot, -1.0D, 1.0D);
            double cross = movement.f_82479_ * look.f_82481_ - movement.f_82481_ * look.f_82479_;
            // The sign of the cross term picks the turn side; parallel vectors give signum 0 and
            // no turn. Math.acos yields radians.
            pose.m_252781_(Axis.f_252436_.m_252961_((float) (Math.signum(cross) * Math.acos(dot))));
        }
    }
}
