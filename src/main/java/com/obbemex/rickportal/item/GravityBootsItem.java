/*
 * Boots armor on the GRAVITY material that acts only when the FEET-slot stack passes
 * m_150930_(this). It clears f_19789_ whatever level.f_46443_ holds, then, only when that flag is
 * false, reapplies ZERO_G and two more effects every 20 counts of f_19797_. While m_6144_() is
 * true and the player is neither m_20096_() nor m_21255_(), horizontal motion is damped and
 * downward speed capped, with THRUSTER particles on even counts. initializeClient defers to
 * ArmorClientExt.
 */
package com.obbemex.rickportal.item;

import com.obbemex.rickportal.client.ArmorClientExt;
import com.obbemex.rickportal.effect.ModEffects;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.joml.Vector3f;

/** Worn boots granting low-gravity hop and air hover while sneaking. */
public class GravityBootsItem extends ArmorItem {

    public GravityBootsItem(Item.Properties props) {
        super(RickArmorMaterials.GRAVITY, ArmorItem.Type.BOOTS, props);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        ArmorClientExt.gravityBoots(consumer);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!(entity instanceof Player player)) {
            return;
        }
        if (!player.m_6844_(EquipmentSlot.FEET).m_150930_(this)) {
            return;
        }
        // This runs before the f_46443_ return, so it happens on both sides, unlike the effects
        // below.
        player.f_19789_ = 0f;
        if (level.f_46443_) {
            return;
        }
        // Durations of 40 against a step of 20 keep each effect refreshed before it lapses;
        // f_19603_ is applied at level 2.
        if (player.f_19797_ % 20 == 0) {
            player.m_7292_(new MobEffectInstance(ModEffects.ZERO_G.get(), 40, 0, true, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 2, true, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 40, 0, true, false, true));
        }
        if (player.m_6144_() && !player.m_20096_() && !player.m_21255_()) {
            Vec3 motion = player.m_20184_();
            // Horizontal speed is multiplied by 0.92 per call, so 1.0 falls to about 0.43 after 10
            // calls; vertical speed is held at -0.02 or above, while upward motion is kept.
            player.m_20334_(motion.f_82479_ * 0.92, Math.max(motion.f_82480_, -0.02), motion.f_82481_ * 0.92);
            player.f_19864_ = true;
            // Particles come only from a ServerLevel and only on even f_19797_ values, two per
            // burst, 0.05 above m_20186_().
            if (level instanceof ServerLevel serverLevel && player.f_19797_ % 2 == 0) {
                serverLevel.m_8767_(THRUSTER, player.m_20185_(), player.m_20186_() + 0.05, player.m_20189_(),
                    2, 0.12, 0.02, 0.12, 0);
            }
        }
    }

    /**
     * Dust with color (0.45, 0.85, 1) and scale 0.9, built once and shared by every spawn.
     */
    private static final DustParticleOptions THRUSTER =
        new DustParticleOptions(new Vector3f(0.45f, 0.85f, 1f), 0.9f);

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("rickportal.tip.gravity_boots").m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("rickportal.tip.gravity_boots_desc").m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("rickportal.tip.gravity_boots_hover").m_130940_(ChatFormatting.DARK_AQUA));
        tip.add(Component.m_237115_("rickportal.tip.brand").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
