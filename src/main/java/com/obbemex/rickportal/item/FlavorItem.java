/*
 * Generic item whose gray tooltip line comes from a key built at construction, so many items can
 * share this class with different ids.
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

/** Atmosphere item with a descriptive tooltip line keyed by its id. */
public class FlavorItem extends Item {

    private final String tipKey;

    public FlavorItem(Item.Properties props, String id) {
        super(props);
        // For id "x" the key is rickportal.tip.x; the id is concatenated as given, so a null id
        // yields the text null in the key.
        this.tipKey = "rickportal.tip." + id;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_(tipKey).m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("rickportal.tip.brand").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
