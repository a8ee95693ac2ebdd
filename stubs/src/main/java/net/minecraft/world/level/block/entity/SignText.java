// Stand-in for SignText (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public class SignText {
    private final Component[] messages;
    public SignText() { this(new Component[] { Component.m_237119_(), Component.m_237119_(), Component.m_237119_(), Component.m_237119_() }); }
    private SignText(Component[] messages) { this.messages = messages; }
    public SignText m_276913_(int line, Component text) { Component[] m = messages.clone(); m[line] = text; return new SignText(m); } // setMessage
    public Component m_276945_(int line, boolean filtered) { return messages[line]; } // getMessage
}
