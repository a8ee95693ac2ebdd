/*
 * Chestplate armor item on the COMBAT material that acts only when the player's CHEST-slot stack
 * passes m_150930_(this). Its m_6883_ override reapplies ModEffects.COMBAT_PROTOCOL and two more
 * effects every 30 counts of f_19797_. It adds two stronger effects every 40 counts while
 * m_21223_() is at most 8. initializeClient hands client setup to ArmorClientExt, and m_7373_
 * supplies four colored tooltip lines.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Armored chestplate: Combat Protocol and protective effects while worn, with extra support at low health. */
public class CombatSuitItem extends ArmorItem {

    public CombatSuitItem(Item.Properties props) {
        super(RickArmorMaterials.COMBAT, ArmorItem.Type.CHESTPLATE, props);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        ArmorClientExt.combatSuit(consumer);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Returns early when level.f_46443_ is true or the entity is not a Player, since the
        // remaining steps need the Player binding.
        if (level.f_46443_ || !(entity instanceof Player player)) {
            return;
        }
        // The method receives a stack and slot but reads the CHEST slot itself, so a copy held
        // elsewhere does nothing unless that slot also passes m_150930_(this).
        if (!player.m_6844_(EquipmentSlot.CHEST).m_150930_(this)) {
            return;
        }
        // Each effect lasts 50 against a step of 30 in f_19797_, so if the counter rises by one
        // per call, each refresh lands before the previous effect runs out.
        if (player.f_19797_ % 30 == 0) {
            player.m_7292_(new MobEffectInstance(ModEffects.COMBAT_PROTOCOL.get(), 50, 0, true, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 50, 0, true, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 50, 0, true, false, true));
        }
        // Both conditions must hold: with m_21223_() at 8.0 or below, the two level-1 effects fire
        // when f_19797_ is a multiple of 40; at 120 this branch and the 30 branch both run.
        if (player.m_21223_() <= 8.0F && player.f_19797_ % 40 == 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 50, 1, true, false, true));
            // f_19606_ is also given at level 0 for 50 above; here it is applied at level 1 for
            // 40.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 1, true, false, true));
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("rickportal.tip.combat_suit").m_130940_(ChatFormatting.YELLOW));
        tip.add(Component.m_237115_("rickportal.tip.combat_suit_desc").m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("rickportal.tip.combat_suit_retaliate").m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("rickportal.tip.brand").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
