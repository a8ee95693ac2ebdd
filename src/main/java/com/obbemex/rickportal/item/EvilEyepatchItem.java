/*
 * Drives a head-slot eyepatch item that holds a Citadel charge and a set of eye abilities. On the
 * server, the per-stack callback regenerates the charge from the level's game time. Every
 * AURA_INTERVAL steps of the player's counter it grants Evil Intellect while the charge fraction
 * is high enough, and applies an effect to living monsters nearby. The static cycleAbility and
 * useAbility entry points take a ServerPlayer. Both go through requireWorn, so the player is told
 * when no eyepatch is worn and nothing else happens. The tooltip reads the same stack state:
 * charge, armed ability and skin.
 */
package com.obbemex.rickportal.item;

import com.obbemex.rickportal.ability.CitadelCharge;
import com.obbemex.rickportal.ability.EyeAbility;
import com.obbemex.rickportal.client.ArmorClientExt;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.util.CosmeticSkins;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Helmet-slot eyepatch. While worn it regenerates a Citadel charge, grants Evil Intellect above a
 * charge threshold, applies a passive aura to nearby monsters, and fires the armed {@link EyeAbility}.
 */
public class EvilEyepatchItem extends ArmorItem {

    /**
     * Pulse period compared against the player's f_19797_ counter. Both pulse effects run only
     * when that counter is a multiple of this value, for example at 0, 40 and 80.
     */
    private static final int AURA_INTERVAL = 40;
    /**
     * Distance used to build the box around the player's bounds in which monsters receive the
     * pulse effect.
     */
    private static final double SENSE_RADIUS = 14.0;
    /**
     * Lowest charge fraction that still grants Evil Intellect. The check is inclusive, so 0.2
     * qualifies and 0.19 does not.
     */
    private static final float INTELLECT_THRESHOLD = 0.2F;

    public EvilEyepatchItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties props) {
        super(material, type, props);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        ArmorClientExt.eyepatch(consumer);
    }

    /**
     * Null-tolerant test that looks only at the HEAD slot. An eyepatch carried anywhere else does
     * not count.
     */
    public static boolean isWorn(Player player) {
        return player != null && player.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof EvilEyepatchItem;
    }

    /**
     * Returns the HEAD-slot stack itself, not a copy, so callers can compare it by identity.
     * Otherwise it returns the shared f_41583_ stack, which callers detect through m_41619_.
     */
    public static ItemStack worn(Player player) {
        if (player == null) {
            return ItemStack.f_41583_;
        }
        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        return head.m_41720_() instanceof EvilEyepatchItem ? head : ItemStack.f_41583_;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // The identity check `!=` limits the logic to the exact stack in the head slot. A second
        // eyepatch held in the inventory gets this callback as well, but it neither regenerates
        // nor pulses. The early return on level.f_46443_ also keeps charge changes on one side
        // only.
        if (level.f_46443_ || !(entity instanceof Player player) || worn(player) != stack) {
            return;
        }
        // Regeneration runs on every call, before the pulse gate. It is passed the absolute game
        // time, so charge keeps building between pulses.
        CitadelCharge.regen(stack, level.m_46467_());
        if (player.f_19797_ % AURA_INTERVAL != 0) {
            return;
        }
        if (CitadelCharge.fraction(stack) >= INTELLECT_THRESHOLD) {
            // The duration of 80 is twice AURA_INTERVAL. While the fraction stays at or above the
            // threshold, the effect is reapplied before it can run out.
            player.m_7292_(new MobEffectInstance(ModEffects.EVIL_INTELLECT.get(),
                80, 0, true, false, true));
        }
        AABB span = player.m_20191_().m_82400_(SENSE_RADIUS);
        // Only entities of class Monster that pass the LivingEntity::m_6084_ filter are affected.
        // Other mobs and players inside the box are left alone.
        for (Monster hostile : level.m_6443_(Monster.class, span, LivingEntity::m_6084_)) {
            hostile.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 25, 0, true, false));
        }
    }

    /** Cycles the armed ability and reports the new choice to the player. */
    public static void cycleAbility(ServerPlayer player, int step) {
        // When the eyepatch is missing, requireWorn has already sent the warning, so this method
        // only has to bail out.
        ItemStack eyepatch = requireWorn(player);
        if (eyepatch.m_41619_()) {
            return;
        }
        // The stored choice moves by `step`. How it wraps, and what negative steps do, is decided
        // by EyeAbility.cycle.
        EyeAbility next = EyeAbility.cycle(eyepatch, step);
        // Reports the new choice with its cost so the player can see the charge price before
        // firing.
        player.m_5661_(Component.m_237110_(
            "rickportal.msg.ability_selected", next.displayName(), next.cost()), true);
    }

    /** Fires the given ability, or the armed one when none is given. */
    public static void useAbility(ServerPlayer player, @Nullable EyeAbility ability) {
        ItemStack eyepatch = requireWorn(player);
        if (eyepatch.m_41619_()) {
            return;
        }
        // An explicit ability overrides the stored selection without changing it. Passing null
        // falls back to the armed one.
        EyeAbility target = ability != null ? ability : EyeAbility.selected(eyepatch);
        // Checks on charge cost and the effect itself are left to the ability, which gets both the
        // player and this stack.
        target.fire(player, eyepatch);
    }

    /**
     * Shared guard for the server entry points. It sends the need-eyepatch message as a side
     * effect and returns the empty stack unchanged, so callers must still test m_41619_.
     */
    private static ItemStack requireWorn(ServerPlayer player) {
        ItemStack eyepatch = worn(player);
        if (eyepatch.m_41619_()) {
            player.m_5661_(Component.m_237115_("rickportal.msg.need_eyepatch"), true);
        }
        return eyepatch;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch").m_130940_(ChatFormatting.DARK_GRAY));
        tip.add(Component.m_237110_("rickportal.tip.charge",
            CitadelCharge.get(stack), CitadelCharge.MAX).m_130940_(ChatFormatting.AQUA));
        // The armed ability is read from the stack, the same source that useAbility falls back to.
        EyeAbility armed = EyeAbility.selected(stack);
        tip.add(Component.m_237110_("rickportal.tip.armed", armed.displayName(), armed.cost())
            .m_130940_(ChatFormatting.YELLOW));
        tip.add(Component.m_237115_("rickportal.tip.ability_costs").m_130940_(ChatFormatting.DARK_GRAY));
        // One row per EyeAbility constant in declaration order, so a newly added ability shows up
        // here with no tooltip change.
        for (EyeAbility ability : EyeAbility.values()) {
            tip.add(Component.m_237110_("rickportal.tip.ability_cost_row", ability.displayName(), ability.cost())
                .m_130940_(ChatFormatting.GRAY));
        }
        // Fixed help lines in a set order and colour. Each key needs a matching entry in the
        // language files, or the raw key is shown.
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_controls").m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_jet").m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_thrall").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_override").m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_exit").m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_shahed").m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_overdrive").m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_eye_hack").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_palm_laser").m_130940_(ChatFormatting.YELLOW));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_curve_breaker").m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_omega_mark").m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_jarvis").m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_portal_step").m_130940_(ChatFormatting.GREEN));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_energy_shield").m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_drift").m_130940_(ChatFormatting.BLUE));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_time_stop").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tip.add(Component.m_237115_("rickportal.tip.evil_eyepatch_overload").m_130940_(ChatFormatting.RED));
        // The skin line shows the label of the cosmetic skin stored on this stack.
        tip.add(Component.m_237110_("rickportal.tip.skin",
            CosmeticSkins.label(CosmeticSkins.get(stack)))
            .m_130940_(ChatFormatting.DARK_GRAY));
        tip.add(Component.m_237115_("rickportal.tip.brand").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
