// Stand-in for ForgeGui (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class ForgeGui {
    private final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) { this.minecraft = minecraft; }

    public void render(GuiGraphics g, float partialTick) { // each overlay in order, with its Pre/Post events
        int w = minecraft.m_91268_().m_85445_(), h = minecraft.m_91268_().m_85446_();
        for (NamedGuiOverlay overlay : GuiOverlayManager.getOverlays()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(g, partialTick, overlay))) continue;
            overlay.overlay().render(this, g, partialTick, w, h);
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(g, partialTick, overlay));
        }
    }
}
