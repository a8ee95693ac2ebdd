/*
 * Plain item that only passes its properties through. Its m_7373_ override appends three lines
 * from fixed rickportal.tip keys, colored gold, gray and dark gray, then the brand line in dark
 * purple italics.
 */
package com.obbemex.rickportal.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Cyber arm item; this class only supplies its tooltip. */
public class CyberArmItem extends Item {

    public CyberArmItem(Item.Properties props) {
        super(props);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("rickportal.tip.evil_cyber_arm").m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("rickportal.tip.evil_cyber_arm_desc").m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("rickportal.tip.evil_cyber_arm_passive").m_130940_(ChatFormatting.DARK_GRAY));
        // The same brand key is appended last by every item class here.
        tip.add(Component.m_237115_("rickportal.tip.brand").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
