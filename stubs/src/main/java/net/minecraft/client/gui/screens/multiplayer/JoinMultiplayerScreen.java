// Stand-in for JoinMultiplayerScreen (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    private final Screen lastScreen;

    public JoinMultiplayerScreen(Screen lastScreen) { super(Component.m_237115_("multiplayer.title")); this.lastScreen = lastScreen; }

    @Override public void m_7379_() { f_96541_.m_91152_(lastScreen); } // onClose
}
