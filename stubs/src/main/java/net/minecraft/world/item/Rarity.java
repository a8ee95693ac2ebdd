// Stand-in for Rarity (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public enum Rarity {
    COMMON(ChatFormatting.WHITE), UNCOMMON(ChatFormatting.YELLOW), RARE(ChatFormatting.AQUA), EPIC(ChatFormatting.LIGHT_PURPLE);
    public final ChatFormatting f_43022_; // color
    Rarity(ChatFormatting color) { this.f_43022_ = color; }
}
