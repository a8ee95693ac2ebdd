/*
 * Draws a HUD panel in the top-left corner for the Portal Gun and the worn Evil Eyepatch, and
 * draws nothing when neither is present. render first asks measure for the content height, so the
 * background panel is drawn before the content and beneath it. measure must therefore check the
 * same conditions that drawGun and drawEye use to add rows. drawGun and drawEye each take a y and
 * return the next one, so their sections stack, with a separator line between them when both are
 * shown. The class keeps no state of its own, and one shared INSTANCE does all the drawing.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.ability.CitadelCharge;
import com.obbemex.rickportal.ability.EnergyShield;
import com.obbemex.rickportal.ability.EyeAbility;
import com.obbemex.rickportal.item.EvilEyepatchItem;
import com.obbemex.rickportal.util.DimPortal;
import com.obbemex.rickportal.util.PortalGunActions;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * The on-screen HUD. Shows the Portal Gun (linked A/B, target dimension, cooldown) and,
 * when worn, the Evil Eye (charge, selected ability, cooldown) plus the live shield display.
 */
public class PortalHudOverlay implements IGuiOverlay {

    public static final PortalHudOverlay INSTANCE = new PortalHudOverlay();

    private static final int W = 148;
    private static final int PAD = 6;
    private static final int ROW = 12;

    @Override
    public void render(ForgeGui gui, GuiGraphics g, float partialTick, int width, int height) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // Returns early when there is no local player or when mc.f_91066_.f_92062_ is set.
        if (player == null || mc.f_91066_.f_92062_) {
            return;
        }

        ItemStack gun = PortalGunActions.findGun(player);
        ItemStack eye = EvilEyepatchItem.worn(player);
        // A missing gun is null, while the eyepatch is always a stack tested with m_41619_, so the
        // two checks differ in form.
        if (gun == null && eye.m_41619_()) {
            return;
        }

        Font font = mc.f_91062_;
        int x = 8;
        int y = 8;
        int contentH = measure(gun, eye);

        panel(g, x - PAD, y - PAD, x + W + PAD, y + contentH + PAD);

        if (gun != null) {
            y = drawGun(g, font, x, y, player, gun, partialTick);
        }
        if (!eye.m_41619_()) {
            if (gun != null) {
                y += 3;
                g.m_280509_(x, y, x + W, y + 1, 0x44E6B800);
                y += 4;
            }
            y = drawEye(g, font, x, y, player, eye);
        }
    }

    /**
     * The gun adds 3 rows (36). The eye adds 7 for the separator when a gun is present (3 before
     * the line, 4 after it), 24 for charge and ability, 12 for the hold row when the ability needs
     * one, and 12 for the shield. Both items with a non-hold ability give 36 + 7 + 24 + 12 = 79,
     * and the result is never under 12.
     */
    private static int measure(ItemStack gun, ItemStack eye) {
        int h = 0;
        if (gun != null) {
            h += ROW * 3;
        }
        if (!eye.m_41619_()) {
            if (gun != null) {
                h += 7;
            }
            h += ROW * 2; // charge + ability strip
            if (EyeAbility.selected(eye).requiresHold()) {
                h += ROW;
            }
            h += ROW; // shield
        }
        return Math.max(h, ROW);
    }

    // ---- Portal Gun ---------------------------------------------------------------

    private static int drawGun(GuiGraphics g, Font font, int x, int y, Player player, ItemStack gun, float partialTick) {
        CompoundTag tag = gun.m_41783_();
        boolean aSet = tag != null && tag.m_128441_("PortalAPos");
        boolean bSet = tag != null && tag.m_128441_("PortalBPos");
        String dim = tag != null && tag.m_128441_("PortalDimTarget")
                ? tag.m_128461_("PortalDimTarget") : "local";

        dot(g, x, y + 2, aSet ? 0xFFE6B800 : 0xFF333333);
        g.m_280056_(font, aSet ? tr("rickportal.hud.a_on") : tr("rickportal.hud.a_off"),
                x + 10, y + 1, 0xE8E4D8, false);
        g.m_280056_(font, "§8RMB", x + W - font.m_92895_("RMB") - 2, y + 1, 0xFFFFFF, false);
        y += ROW;

        dot(g, x, y + 2, bSet ? 0xFFE6B800 : 0xFF333333);
        g.m_280056_(font, bSet ? tr("rickportal.hud.b_on") : tr("rickportal.hud.b_off"),
                x + 10, y + 1, 0xE8E4D8, false);
        g.m_280056_(font, "§8Shift", x + W - font.m_92895_("Shift") - 2, y + 1, 0xFFFFFF, false);
        y += ROW;

        String dimLine = tr("rickportal.hud.dim_status",
                DimPortal.label(dim).getString(), key(ModKeybinds.CYCLE_DIM));
        g.m_280056_(font, dimLine, x, y + 1, 0xC9B27A, false);
        y += ROW;

        // The bar fills with 1 - cd, so cd 0.25 fills 111 of 148 pixels. It sits 2 pixels above
        // the current y, under the dimension row, and is hidden at cd 0.01 or less.
        float cd = player.m_36335_().m_41521_(gun.m_41720_(), partialTick);
        if (cd > 0.01f) {
            bar(g, x, y - 2, W, 2, 1.0f - cd, 0xFFE6B800);
        }
        return y;
    }

    // ---- Evil Eye -----------------------------------------------------------------

    private static int drawEye(GuiGraphics g, Font font, int x, int y, Player player, ItemStack eye) {
        int charge = CitadelCharge.get(eye);
        // The charge text is drawn on top of the charge bar, inside the same 12-pixel row.
        bar(g, x, y + 3, W, 5, CitadelCharge.fraction(eye), 0xFF3DB8E8);
        g.m_280056_(font, tr("rickportal.hud.charge", charge, CitadelCharge.MAX),
                x + 3, y + 2, 0xF0F6FA, false);
        y += ROW;

        EyeAbility armed = EyeAbility.selected(eye);
        float cool = armed.cooldownFraction(eye, player.m_9236_().m_46467_());
        // ORing in 0xFF000000 forces full alpha, so a 24-bit colour from hudColor draws opaque.
        int color = (armed.hudColor() | 0xFF000000);
        bar(g, x, y + 3, W, 5, cool > 0.01f ? cool : 0f, color);
        String name = tr("rickportal.hud.ability_cost", armed.displayName().getString(), armed.cost());
        // Seconds left are cool * cooldown() / 20, formatted to one decimal; cool 0.5 with a
        // cooldown of 100 shows 2.5.
        String right = cool > 0.01f
                ? tr("rickportal.hud.cd_remaining", String.format("%.1f", cool * armed.cooldown() / 20f))
                : tr("rickportal.hud.cd_ready");
        g.m_280056_(font, name, x + 3, y + 2, 0xF5F0E6, false);
        g.m_280056_(font, right, x + W - font.m_92895_(strip(right)) - 3, y + 2, 0xFFFFFF, false);
        y += ROW;

        if (armed.requiresHold()) {
            // Hold progress is shown as a truncated percentage; with holdProgress 15 and
            // HOLD_TICKS 40 the fraction is 0.375, which shows as 37. At 0 the row shows the key
            // hint instead.
            float hold = ModKeybinds.holdProgress / (float) ModKeybinds.HOLD_TICKS;
            if (hold > 0) {
                bar(g, x, y + 3, W, 5, hold, 0xFFFF3322);
                g.m_280056_(font, tr("rickportal.hud.overload_charge", (int) (hold * 100)),
                        x + 3, y + 2, 0xFFFFFF, false);
            } else {
                g.m_280056_(font, tr("rickportal.hud.hold_detonate", key(ModKeybinds.ABILITY_USE)),
                        x, y + 1, 0xAA8888, false);
            }
            y += ROW;
        }

        float shield = EnergyShield.fraction(player);
        if (shield > 0f) {
            bar(g, x, y + 3, W, 5, shield, 0xFF55E0FF);
            String shieldLeft = tr("rickportal.hud.shield_left",
                    (int) Math.ceil(EnergyShield.remaining(player)));
            String shieldRight = tr("rickportal.hud.shield_time", EnergyShield.secondsLeft(player));
            g.m_280056_(font, shieldLeft, x + 3, y + 2, 0xE8FBFF, false);
            g.m_280056_(font, shieldRight,
                    x + W - font.m_92895_(strip(shieldRight)) - 3, y + 2, 0x9BE8FF, false);
            // The thin time bar measures against 8 seconds and is capped at full, so 4 seconds
            // left fills half of it.
            float timeFrac = Math.min(1f, EnergyShield.secondsLeft(player) / 8f);
            bar(g, x, y + 9, W, 2, timeFrac, 0xFF2A9BB5);
            y += 4;
        } else {
            g.m_280056_(font, tr("rickportal.hud.shield_off"), x, y + 1, 0x667078, false);
        }
        return y + ROW;
    }

    // ---- helpers ------------------------------------------------------------------

    private static void panel(GuiGraphics g, int x1, int y1, int x2, int y2) {
        // Dark translucent fill, with an opaque gold top edge and a fainter gold left edge.
        g.m_280509_(x1, y1, x2, y2, 0xD0121016);
        g.m_280509_(x1, y1, x2, y1 + 1, 0xFFE6B800);
        g.m_280509_(x1, y1, x1 + 1, y2, 0x66E6B800);
    }

    /**
     * The dark track is always drawn. frac is clamped to 0..1 and the fill width is truncated, so
     * 0.5 of 148 is 74 and anything that rounds down to 0 draws no fill.
     */
    private static void bar(GuiGraphics g, int x, int y, int w, int h, float frac, int color) {
        g.m_280509_(x, y, x + w, y + h, 0x66000000);
        int fill = (int) (w * Math.max(0f, Math.min(1f, frac)));
        if (fill > 0) {
            g.m_280509_(x, y, x + fill, y + h, color);
        }
    }

    private static void dot(GuiGraphics g, int x, int y, int color) {
        g.m_280509_(x, y, x + 6, y + 6, color);
    }

    /**
     * Resolves a translation key with arguments into a plain string.
     */
    private static String tr(String key, Object... args) {
        return Component.m_237110_(key, args).getString();
    }

    /**
     * Shows "?" when the key mapping is null.
     */
    private static String key(KeyMapping mapping) {
        return mapping == null ? "?" : mapping.m_90863_().getString();
    }

    /**
     * Removes each § together with the character after it, so "§8Ready" becomes "Ready" and widths
     * are measured on the visible text only.
     */
    private static String strip(String s) {
        return s.replaceAll("§.", "");
    }
}
