// Stand-in for Screen (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * Uses one widget list for rendering, clicks and keys. Unlike the game's screen, Tab and arrow
 * keys do not move focus, scrolling never reaches a widget, and there is no narration.
 */
public abstract class Screen {
    protected final Component f_96539_; // title
    protected Minecraft f_96541_; // minecraft
    protected Font f_96547_; // font
    public int f_96543_; // width
    public int f_96544_; // height
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { this.f_96539_ = title; }

    public final void m_6575_(Minecraft minecraft, int width, int height) { // init
        f_96541_ = minecraft; f_96547_ = minecraft.f_91062_; f_96543_ = width; f_96544_ = height;
        m_232761_();
    }
    protected void m_7856_() { } // init
    protected void m_232761_() { m_169413_(); m_7856_(); } // rebuildWidgets
    protected void m_169413_() { children.clear(); focused = null; } // clearWidgets
    protected <T extends AbstractWidget> T m_142416_(T widget) { children.add(widget); return widget; } // addRenderableWidget
    public List<AbstractWidget> m_6702_() { return children; } // children
    public void m_7522_(AbstractWidget widget) { // setFocused
        if (focused != null) focused.m_93692_(false);
        focused = widget;
        if (widget != null) widget.m_93692_(true);
    }
    protected void m_264313_(AbstractWidget widget) { m_7522_(widget); } // setInitialFocus
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { for (AbstractWidget w : List.copyOf(children)) w.m_88315_(g, mouseX, mouseY, partialTick); } // render
    public void m_280273_(GuiGraphics g) { g.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010); } // renderBackground
    public void m_86600_() { } // tick
    public void m_7861_() { } // removed
    public void m_7379_() { f_96541_.m_91152_(null); } // onClose
    public boolean m_7043_() { return true; } // isPauseScreen
    public boolean m_6913_() { return true; } // shouldCloseOnEsc
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed: Escape closes, else the focused widget
        if (keyCode == 256 && m_6913_()) { m_7379_(); return true; }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }
    public boolean m_5534_(char c, int modifiers) { return focused != null && focused.m_5534_(c, modifiers); } // charTyped
    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        for (AbstractWidget w : List.copyOf(children)) {
            if (w.m_6375_(mouseX, mouseY, button)) { if (children.contains(w)) m_7522_(w); return true; }
        }
        return false;
    }
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; } // mouseScrolled
}
