/*
 * Shared ARGB palette and rectangle-drawing helpers for the Citadel-styled screens, including the
 * rows CitadelButton paints. Every helper draws straight through the GuiGraphics it is given and
 * keeps no state.
 */
package com.obbemex.rickportal.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Палитра и фоновые примитивы единого UI Rick Портала (стиль Citadel). */
public final class CitadelUi {

    public static final int GOLD = 0xFFE6B800;
    public static final int GOLD_DIM = 0x66E6B800;
    public static final int GOLD_EDGE = 0x88E6B800;
    public static final int PANEL = 0xF0100E14;
    public static final int PANEL_INNER = 0xCC16141C;
    /**
     * The text colours carry no alpha byte, while every fill colour sets one explicitly.
     */
    public static final int TEXT = 0xEDE8DC;
    public static final int TEXT_DIM = 0xC9B27A;
    public static final int TEXT_MUTED = 0x8A8478;
    public static final int DANGER = 0xFF8866;
    public static final int ROW_IDLE = 0xFF1A1820;
    public static final int ROW_HOVER = 0xFF24222C;
    public static final int ROW_SEL = 0xFF2A2418;
    public static final int ROW_BORDER = 0x44E6B800;

    private CitadelUi() {}

    public static void panel(GuiGraphics g, int x0, int y0, int x1, int y1) {
        g.m_280509_(x0, y0, x1, y1, PANEL);
        // The 1 px borders are drawn after the fill so they sit on top of it. The top is opaque
        // gold, and the left, bottom and right edges fade through alphas 0x88, 0x66 and 0x33.
        g.m_280509_(x0, y0, x1, y0 + 1, GOLD);
        g.m_280509_(x0, y1 - 1, x1, y1, GOLD_DIM);
        g.m_280509_(x0, y0, x0 + 1, y1, GOLD_EDGE);
        g.m_280509_(x1 - 1, y0, x1, y1, 0x33E6B800);
    }

    public static void sectionHeader(GuiGraphics g, Font font, String text, int x, int y, int w) {
        g.m_280056_(font, text, x, y, TEXT_DIM, false);
        // The underline is drawn 10 px below y, just under one line of text.
        g.m_280509_(x, y + 10, x + w, y + 11, 0x33E6B800);
    }

    public static void title(GuiGraphics g, Font font, Component title, int cx, int y) {
        g.m_280653_(font, title, cx, y, 0xE6B800);
    }

    public static void row(GuiGraphics g, int x, int y, int w, int h, boolean hover, boolean selected) {
        // Selected takes priority over hover, and either one adds a 2 px gold bar on the left and
        // a faint top border.
        int fill = selected ? ROW_SEL : hover ? ROW_HOVER : ROW_IDLE;
        g.m_280509_(x, y, x + w, y + h, fill);
        if (selected || hover) {
            g.m_280509_(x, y, x + 2, y + h, GOLD);
            g.m_280509_(x, y, x + w, y + 1, ROW_BORDER);
        }
    }
}
