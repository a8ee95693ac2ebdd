/*
 * Handles use of a consumable that moves the player along the look direction. On the side where
 * f_46443_ is false, it picks a landing block with a forward probe, falling back to an upward
 * column scan, and if either finds one it teleports the player with particles at both ends. The
 * PORTAL_SICKNESS effect and the sound follow on every server-side use, and the call on m_36335_
 * with 35 runs on both sides.
 */
package com.obbemex.rickportal.item;

import com.obbemex.rickportal.effect.ModEffects;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Portal fluid translocator.
 *
 * <p>Probes along the look direction from 14 blocks back to 4 blocks and
 * teleports the player to the farthest spot with solid ground below and two
 * blocks of air above.</p>
 *
 * <p>If no valid landing spot exists within range, the fluid is still
 * consumed but the player isn't teleported.</p>
 */
public class PortalFluidItem extends Item {

    public PortalFluidItem(Item.Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            ServerLevel serverLevel = (ServerLevel) level;
            Vec3 start = player.m_20182_();
            Vec3 forward = player.m_20154_();

            // Step back along the look vector in 0.5-block steps, from 14
            // blocks down to 4, until a standable landing spot is found.
            BlockPos landing = null;
            // d takes 21 values, 14, 13.5, … 4.0; the first match breaks out, so the spot picked
            // is the farthest valid one.
            for (double d = 14; d >= 4; d -= 0.5) {
                // Distances are measured from m_146892_, not from start, which is used only for
                // the departure particles.
                Vec3 probe = player.m_146892_().m_82549_(forward.m_82490_(d));
                // feet is the block one below the probe point; for example, a probe at y 70.6
                // gives feet at y 69.
                BlockPos feet = BlockPos.m_274561_(probe.f_82479_, probe.f_82480_ - 1, probe.f_82481_);

                boolean solidBelow = !serverLevel.m_8055_(feet).m_60812_(serverLevel, feet).m_83281_();
                boolean airAtFeet  = serverLevel.m_8055_(feet.m_7494_()).m_60795_();
                boolean airAtHead  = serverLevel.m_8055_(feet.m_6630_(2)).m_60795_();
                // The landing is the air block above feet, so the player ends up standing on the
                // block tested as solid.
                if (solidBelow && airAtFeet && airAtHead) { landing = feet.m_7494_(); break; }
            }

            // Fallback: scan upward at a point 10 blocks ahead.
            if (landing == null) {
                // Only the x and z parts of forward are scaled by 10, so a steep look moves the
                // column less than 10 blocks out horizontally, and the scan starts at m_20186_,
                // not at eye height.
                double x = player.m_20185_() + forward.f_82479_ * 10;
                double z = player.m_20189_() + forward.f_82481_ * 10;
                for (int dy = 0; dy < 12; dy++) {
                    BlockPos p = BlockPos.m_274561_(x, player.m_20186_() + dy, z);
                    // Unlike the forward probe, which tests the block below through m_60812_ and
                    // m_83281_, this check only needs m_60795_ to be false below, and p itself is
                    // the landing block.
                    if (serverLevel.m_8055_(p).m_60795_() && serverLevel.m_8055_(p.m_7494_()).m_60795_()
                            && !serverLevel.m_8055_(p.m_7495_()).m_60795_()) { landing = p; break; }
                }
            }

            if (landing != null) {
                // Departure scatter
                serverLevel.m_8767_(PortalGunItem.GREEN, start.f_82479_, start.f_82480_ + 1, start.f_82481_,
                    20, 0.35, 0.55, 0.35, 0.02);

                // Adding 0.5 to x and z centres the player in the landing block; y is the block's
                // bottom face.
                player.m_6021_(landing.m_123341_() + 0.5, landing.m_123342_(), landing.m_123343_() + 0.5);
                player.f_19789_ = 0.0f;

                // Arrival scatter
                serverLevel.m_8767_(PortalGunItem.GREEN,
                    player.m_20185_(), player.m_20186_() + 1, player.m_20189_(),
                    28, 0.4, 0.6, 0.4, 0.02);
                serverLevel.m_8767_(ParticleTypes.f_123760_,
                    player.m_20185_(), player.m_20186_() + 1, player.m_20189_(),
                    16, 0.3, 0.5, 0.3, 0.05);
            }
            player.m_7292_(new MobEffectInstance(ModEffects.PORTAL_SICKNESS.get(), 100, 0));
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11757_,
                SoundSource.PLAYERS, 1.0f, 1.25f);
            // Skipped when m_150110_().f_35937_ is true, so the stack is left whole for such
            // players.
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        }
        // This sits outside the f_46443_ check, so it runs on both sides, whether or not a landing
        // was found.
        player.m_36335_().m_41524_(this, 35);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("rickportal.tip.portal_fluid").m_130940_(ChatFormatting.GREEN));
        tip.add(Component.m_237115_("rickportal.tip.portal_fluid_desc").m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("rickportal.tip.brand").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
