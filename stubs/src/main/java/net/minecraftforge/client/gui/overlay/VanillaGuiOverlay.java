// Stand-in for VanillaGuiOverlay (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    HOTBAR("hotbar");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) { this.type = new NamedGuiOverlay(ResourceLocation.fromNamespaceAndPath("minecraft", id), (gui, g, pt, w, h) -> { }); }

    public NamedGuiOverlay type() { return type; }
}
