// Stand-in for SelectWorldScreen (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    private final Screen lastScreen;

    public SelectWorldScreen(Screen lastScreen) { super(Component.m_237115_("selectWorld.title")); this.lastScreen = lastScreen; }

    @Override public void m_7379_() { f_96541_.m_91152_(lastScreen); } // onClose
}
