// Stand-in for EditBox (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Has no cursor, selection or clipboard. Typing only appends at the end and Backspace only removes
 * the last character, while the game's box also handles Delete, arrow keys and paste.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); this.font = font; }

    public void m_94199_(int maxLength) { this.maxLength = maxLength; if (value.length() > maxLength) value = value.substring(0, maxLength); } // setMaxLength
    public void m_94144_(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; } // setValue
    public String m_94155_() { return value; } // getValue
    public void m_257771_(Component hint) { this.hint = hint; } // setHint
    @Override public boolean m_5534_(char c, int modifiers) { // charTyped
        if (!m_93696_() || !f_93623_ || c < ' ' || c == 127 || c == '\u00a7') return false;
        if (value.length() < maxLength) value += c;
        return true;
    }
    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed: Backspace removes the last character
        if (!m_93696_() || !f_93623_) return false;
        if (keyCode == 259 && !value.isEmpty()) { value = value.substring(0, value.length() - 1); return true; }
        return false;
    }
    @Override protected void m_87963_(GuiGraphics g, int mx, int my, float partialTick) { // renderWidget
        g.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(x, y, x + width, y + height, 0xFF000000);
        if (!value.isEmpty()) g.m_280056_(font, value, x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
        else if (hint != null && !m_93696_()) g.m_280614_(font, hint, x + 4, y + (height - 8) / 2, 0x707070, false);
    }
}
