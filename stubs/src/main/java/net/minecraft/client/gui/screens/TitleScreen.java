// Stand-in for TitleScreen (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.m_237115_("narrator.screen.title")); }
}
