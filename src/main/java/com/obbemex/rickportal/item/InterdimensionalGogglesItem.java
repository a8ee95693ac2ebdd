/*
 * Helmet on RickArmorMaterials.GOGGLES whose hook m_6883_ does the work: after its guards, the
 * wearer's f_19797_ counter drives two periodic jobs, one every 30 that applies a long effect and
 * strips two others, and one every SCAN_INTERVAL that applies an effect to each nearby monster.
 * Client extensions come from ArmorClientExt.goggles, and the tooltip is fixed text.
 */
package com.obbemex.rickportal.item;

import com.obbemex.rickportal.client.ArmorClientExt;
import com.obbemex.rickportal.effect.ModEffects;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Helmet that grants night vision and periodically highlights nearby monsters. */
public class InterdimensionalGogglesItem extends ArmorItem {

    /**
     * The 90 duration given in each scan outlasts this 80 period, so a monster still in range is
     * reached again before its effect ends.
     */
    private static final int SCAN_INTERVAL = 80;
    private static final double SCAN_RADIUS = 18.0;

    public InterdimensionalGogglesItem(Item.Properties props) {
        super(RickArmorMaterials.GOGGLES, ArmorItem.Type.HELMET, props);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        ArmorClientExt.goggles(consumer);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Guards run in order: level.f_46443_ set, entity not a Player, or the HEAD slot not
        // holding this item; slotId is ignored, so goggles carried elsewhere do nothing.
        if (level.f_46443_) return;
        if (!(entity instanceof Player player)) return;
        if (!player.m_6844_(EquipmentSlot.HEAD).m_150930_(this)) return;

        if (player.f_19797_ % 30 == 0) {
            // Refreshed every 30 ticks with a much longer duration, so the effect never runs low.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 260, 0, true, false, true));
            // Stripped on the same 30 cadence, so either effect gained between refreshes can last
            // up to 29 counts before removal.
            player.m_21195_(MobEffects.f_19610_);
            player.m_21195_(MobEffects.f_216964_);
        }

        // Both jobs share the counter, so at multiples of 240, the least common multiple of 30 and
        // 80, they run in the same call.
        if (player.f_19797_ % SCAN_INTERVAL == 0) {
            AABB box = player.m_20191_().m_82400_(SCAN_RADIUS);
            List<Monster> mobs = level.m_6443_(Monster.class, box, LivingEntity::m_6084_);
            for (Monster mob : mobs) {
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 90, 0, true, false));
                // Marked monsters get a second instance asking for 120 instead of 90, which is 40
                // past the next scan rather than 10.
                if (mob.m_21023_(ModEffects.CITADEL_MARK.get())) {
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 120, 0, true, false));
                }
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        // Stack, level and flag are ignored, so every goggles stack shows the same four lines.
        tip.add(Component.m_237115_("rickportal.tip.interdimensional_goggles").m_130940_(ChatFormatting.GREEN));
        tip.add(Component.m_237115_("rickportal.tip.interdimensional_goggles_desc").m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("rickportal.tip.interdimensional_goggles_scan").m_130940_(ChatFormatting.DARK_GREEN));
        tip.add(Component.m_237115_("rickportal.tip.brand").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
