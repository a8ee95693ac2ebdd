/*
 * Builds and shows a scrollable guide screen of the mod's controls, eyepatch abilities, crafting
 * notes and unlocked lore. rebuild fills a list of Line records from translated keys, current key
 * bindings, the EyeAbility values and ClientLoreCache, and runs both at construction and on every
 * init, so bound key names and lore reflect the state when the screen opens. Rendering walks the
 * same list, wraps each entry to the panel width and draws only the rows that fit fully inside the
 * panel. Mouse scrolling clamps the scroll offset against an estimated content height rather than
 * against the real wrapped layout.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.ability.EyeAbility;
import com.obbemex.rickportal.util.CitadelLore;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Controls guide: lists the portal gun and eyepatch controls with their
 * bound keys ("[key] label"), the eyepatch abilities, crafting notes and the
 * unlocked lore.
 */
public class ControlsScreen extends Screen {

    /**
     * An empty text acts as a 6-pixel spacer, and section marks a header drawn by
     * CitadelUi.sectionHeader instead of wrapped body text.
     */
    private record Line(String text, boolean section) {}

    /**
     * Pixel offset subtracted from the starting y of the text; the scroll handler keeps it between
     * 0 and the estimated overflow.
     */
    private int scroll;
    private final List<Line> lines = new ArrayList<>();

    public ControlsScreen() {
        super(Component.m_237115_("rickportal.book.title"));
        rebuild();
    }

    /** Builds the text lines, including the currently unlocked lore. */
    private void rebuild() {
        // Clearing is required because rebuild runs again on each init, which would otherwise
        // append a second copy of every line.
        lines.clear();

        lines.add(new Line(tr("rickportal.book.intro"), false));
        lines.add(new Line("", false));

        section("rickportal.book.section_portal_gun");
        lines.add(new Line(tr("rickportal.book.gun_note1"), false));
        lines.add(new Line(tr("rickportal.book.gun_note2"), false));
        lines.add(new Line(tr("rickportal.book.gun_note3"), false));
        lines.add(new Line(bind(tr("rickportal.book.bind_close_portals"), ModKeybinds.CLOSE_PORTALS), false));
        lines.add(new Line(bind(tr("rickportal.book.bind_dim_target"), ModKeybinds.CYCLE_DIM), false));
        lines.add(new Line(tr("rickportal.book.gun_note4"), false));
        lines.add(new Line("", false));

        section("rickportal.book.section_eyepatch");
        lines.add(new Line(bind(tr("rickportal.book.bind_ability_next"), ModKeybinds.ABILITY_NEXT), false));
        lines.add(new Line(bind(tr("rickportal.book.bind_ability_use"), ModKeybinds.ABILITY_USE), false));
        lines.add(new Line(tr("rickportal.book.eyepatch_charge"), false));
        lines.add(new Line("", false));
        // Numbering is one-based, so the first ability row shows "1"; the §8 prefix greys the
        // number and §r resets the style before the name.
        int idx = 0;
        for (EyeAbility ability : EyeAbility.values()) {
            idx++;
            lines.add(new Line(tr("rickportal.book.ability_row",
                    "\u00a78" + idx + " \u00a7r", ability.displayName().getString(),
                    ability.cost(), fmtSeconds(ability.cooldown()),
                    tr("rickportal.ability." + ability.id() + ".desc")), false));
        }
        lines.add(new Line("", false));

        section("rickportal.book.section_craft");
        lines.add(new Line(tr("rickportal.book.craft_chip"), false));
        lines.add(new Line(tr("rickportal.book.craft_battery"), false));
        lines.add(new Line(tr("rickportal.book.craft_crystal"), false));
        lines.add(new Line(tr("rickportal.book.craft_neural"), false));
        lines.add(new Line(tr("rickportal.book.craft_cyber_arm"), false));
        lines.add(new Line(tr("rickportal.book.craft_eyepatch"), false));
        lines.add(new Line(tr("rickportal.book.craft_portal_gun"), false));
        lines.add(new Line(tr("rickportal.book.craft_disruptor"), false));
        lines.add(new Line(tr("rickportal.book.craft_dark_matter"), false));
        lines.add(new Line(tr("rickportal.book.craft_gravity_boots"), false));
        lines.add(new Line(tr("rickportal.book.craft_combat_suit"), false));
        lines.add(new Line(tr("rickportal.book.craft_rick_gun"), false));
        lines.add(new Line("", false));

        section("rickportal.book.section_lore");
        lines.add(new Line(tr("rickportal.book.lore_intro"), false));
        List<String> unlocked = ClientLoreCache.all();
        // The placeholder appears only when the cache holds nothing; otherwise entries follow
        // CitadelLore.ORDER, and each unlocked one adds a yellow title, its body and a spacer.
        if (unlocked.isEmpty()) {
            lines.add(new Line(tr("rickportal.book.lore_empty"), false));
        } else {
            for (String loreId : CitadelLore.ORDER) {
                if (ClientLoreCache.has(loreId)) {
                    lines.add(new Line("\u00a7e" + tr("rickportal.lore." + loreId + ".title"), false));
                    lines.add(new Line(tr("rickportal.lore." + loreId + ".body"), false));
                    lines.add(new Line("", false));
                }
            }
        }
        lines.add(new Line("", false));
        lines.add(new Line(tr("rickportal.book.footer_options"), false));
    }

    private void section(String key) {
        lines.add(new Line(tr(key), true));
    }

    private static String tr(String key, Object... args) {
        return Component.m_237110_(key, args).getString();
    }

    /** Ticks as seconds: 280 → "14", 30 → "1.5". */
    private static String fmtSeconds(int ticks) {
        // Trace: 280 ticks gives 14.0, which is whole, so "14"; 30 gives 1.5, so "1.5"; 210 gives
        // 10.5, which is at least 10 and is truncated to "10".
        double s = ticks / 20.0;
        return (s >= 10 || s == Math.floor(s)) ? String.valueOf((int) s) : String.format("%.1f", s);
    }

    private String bind(String label, KeyMapping key) {
        // A null mapping shows "?"; the key name is drawn yellow and the label white.
        String k = key == null ? "?" : key.m_90863_().getString();
        return "\u00a7e[" + k + "] \u00a7f" + label;
    }

    @Override
    protected void m_7856_() {
        // Rebuilding here picks up key rebinds and lore unlocked since the constructor ran.
        rebuild();
        // A 100-pixel-wide button centred horizontally, 30 pixels above the bottom edge.
        m_142416_(new CitadelButton(this.f_96543_ / 2 - 50, this.f_96544_ - 30, 100, 18,
                Component.m_237115_("rickportal.book.close"), b -> m_7379_()));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);

        // Panel width is capped at 420 and leaves 18 pixels each side on narrow screens: a width
        // of 300 gives panelW 264 and x0 18.
        int panelW = Math.min(420, this.f_96543_ - 36);
        int panelH = this.f_96544_ - 60;
        int x0 = (this.f_96543_ - panelW) / 2;
        int y0 = 14;
        CitadelUi.panel(g, x0 - 6, y0 - 6, x0 + panelW + 6, y0 + panelH + 6);
        CitadelUi.title(g, this.f_96547_, this.f_96539_, this.f_96543_ / 2, y0 + 4);
        g.m_280653_(this.f_96547_, Component.m_237115_("rickportal.book.subtitle"),
                this.f_96543_ / 2, y0 + 16, CitadelUi.TEXT_MUTED);

        // Text begins below the title and subtitle, shifted up by scroll; top and bottom form the
        // clip window.
        int y = y0 + 30 - scroll;
        int top = y0 + 28;
        int bottom = y0 + panelH - 8;
        int textW = panelW - 24;
        for (Line line : lines) {
            if (line.text.isEmpty()) {
                y += 6;
                continue;
            }
            if (line.section) {
                // Rows outside the window still advance y, so the layout stays the same whatever
                // the scroll offset.
                if (y >= top && y + 12 <= bottom) {
                    CitadelUi.sectionHeader(g, this.f_96547_, stripSection(line.text),
                            x0 + 10, y, textW);
                }
                y += 14;
                continue;
            }
            // Each entry is wrapped to textW, and every wrapped row advances y by 11.
            for (FormattedCharSequence seq : this.f_96547_.m_92923_(
                    Component.m_237113_(line.text), textW)) {
                if (y >= top && y + 10 <= bottom) {
                    g.m_280648_(this.f_96547_, seq, x0 + 12, y, CitadelUi.TEXT);
                }
                y += 11;
            }
        }
        // The hint appears once content has been scrolled or still runs past the bottom edge.
        if (scroll > 0 || y > bottom) {
            g.m_280653_(this.f_96547_,
                    Component.m_237115_("rickportal.book.scroll_hint"),
                    this.f_96543_ / 2, y0 + panelH - 2, CitadelUi.TEXT_MUTED);
        }
        // Widgets (Close button) render OVER the panel.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** Strips formatting codes from a section title. */
    private static String stripSection(String s) {
        // The regex removes every § together with the single character after it.
        return s.replaceAll("§.", "");
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The view height is floored at 40, and the wheel moves 18 pixels per unit of delta; a
        // positive delta lowers scroll. Example: total 600 and height 400 give viewH 290 and a
        // maximum scroll of 310.
        int total = estimateContentHeight();
        int viewH = Math.max(40, this.f_96544_ - 110);
        int max = Math.max(0, total - viewH);
        this.scroll = (int) Math.max(0, Math.min(max, this.scroll - delta * 18));
        return true;
    }

    private int estimateContentHeight() {
        int h = 0;
        for (Line line : lines) {
            if (line.text.isEmpty()) { h += 6; continue; }
            if (line.section) { h += 14; continue; }
            // Assumes about 48 characters per wrapped row whatever the font widths: a
            // 100-character line counts as 3 rows, or 33 pixels.
            h += 11 * Math.max(1, (line.text.length() / 48) + 1);
        }
        // 40 extra pixels pad the estimate so the last lines can scroll into view.
        return h + 40;
    }

    @Override
    public boolean m_7043_() { return false; }
}
