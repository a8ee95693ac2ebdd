// Stand-in for NamedGuiOverlay (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id, IGuiOverlay overlay) {
}
