/*
 * m_87963_ draws the widget itself, swapping to a pale fill with dark stroke and text when
 * hovered, and a dark fill with light ones otherwise.
 */
package com.obbemex.rickportal.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Button drawn as a filled box with a one-pixel stroke and a centered label. */
public class MonoTitleButton extends Button {

    public MonoTitleButton(int x, int y, int width, int height, Component label, Button.OnPress onPress) {
        super(x, y, width, height, label, onPress, f_252438_);
    }

    @Override
    public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean hovered = this.m_198029_() && this.f_93623_;
        int left = this.m_252754_();
        int top = this.m_252907_();
        int right = left + this.m_5711_();
        int bottom = top + this.m_93694_();

        g.m_280509_(left, top, right, bottom, hovered ? 0xF0F5F5F5 : 0xD0101010);
        int stroke = hovered ? 0xFF111111 : 0xFFE8E8E8;
        // Each stroke strip is one pixel thick along one edge; right and bottom are exclusive, so
        // right - 1 and bottom - 1 are the last inner column and row.
        g.m_280509_(left, top, right, top + 1, stroke);
        g.m_280509_(left, bottom - 1, right, bottom, stroke);
        g.m_280509_(left, top, left + 1, bottom, stroke);
        g.m_280509_(right - 1, top, right, bottom, stroke);

        int color = !this.f_93623_ ? 0xFF666666 : hovered ? 0xFF111111 : 0xFFF0F0F0;
        Font font = Minecraft.m_91087_().f_91062_;
        // Vertical centring assumes 8-pixel-tall text: with height 18, (18 - 8) / 2 puts the label
        // 5 pixels below the top.
        g.m_280653_(font, this.m_6035_(), left + this.m_5711_() / 2,
                top + (this.m_93694_() - 8) / 2, color);
    }
}
