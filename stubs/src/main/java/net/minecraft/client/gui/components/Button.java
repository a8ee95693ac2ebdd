// Stand-in for Button (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Drops the narration argument and draws a flat filled box with a centered label instead of the
 * game's textured button. A click or key press plays no sound.
 */
public class Button extends AbstractWidget {
    protected static final CreateNarration f_252438_ = supplier -> supplier.get(); // DEFAULT_NARRATION
    protected final OnPress f_93717_; // onPress

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) { super(x, y, width, height, message); this.f_93717_ = onPress; }

    public void m_5691_() { f_93717_.m_93750_(this); } // onPress
    @Override public void m_5716_(double mx, double my) { m_5691_(); } // onClick
    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed: Enter, Space, keypad Enter
        if (!f_93623_ || !f_93624_ || (keyCode != 257 && keyCode != 32 && keyCode != 335)) return false;
        m_5691_();
        return true;
    }
    @Override protected void m_87963_(GuiGraphics g, int mx, int my, float partialTick) { // renderWidget
        g.m_280509_(x, y, x + width, y + height, f_93623_ ? 0xFF6F6F6F : 0xFF2F2F2F);
        g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), x + width / 2, y + (height - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    @FunctionalInterface
    public interface OnPress {
        void m_93750_(Button button); // onPress
    }

    @FunctionalInterface
    public interface CreateNarration {
        MutableComponent createNarrationMessage(java.util.function.Supplier<MutableComponent> defaultNarration);
    }
}
