/*
 * Draws a custom title screen: init lays out a column of menu buttons and a row of link buttons,
 * then starts the title music. Render paints a cover-scaled background, dark gradients, two side
 * cards, a centred heading and a footer bar, and only then lets the superclass draw the widgets on
 * top. Each menu button hands the client a new vanilla or Forge screen with this one passed as
 * parent. Link buttons open their URL through the platform opener and ignore any failure.
 */
package com.obbemex.rickportal.client;

import java.net.URI;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.ModListScreen;

/**
 * Monochrome branded title screen over a scaled art background.
 */
public class ObbemexTitleScreen extends Screen {
    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("rickportal", "textures/gui/title_bg.png");
    /**
     * Side length in pixels of the square background texture, and also the minimum screen width at
     * which the side cards are drawn.
     */
    private static final int TEX = 640;
    private static final int WHITE = 0xFFF2F2F2;
    private static final int MUTED = 0xFFB0B0B0;
    private static final int DIM = 0xFF7A7A7A;
    /**
     * Colours are ARGB; PANEL's alpha of 0xB0 keeps the art faintly visible behind the cards.
     */
    private static final int PANEL = 0xB0080808;

    public ObbemexTitleScreen() {
        super(Component.m_237113_(ObbemexBrand.HANDLE));
    }

    @Override
    protected void m_7856_() {
        // The client field is checked for null here and in every button handler before use.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91268_().m_85422_("Minecraft · " + ObbemexBrand.HANDLE);
        }
        int cx = this.f_96543_ / 2;
        int bw = 210;
        int bh = 22;
        // Buttons start 8 px below the vertical centre but never above y=148; a 240-tall screen
        // gives max(128, 148) = 148, and a 400-tall one gives 208.
        int by = Math.max(this.f_96544_ / 2 + 8, 148);

        m_142416_(new MonoTitleButton(cx - bw / 2, by, bw, bh, Component.m_237115_("menu.singleplayer"), b -> {
            if (this.f_96541_ != null) this.f_96541_.m_91152_(new SelectWorldScreen(this));
        }));
        m_142416_(new MonoTitleButton(cx - bw / 2, by + 26, bw, bh, Component.m_237115_("menu.multiplayer"), b -> {
            if (this.f_96541_ != null) this.f_96541_.m_91152_(new JoinMultiplayerScreen(this));
        }));
        m_142416_(new MonoTitleButton(cx - bw / 2, by + 52, bw, bh, Component.m_237115_("fml.menu.mods"), b -> {
            if (this.f_96541_ != null) this.f_96541_.m_91152_(new ModListScreen(this));
        }));
        // Options and Quit share the fourth row: the left button spans cx-105 to cx-3 and the
        // right one cx+6 to cx+108.
        m_142416_(new MonoTitleButton(cx - bw / 2, by + 78, 102, bh, Component.m_237115_("menu.options"), b -> {
            if (this.f_96541_ != null) this.f_96541_.m_91152_(new OptionsScreen(this, this.f_96541_.f_91066_));
        }));
        m_142416_(new MonoTitleButton(cx + 6, by + 78, 102, bh, Component.m_237115_("menu.quit"), b -> {
            if (this.f_96541_ != null) this.f_96541_.m_91395_();
        }));

        int linkY = by + 112;
        int linkW = 78;
        // Row width is n buttons of 78 px with 4 px gaps between them; five links give 5*82-4 =
        // 406, so lx0 = cx-203, clamped to at least 8 on narrow screens.
        int totalW = ObbemexBrand.LINKS.length * (linkW + 4) - 4;
        int lx0 = Math.max(8, cx - totalW / 2);
        for (int i = 0; i < ObbemexBrand.LINKS.length; i++) {
            // The per-iteration local means each lambda captures its own entry rather than the
            // loop index.
            ObbemexBrand.Link link = ObbemexBrand.LINKS[i];
            int lx = lx0 + i * (linkW + 4);
            m_142416_(new MonoTitleButton(lx, linkY, linkW, 18,
                Component.m_237113_(link.label()), b -> openUri(link.url())));
        }
        // Runs on every init; start returns early while its sound is still active, so repeated
        // inits do not stack copies.
        TitleMusic.start();
    }

    private void openUri(String url) {
        // Malformed URIs make URI.create throw IllegalArgumentException; that and any opener error
        // are swallowed, so a bad link simply does nothing.
        try {
            Util.m_137581_().m_137648_(URI.create(url));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
    }

    @Override
    public void m_7861_() {
        super.m_7861_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draw order is the layering: each fill covers what came before, so the art goes first and
        // the widgets last through super.
        drawArtBackground(g);

        // Darken top, bottom and side edges
        g.m_280024_(0, 0, this.f_96543_, this.f_96544_ / 3, 0xAA000000, 0x00000000);
        g.m_280024_(0, this.f_96544_ * 2 / 3, this.f_96543_, this.f_96544_, 0x00000000, 0xDD000000);
        g.m_280509_(0, 0, 48, this.f_96544_, 0x66000000);
        g.m_280509_(this.f_96543_ - 48, 0, this.f_96543_, this.f_96544_, 0x66000000);

        int mid = this.f_96543_ / 2;
        int left = 12;
        int right = this.f_96543_ - 12;
        // Card width is clamped to 110..150 from the space left of centre; a 640-wide screen gives
        // mid-140 = 180, so 150.
        int cardW = Math.min(150, Math.max(110, mid - 140));

        if (cardW >= 110 && this.f_96543_ >= TEX) {
            drawPanel(g, left, 36, left + cardW, this.f_96544_ - 40);
            g.m_280056_(this.f_96547_, "portaldev", left + 10, 48, WHITE, false);
            g.m_280056_(this.f_96547_, ObbemexBrand.DISPLAY, left + 10, 62, MUTED, false);
            g.m_280509_(left + 10, 76, left + cardW - 10, 77, 0x66FFFFFF);
            String[] lines = {
                "www.site.example",
                ObbemexBrand.TG_BOT.replace("https://", ""),
                ObbemexBrand.TG_CHANNEL.replace("https://", ""),
                ObbemexBrand.TG_PORTAL.replace("https://", ""),
                "portaldev Osint",
            };
            int wy = 88;
            for (String line : lines) {
                g.m_280056_(this.f_96547_, line, left + 10, wy, DIM, false);
                wy += 12;
            }
        }

        // The same width formula is used so the right card mirrors the left.
        int rCardW = Math.min(150, Math.max(110, mid - 140));
        if (rCardW >= 110 && this.f_96543_ >= TEX) {
            int rx0 = right - rCardW;
            drawPanel(g, rx0, 36, right, this.f_96544_ - 40);
            g.m_280056_(this.f_96547_, "projects", rx0 + 10, 48, WHITE, false);
            g.m_280509_(rx0 + 10, 62, right - 10, 63, 0x66FFFFFF);
            int py = 74;
            for (ObbemexBrand.Project proj : ObbemexBrand.PROJECTS) {
                // Titles stop before one would start below height-54, inside the panel that ends
                // at height-40; a 240-tall screen gives a limit of 186, so rows at y 74 through
                // 178 fit, nine in all.
                if (py > this.f_96544_ - 54) break;
                g.m_280056_(this.f_96547_, proj.title(), rx0 + 10, py, MUTED, false);
                py += 13;
            }
        }

        g.m_280137_(this.f_96547_, ObbemexBrand.HANDLE, mid, 18, WHITE);
        g.m_280137_(this.f_96547_, "Evil Morty Tech", mid, 32, DIM);

        // Footer: a dark 20 px bar with a one-pixel light line along its top edge.
        g.m_280509_(0, this.f_96544_ - 20, this.f_96543_, this.f_96544_, 0xE0000000);
        g.m_280509_(0, this.f_96544_ - 20, this.f_96543_, this.f_96544_ - 19, 0x66FFFFFF);
        g.m_280137_(this.f_96547_, ObbemexBrand.HANDLE + " · " + "www.site.example", mid, this.f_96544_ - 13, MUTED);

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void drawArtBackground(GuiGraphics g) {
        // Cover scaling takes the larger ratio so the square texture fills both axes, with the
        // overflow centred off-screen; 854x480 gives scale 1.334, an 854 px square at dx=0,
        // dy=-187.
        float scale = Math.max(this.f_96543_ / (float) TEX, this.f_96544_ / (float) TEX);
        int dw = Math.round(TEX * scale);
        int dh = Math.round(TEX * scale);
        int dx = (this.f_96543_ - dw) / 2;
        int dy = (this.f_96544_ - dh) / 2;
        g.m_280411_(BG, dx, dy, dw, dh, 0.0F, 0.0F, TEX, TEX, TEX, TEX);
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x33000000);
    }

    /**
     * Draws a translucent fill, then a one-pixel border that is brightest on the top edge and
     * fainter on the left, right and bottom.
     */
    private static void drawPanel(GuiGraphics g, int x0, int y0, int x1, int y1) {
        g.m_280509_(x0, y0, x1, y1, PANEL);
        g.m_280509_(x0, y0, x1, y0 + 1, 0x99FFFFFF);
        g.m_280509_(x0, y0, x0 + 1, y1, 0x55FFFFFF);
        g.m_280509_(x1 - 1, y0, x1, y1, 0x33FFFFFF);
        g.m_280509_(x0, y1 - 1, x1, y1, 0x33FFFFFF);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

}
