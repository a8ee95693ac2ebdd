// Stand-in for RegisterGuiOverlaysEvent (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    public final Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();
    private final String namespace;

    public RegisterGuiOverlaysEvent(String namespace) { this.namespace = namespace; }

    public void registerAboveAll(String id, IGuiOverlay overlay) { add(id, overlay, GuiOverlayManager.size()); }
    public void registerBelowAll(String id, IGuiOverlay overlay) { add(id, overlay, 0); }
    public void registerAbove(VanillaGuiOverlay other, String id, IGuiOverlay overlay) { add(id, overlay, GuiOverlayManager.indexOf(other.type()) + 1); }
    public void registerBelow(VanillaGuiOverlay other, String id, IGuiOverlay overlay) { add(id, overlay, Math.max(0, GuiOverlayManager.indexOf(other.type()))); }

    private void add(String id, IGuiOverlay overlay, int index) {
        ResourceLocation key = ResourceLocation.fromNamespaceAndPath(namespace, id);
        // A repeated id throws IllegalStateException here, while Forge's check throws
        // IllegalArgumentException. Forge also takes the namespace from the active mod context,
        // not from a constructor argument.
        if (overlays.containsKey(key)) throw new IllegalStateException("Overlay already registered: " + key);
        overlays.put(key, overlay);
        GuiOverlayManager.add(index, new NamedGuiOverlay(key, overlay));
    }
}
