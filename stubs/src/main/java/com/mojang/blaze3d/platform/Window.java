// Stand-in for Window (the game and its libraries are not available here): only what rickportal calls.
package com.mojang.blaze3d.platform;

public class Window {
    private String title = "Minecraft";
    private final int width = 854, height = 480, scale = 2;

    public void m_85422_(String title) { this.title = title; } // setTitle
    public String title() { return title; }
    public int m_85445_() { return width / scale; } // getGuiScaledWidth
    public int m_85446_() { return height / scale; } // getGuiScaledHeight
}
