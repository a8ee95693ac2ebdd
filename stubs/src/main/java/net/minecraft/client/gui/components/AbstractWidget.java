// Stand-in for AbstractWidget (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Keeps only position, size, message and focus. A click plays no sound, and there is no narration
 * or tooltip, unlike the game's widget.
 */
public abstract class AbstractWidget {
    public boolean f_93623_ = true; // active
    public boolean f_93624_ = true; // visible
    protected int x, y, width, height;
    protected boolean isHovered;
    private Component message;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; }

    public int m_252754_() { return x; } // getX
    public int m_252907_() { return y; } // getY
    public int m_5711_() { return width; } // getWidth
    public int m_93694_() { return height; } // getHeight
    public Component m_6035_() { return message; } // getMessage
    public void m_93666_(Component message) { this.message = message; } // setMessage
    public boolean m_198029_() { return isHovered || focused; } // isHoveredOrFocused
    public boolean m_93696_() { return focused; } // isFocused
    public void m_93692_(boolean focused) { this.focused = focused; } // setFocused
    public boolean m_5953_(double mx, double my) { return f_93623_ && f_93624_ && mx >= x && my >= y && mx < x + width && my < y + height; } // isMouseOver
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) { // render
        if (!f_93624_) return;
        isHovered = mx >= x && my >= y && mx < x + width && my < y + height;
        m_87963_(g, mx, my, partialTick);
    }
    protected abstract void m_87963_(GuiGraphics g, int mx, int my, float partialTick); // renderWidget
    public boolean m_6375_(double mx, double my, int button) { // mouseClicked
        if (button != 0 || !m_5953_(mx, my)) return false;
        m_5716_(mx, my);
        return true;
    }
    public void m_5716_(double mx, double my) { } // onClick
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; } // keyPressed
    public boolean m_5534_(char c, int modifiers) { return false; } // charTyped
}
