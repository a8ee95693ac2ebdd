// Stand-in for GuiOverlayManager (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public final class GuiOverlayManager {
    private static final List<NamedGuiOverlay> OVERLAYS = new ArrayList<>();

    static { for (VanillaGuiOverlay v : VanillaGuiOverlay.values()) OVERLAYS.add(v.type()); }

    private GuiOverlayManager() { }

    public static synchronized List<NamedGuiOverlay> getOverlays() { return Collections.unmodifiableList(new ArrayList<>(OVERLAYS)); }
    public static synchronized int size() { return OVERLAYS.size(); }
    public static synchronized int indexOf(NamedGuiOverlay o) { return OVERLAYS.indexOf(o); }
    /**
     * Forge has no public add; its overlays are fixed once RegisterGuiOverlaysEvent has run.
     */
    public static synchronized void add(int index, NamedGuiOverlay o) { OVERLAYS.removeIf(x -> x.id().equals(o.id())); OVERLAYS.add(Math.min(index, OVERLAYS.size()), o); }
}
