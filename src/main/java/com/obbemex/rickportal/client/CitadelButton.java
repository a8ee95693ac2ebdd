/*
 * A button that paints itself with CitadelUi's row background instead of its default look, then
 * draws its label centred. danger is fixed at construction and selected is set through a chainable
 * setter. Both feed the text-colour choice, which is made afresh on every render.
 */
package com.obbemex.rickportal.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Кнопка цитадели: строка с золотым акцентом при наведении; {@code danger} — красный текст. */
public class CitadelButton extends Button {

    private final boolean danger;
    private boolean selected;

    public CitadelButton(int x, int y, int w, int h, Component label, OnPress onPress) {
        this(x, y, w, h, label, onPress, false);
    }

    public CitadelButton(int x, int y, int w, int h, Component label, OnPress onPress, boolean danger) {
        super(x, y, w, h, label, onPress, f_252438_);
        this.danger = danger;
    }

    /**
     * Returns this so the setter can be chained straight after construction.
     */
    public CitadelButton selected(boolean value) {
        this.selected = value;
        return this;
    }

    @Override
    public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        boolean hover = m_198029_();
        // Hover highlights only while f_93623_ is true; selected highlights either way.
        CitadelUi.row(g, m_252754_(), m_252907_(), m_5711_(), m_93694_(), hover && this.f_93623_, selected);
        // When f_93623_ is false, a translucent black overlay with alpha 0x66 dims the row.
        if (!this.f_93623_) {
            g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(),
                    m_252907_() + m_93694_(), 0x66000000);
        }
        // The priority is muted when f_93623_ is false, then danger, then gold for selected, then
        // normal text, so a selected danger button stays red.
        int color = !this.f_93623_ ? CitadelUi.TEXT_MUTED
                : danger ? CitadelUi.DANGER
                : selected ? CitadelUi.GOLD : CitadelUi.TEXT;
        // (height − 8) / 2 centres an 8-pixel text line vertically; a height of 20 puts it 6 px
        // down.
        g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(),
                m_252754_() + m_5711_() / 2, m_252907_() + (m_93694_() - 8) / 2, color);
    }
}
