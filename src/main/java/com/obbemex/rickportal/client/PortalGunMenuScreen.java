/*
 * Builds the Portal Gun menu for the gun found on the local player: a grid of target dimensions,
 * quick-jump actions, one row per other online player, and a waypoint list with open and delete
 * buttons. The layout pass in m_7856_ places the buttons and records the y of each section header
 * and each empty-list message in fields, and m_88315_ reads those fields to draw text at the same
 * positions. Button callbacks send action packets through ModNetworking and then either close the
 * screen or call rebuildLater, so highlights and enabled states are worked out again from the
 * current state. Dimension choices are also written into the gun's tag and mirrored in uiDim, so
 * the highlight and the current-dimension line change at once.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.network.ModNetworking;
import com.obbemex.rickportal.network.ServerboundModActionPacket;
import com.obbemex.rickportal.util.DimPortal;
import com.obbemex.rickportal.util.GunWaypoints;
import com.obbemex.rickportal.util.PortalGunActions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Portal Gun menu: target dimension, quick jumps, portals to other players and waypoints.
 * Waypoint selection stays client-side until an action is sent.
 */
public class PortalGunMenuScreen extends Screen {

    /**
     * Once a dimension button has set this, it takes priority over the gun's tag in currentDim for
     * as long as this screen object exists, and nothing here sets it back to null.
     */
    private String uiDim; // client-only; null = follow NBT
    /**
     * Index into the gun's waypoint list, or -1 when nothing is selected; it is sent to the server
     * as a byte and gates the open and delete buttons.
     */
    private int selectedWp = -1;

    /**
     * These stay 0 until a layout pass with a gun sets them, and render skips any header whose y
     * is still 0.
     */
    private int sectionDimY;
    private int sectionJumpY;
    private int sectionPlayersY;
    private int sectionWpY;
    private int emptyWpY;
    private int emptyPlayersY;
    private boolean noWaypoints;
    private boolean noPlayers;

    /**
     * Panel geometry is set by the layout pass and reused by render to draw the frame around the
     * same area.
     */
    private int panelW;
    private int panelH;
    private int x0;
    private int y0;

    public PortalGunMenuScreen() {
        super(Component.m_237115_("rickportal.menu.title"));
    }

    /**
     * Resolves in the order uiDim, then the tag's PortalDimTarget, then "local"; a gun with no
     * tag, or with no such key, on a fresh screen yields "local".
     */
    private String currentDim(ItemStack gun) {
        if (uiDim != null) return uiDim;
        CompoundTag tag = gun.m_41783_();
        return tag != null && tag.m_128441_("PortalDimTarget")
                ? tag.m_128461_("PortalDimTarget") : "local";
    }

    /**
     * Updates three places in step: uiDim, the gun's tag and the server, which receives the
     * SET_DIM packet with the grid index as a byte. "local" is stored by removing the key, which
     * matches the fallback in currentDim.
     */
    private void selectDim(ItemStack gun, int idx) {
        String key = DimPortal.targetAt(idx);
        uiDim = key;
        CompoundTag tag = gun.m_41784_();
        if ("local".equals(key)) tag.m_128473_("PortalDimTarget");
        else tag.m_128359_("PortalDimTarget", key);
        ModNetworking.sendAction(ServerboundModActionPacket.SET_DIM, (byte) idx);
        rebuildLater();
    }

    /**
     * Returns an empty list when the client, its connection or the local player is missing.
     * Entries that are null or lack a profile are skipped, as is the local player's own UUID.
     * Sorting by name, ignoring case, keeps the rows in the same order across rebuilds.
     */
    private List<PlayerInfo> onlineOthers() {
        List<PlayerInfo> out = new ArrayList<>();
        if (this.f_96541_ == null || this.f_96541_.m_91403_() == null || this.f_96541_.f_91074_ == null) {
            return out;
        }
        UUID self = this.f_96541_.f_91074_.m_20148_();
        for (PlayerInfo info : this.f_96541_.m_91403_().m_105142_()) {
            if (info == null || info.m_105312_() == null) continue;
            if (self.equals(info.m_105312_().getId())) continue;
            out.add(info);
        }
        out.sort(Comparator.comparing(p -> p.m_105312_().getName(), String.CASE_INSENSITIVE_ORDER));
        return out;
    }

    @Override
    protected void m_7856_() {
        this.m_169413_();
        // Width is capped at 380 and otherwise leaves an 18-pixel margin on each side; with a
        // 300-wide screen, panelW is 264 and x0 is 18.
        panelW = Math.min(380, this.f_96543_ - 36);
        panelH = this.f_96544_ - 48;
        x0 = (this.f_96543_ - panelW) / 2;
        y0 = 14;

        ItemStack gun = this.f_96541_ != null && this.f_96541_.f_91074_ != null
                ? PortalGunActions.findGun(this.f_96541_.f_91074_) : null;
        // Without a gun only the close button is built. Render checks for the gun itself and
        // returns before drawing any section, so section fields left over from an earlier pass are
        // not drawn.
        if (gun == null) {
            this.m_142416_(new CitadelButton(this.f_96543_ / 2 - 50, this.f_96544_ - 30, 100, 18,
                    Component.m_237115_("rickportal.book.close"), b -> this.m_7379_()));
            return;
        }

        int pad = 8;
        int cols = 3;
        // Three columns share the inner width minus two 4-pixel gaps; with panelW 380 each button
        // is (380 - 16 - 8) / 3 = 118 wide.
        int bw = (panelW - pad * 2 - 4 * (cols - 1)) / cols;
        int bh = 14;

        int y = y0 + 26;
        String cur = currentDim(gun);

        sectionDimY = y;
        y += 12;
        // Entry i sits at column i % 3 and row i / 3, so index 4 lands at column 1, row 1. The
        // entry equal to currentDim is highlighted, and idx is copied to a final so each lambda
        // keeps its own index.
        for (int i = 0; i < DimPortal.TARGETS.size(); i++) {
            final int idx = i;
            int col = i % cols;
            int row = i / cols;
            String key = DimPortal.TARGETS.get(i);
            boolean sel = key.equals(cur);
            CitadelButton btn = new CitadelButton(x0 + pad + col * (bw + 4), y + row * (bh + 2), bw, bh,
                    DimPortal.label(key), b -> selectDim(gun, idx));
            btn.selected(sel);
            this.m_142416_(btn);
        }
        // Advances by the row count rounded up, (size + 2) / 3; seven targets give 3 rows, so 3 *
        // 16 + 8 = 56 pixels.
        y += ((DimPortal.TARGETS.size() + cols - 1) / cols) * (bh + 2) + 8;

        sectionJumpY = y;
        y += 14;
        // Each jump button sends its action and closes the menu.
        this.m_142416_(new CitadelButton(x0 + pad, y, panelW - pad * 2, bh,
                Component.m_237115_("rickportal.menu.open_base"), b -> {
            ModNetworking.sendAction(ServerboundModActionPacket.OPEN_BASE);
            this.m_7379_();
        }));
        y += bh + 3;
        this.m_142416_(new CitadelButton(x0 + pad, y, panelW - pad * 2, bh,
                Component.m_237115_("rickportal.menu.open_void"), b -> {
            ModNetworking.sendAction(ServerboundModActionPacket.OPEN_VOID);
            this.m_7379_();
        }));
        y += bh + 3;
        this.m_142416_(new CitadelButton(x0 + pad, y, panelW - pad * 2, bh,
                Component.m_237115_("rickportal.menu.open_trap"), b -> {
            ModNetworking.sendAction(ServerboundModActionPacket.OPEN_TRAP);
            this.m_7379_();
        }));
        y += bh + 3;

        // The skin cycle keeps the menu open and rebuilds it instead of closing.
        this.m_142416_(new CitadelButton(x0 + pad, y, panelW - pad * 2, bh,
                Component.m_237115_("rickportal.menu.cycle_skin"), b -> {
            ModNetworking.sendAction(ServerboundModActionPacket.CYCLE_SKIN);
            rebuildLater();
        }));
        y += bh + 3;
        // Picks the next dimension on the client with DimPortal.cycleTarget and stores it exactly
        // as selectDim does. The packet itself is a bare CYCLE_DIM that carries no target.
        this.m_142416_(new CitadelButton(x0 + pad, y, panelW - pad * 2, bh,
                Component.m_237115_("rickportal.menu.cycle_dim"), b -> {
            String now = currentDim(gun);
            String next = DimPortal.cycleTarget(now);
            uiDim = next;
            CompoundTag tag = gun.m_41784_();
            if ("local".equals(next)) tag.m_128473_("PortalDimTarget");
            else tag.m_128359_("PortalDimTarget", next);
            ModNetworking.sendAction(ServerboundModActionPacket.CYCLE_DIM);
            rebuildLater();
        }));
        y += bh + 10;

        sectionPlayersY = y;
        y += 14;
        // emptyPlayersY is recorded even when the list is not empty, but render only uses it when
        // noPlayers is set.
        List<PlayerInfo> players = onlineOthers();
        noPlayers = players.isEmpty();
        emptyPlayersY = y + 2;
        if (noPlayers) {
            y += bh + 4;
        } else {
            // At most six player rows get buttons; any further players add only 2 pixels of
            // spacing and get no button.
            int shown = Math.min(players.size(), 6);
            for (int i = 0; i < shown; i++) {
                PlayerInfo info = players.get(i);
                // The UUID is copied per row, so each callback opens a portal to the player shown
                // on that row.
                UUID id = info.m_105312_().getId();
                String name = info.m_105312_().getName();
                this.m_142416_(new CitadelButton(x0 + pad, y, panelW - pad * 2, bh,
                        Component.m_237110_("rickportal.menu.player_row", name), b -> {
                    ModNetworking.sendOpenPlayerPortal(id);
                    this.m_7379_();
                }));
                y += bh + 2;
            }
            if (players.size() > shown) y += 2;
            y += 6;
        }

        sectionWpY = y;
        y += 14;
        this.m_142416_(new CitadelButton(x0 + pad, y, panelW - pad * 2, bh,
                Component.m_237115_("rickportal.menu.save_waypoint"), b -> {
            ModNetworking.sendAction(ServerboundModActionPacket.SAVE_WAYPOINT);
            rebuildLater();
        }));
        y += bh + 5;

        // Waypoint rows are placed from listTop by index rather than by the running y, and y is
        // set again from the row count once the loop ends.
        ListTag wps = GunWaypoints.list(gun);
        int listTop = y;
        noWaypoints = wps.isEmpty();
        emptyWpY = listTop + 2;
        if (noWaypoints) {
            y += bh + 2;
        } else {
            for (int i = 0; i < wps.size(); i++) {
                final int idx = i;
                CompoundTag wp = wps.m_128728_(i);
                // Each label reads as the display name, a dot, the dimension label, then the
                // integer X Y Z coordinates.
                String label = GunWaypoints.displayName(wp)
                        + "  ·  " + DimPortal.label(wp.m_128461_("Dim")).getString()
                        + "  " + wp.m_128451_("X") + " " + wp.m_128451_("Y") + " " + wp.m_128451_("Z");
                boolean sel = selectedWp == idx;
                // Clicking a row only records the selection, then rebuilds so the row is
                // highlighted and the open and delete buttons take the new state.
                CitadelButton rowBtn = new CitadelButton(x0 + pad, listTop + i * (bh + 2), panelW - pad * 2, bh,
                        Component.m_237113_(label), b -> {
                    selectedWp = idx;
                    rebuildLater();
                });
                rowBtn.selected(sel);
                this.m_142416_(rowBtn);
            }
            // Three waypoints put the buttons at listTop + 3 * 16 + 4 = listTop + 52.
            y = listTop + wps.size() * (bh + 2) + 4;
        }

        // Two buttons share the inner width with a 4-pixel gap; with panelW 380 each is (380 - 16
        // - 4) / 2 = 180.
        int half = (panelW - pad * 2 - 4) / 2;
        CitadelButton openWp = new CitadelButton(x0 + pad, y, half, bh,
                Component.m_237115_("rickportal.menu.open_waypoint"), b -> {
            // The callback checks the selection again, so a click with no selection sends nothing.
            if (selectedWp >= 0) {
                ModNetworking.sendAction(ServerboundModActionPacket.OPEN_WAYPOINT, (byte) selectedWp);
                this.m_7379_();
            }
        });
        // The f_93623_ flag of both buttons follows whether a waypoint is selected at layout time,
        // and each rebuild sets it again.
        openWp.f_93623_ = selectedWp >= 0;
        this.m_142416_(openWp);
        CitadelButton delWp = new CitadelButton(x0 + pad + half + 4, y, half, bh,
                Component.m_237115_("rickportal.menu.delete_waypoint"), b -> {
            if (selectedWp >= 0) {
                ModNetworking.sendAction(ServerboundModActionPacket.DELETE_WAYPOINT, (byte) selectedWp);
                // Clears the selection after a delete, since the stored index referred to the
                // entry that was just removed.
                selectedWp = -1;
                rebuildLater();
            }
        }, true);
        delWp.f_93623_ = selectedWp >= 0;
        this.m_142416_(delWp);

        this.m_142416_(new CitadelButton(this.f_96543_ / 2 - 50, this.f_96544_ - 30, 100, 18,
                Component.m_237115_("rickportal.book.close"), b -> this.m_7379_()));
    }

    /** Rebuild the widgets on the next client tick without closing the screen. */
    private void rebuildLater() {
        if (this.f_96541_ != null) this.f_96541_.m_6937_(this::m_232761_);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Draws the background, the frame from the stored geometry and the title before checking
        // for the gun, so the frame also shows in the no-gun case.
        this.m_280273_(g);
        CitadelUi.panel(g, x0 - 6, y0 - 4, x0 + panelW + 6, y0 + panelH + 4);
        CitadelUi.title(g, this.f_96547_, this.f_96539_, this.f_96543_ / 2, y0 + 4);

        ItemStack gun = this.f_96541_ != null && this.f_96541_.f_91074_ != null
                ? PortalGunActions.findGun(this.f_96541_.f_91074_) : null;
        if (gun == null) {
            g.m_280653_(this.f_96547_, Component.m_237115_("rickportal.msg.need_gun"),
                    this.f_96543_ / 2, this.f_96544_ / 2, CitadelUi.DANGER);
            super.m_88315_(g, mouseX, mouseY, partial);
            return;
        }

        // The current-dimension line goes through currentDim, so it shows uiDim as soon as a
        // button sets it.
        g.m_280653_(this.f_96547_,
                Component.m_237110_("rickportal.menu.current",
                        DimPortal.label(currentDim(gun))),
                this.f_96543_ / 2, y0 + 16, CitadelUi.TEXT_MUTED);

        // Each header is drawn only once a layout pass with a gun has given its y a value above 0.
        if (sectionDimY > 0) {
            CitadelUi.sectionHeader(g, this.f_96547_, Component.m_237115_("rickportal.menu.section_dim").getString(),
                    x0 + 10, sectionDimY, panelW - 20);
        }
        if (sectionJumpY > 0) {
            CitadelUi.sectionHeader(g, this.f_96547_, Component.m_237115_("rickportal.menu.section_jump").getString(),
                    x0 + 10, sectionJumpY, panelW - 20);
        }
        if (sectionPlayersY > 0) {
            CitadelUi.sectionHeader(g, this.f_96547_, Component.m_237115_("rickportal.menu.section_players").getString(),
                    x0 + 10, sectionPlayersY, panelW - 20);
            if (noPlayers) {
                g.m_280614_(this.f_96547_, Component.m_237115_("rickportal.menu.players_empty"),
                        x0 + 14, emptyPlayersY, CitadelUi.TEXT_MUTED, false);
            }
        }
        if (sectionWpY > 0) {
            CitadelUi.sectionHeader(g, this.f_96547_, Component.m_237115_("rickportal.menu.section_waypoints").getString(),
                    x0 + 10, sectionWpY, panelW - 20);
            if (noWaypoints) {
                g.m_280614_(this.f_96547_, Component.m_237115_("rickportal.menu.waypoints_empty"),
                        x0 + 14, emptyWpY, CitadelUi.TEXT_MUTED, false);
            }
        }

        super.m_88315_(g, mouseX, mouseY, partial);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
