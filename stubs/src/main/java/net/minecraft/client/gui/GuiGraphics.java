// Stand-in for GuiGraphics (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Draws nothing. It records fills, plain text and item stacks in public lists, blit does nothing,
 * and a gradient fill keeps only its first color.
 */
public class GuiGraphics {
    public final List<String> strings = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills.add(new int[]{x1, y1, x2, y2, color}); } // fill
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { fills.add(new int[]{x1, y1, x2, y2, colorFrom}); } // fillGradient
    public void m_280411_(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uw, int vh, int texW, int texH) { } // blit
    public void m_280480_(ItemStack stack, int x, int y) { items.add(stack); } // renderItem
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { return draw(font, text, x); } // drawString
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return draw(font, text.getString(), x); } // drawString
    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) { return draw(font, text.toString(), x); } // drawString
    public void m_280137_(Font font, String text, int cx, int y, int color) { draw(font, text, cx - font.m_92895_(text) / 2); } // drawCenteredString
    public void m_280653_(Font font, Component text, int cx, int y, int color) { m_280137_(font, text.getString(), cx, y, color); } // drawCenteredString

    private int draw(Font font, String text, int x) { strings.add(Font.plain(text)); return x + font.m_92895_(text); }
}
