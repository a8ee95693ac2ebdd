/*
 * A workbench screen that finds an eyepatch item on the player, shows its charge as a bar, and
 * offers buttons to refill the charge or pick eye and gun skins. Each button sends a serverbound
 * action and then schedules the screen to rebuild, so the selection highlights and the charge are
 * read again from the stacks. The layout fields are computed during setup and reused by the
 * drawing method, which must place its headers and bar around the button rows placed there.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.ability.CitadelCharge;
import com.obbemex.rickportal.item.EvilEyepatchItem;
import com.obbemex.rickportal.item.ModItems;
import com.obbemex.rickportal.network.ModNetworking;
import com.obbemex.rickportal.network.ServerboundModActionPacket;
import com.obbemex.rickportal.util.CosmeticSkins;
import com.obbemex.rickportal.util.PortalGunActions;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Eyepatch charge refill and cosmetic skin picker. */
public class ScienceBenchScreen extends Screen {
    private int panelW;
    private int panelH;
    private int x0;
    private int y0;

    public ScienceBenchScreen() {
        super(Component.m_237115_("rickportal.bench.title"));
    }

    /**
     * Searches the head slot first, then the m_21205_ stack, then each inventory stack in order,
     * returning the first eyepatch found or the empty stack if none exists or there is no player.
     */
    private ItemStack eyepatch() {
        if (f_96541_ == null || f_96541_.f_91074_ == null) return ItemStack.f_41583_;
        ItemStack head = f_96541_.f_91074_.m_6844_(EquipmentSlot.HEAD);
        if (head.m_41720_() instanceof EvilEyepatchItem) return head;
        ItemStack main = f_96541_.f_91074_.m_21205_();
        if (main.m_41720_() instanceof EvilEyepatchItem) return main;
        for (ItemStack s : f_96541_.f_91074_.m_150109_().f_35974_) {
            if (s.m_41720_() instanceof EvilEyepatchItem) return s;
        }
        return ItemStack.f_41583_;
    }

    @Override
    protected void m_7856_() {
        m_169413_();
        // Caps the panel at 400 by 200 with a 12-pixel margin on each side, centring it; a
        // 424-wide screen gives panelW 400 and x0 12.
        panelW = Math.min(400, this.f_96543_ - 24);
        panelH = Math.min(200, this.f_96544_ - 24);
        x0 = (this.f_96543_ - panelW) / 2;
        y0 = (this.f_96544_ - panelH) / 2;
        int pad = 12;
        int bw = panelW - pad * 2;
        int y = y0 + 48;

        m_142416_(new CitadelButton(x0 + pad, y, bw, 16,
            Component.m_237115_("rickportal.bench.refill"), b -> {
                ModNetworking.sendAction(ServerboundModActionPacket.BENCH_REFILL);
                rebuildLater();
            }));
        y += 36;

        // Splits the row into four buttons with 2-pixel gaps: with bw 376, sw is 92 and the fourth
        // button spans 282 to 374 past the padding.
        int sw = (bw - 6) / 4;
        ItemStack eye = eyepatch();
        for (int i = 0; i < CosmeticSkins.EYE_SKINS.length; i++) {
            final int idx = i;
            final String skin = CosmeticSkins.EYE_SKINS[i];
            m_142416_(new CitadelButton(x0 + pad + i * (sw + 2), y, sw, 14,
                CosmeticSkins.label(skin), b -> {
                    ModNetworking.sendAction(ServerboundModActionPacket.BENCH_SET_SKIN, (byte) idx);
                    rebuildLater();
                }).selected(!eye.m_41619_() && skin.equals(CosmeticSkins.get(eye))));
        }
        y += 32;

        ItemStack gun = f_96541_ != null && f_96541_.f_91074_ != null
            ? PortalGunActions.findGun(f_96541_.f_91074_) : null;
        for (int i = 0; i < CosmeticSkins.GUN_SKINS.length; i++) {
            // Gun skins share the eye-skin action, offset by 10
            final int idx = 10 + i;
            final String skin = CosmeticSkins.GUN_SKINS[i];
            boolean sel = gun != null && skin.equals(CosmeticSkins.get(gun));
            m_142416_(new CitadelButton(x0 + pad + i * (sw + 2), y, sw, 14,
                CosmeticSkins.label(skin), b -> {
                    ModNetworking.sendAction(ServerboundModActionPacket.BENCH_SET_SKIN, (byte) idx);
                    rebuildLater();
                }).selected(sel));
        }

        m_142416_(new CitadelButton(x0 + panelW / 2 - 42, y0 + panelH - 22, 84, 16,
            Component.m_237115_("rickportal.book.close"), b -> m_7379_()));
    }

    /**
     * Passes m_232761_ to m_6937_ instead of calling it inside the click handler, so the widgets
     * are rebuilt after the handler returns.
     */
    private void rebuildLater() {
        if (f_96541_ != null) {
            f_96541_.m_6937_(this::m_232761_);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        m_280273_(g);
        CitadelUi.panel(g, x0, y0, x0 + panelW, y0 + panelH);
        CitadelUi.title(g, this.f_96547_, this.f_96539_, x0 + panelW / 2, y0 + 7);

        ItemStack eye = eyepatch();
        // A missing eyepatch counts as charge 0, so the bar is empty and the full notice is
        // skipped.
        int charge = eye.m_41619_() ? 0 : CitadelCharge.get(eye);
        CitadelUi.sectionHeader(g, this.f_96547_,
            Component.m_237110_("rickportal.bench.section_charge", charge, CitadelCharge.MAX).getString(),
            x0 + 12, y0 + 22, panelW - 24);
        if (!eye.m_41619_() && charge >= CitadelCharge.MAX) {
            g.m_280137_(f_96547_, Component.m_237115_("rickportal.bench.charge_full").getString(),
                x0 + panelW / 2, y0 + 44, CitadelUi.TEXT_MUTED);
        }

        int barX = x0 + 12;
        int barY = y0 + 36;
        int barW = panelW - 24;
        g.m_280509_(barX, barY, barX + barW, barY + 5, 0x66222222);
        // The fill is proportional: at half of MAX with barW 376, fill is 188 pixels.
        int fill = (int) (barW * (charge / (float) CitadelCharge.MAX));
        g.m_280509_(barX, barY, barX + fill, barY + 5, CitadelUi.GOLD);
        // The one-pixel strip is drawn over the gold fill to give it a lighter top edge.
        g.m_280509_(barX, barY, barX + fill, barY + 1, 0xFFFFE080);

        // These headers sit just above the eye-skin row at y0+84 and the gun-skin row at y0+116.
        CitadelUi.sectionHeader(g, this.f_96547_,
            Component.m_237115_("rickportal.bench.section_eye_skins").getString(), x0 + 12, y0 + 70, panelW - 24);
        CitadelUi.sectionHeader(g, this.f_96547_,
            Component.m_237115_("rickportal.bench.section_gun_skins").getString(), x0 + 12, y0 + 102, panelW - 24);

        if (eye.m_41619_()) {
            g.m_280137_(f_96547_, Component.m_237115_("rickportal.bench.need_eyepatch").getString(),
                x0 + panelW / 2, y0 + panelH - 38, CitadelUi.DANGER);
        } else {
            g.m_280137_(f_96547_, Component.m_237115_("rickportal.bench.hint").getString(),
                x0 + panelW / 2, y0 + panelH - 38, CitadelUi.TEXT_MUTED);
        }

        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            int ix = x0 + panelW - 58;
            int iy = y0 + 8;
            // Fresh stacks are drawn each frame as icons only and are never given to the player.
            g.m_280480_(new ItemStack(ModItems.CITADEL_CHIP.get()), ix, iy);
            g.m_280480_(new ItemStack(ModItems.MICROVERSE_BATTERY.get()), ix + 18, iy);
        }

        // Called last so what the superclass draws appears over the panel and bar painted above.
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
