// Stand-in for KeyMapping (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

/**
 * Ignores the input type and category and registers nothing. The press and release methods stand
 * in for input events, and key names come from a fixed table rather than from translations.
 */
public class KeyMapping {
    private final String name;
    private final int key;
    private int clickCount;
    private boolean isDown;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name; this.key = key;
    }

    public boolean m_90859_() { if (clickCount == 0) return false; clickCount--; return true; } // consumeClick
    public boolean m_90857_() { return isDown; } // isDown
    public Component m_90863_() { return Component.m_237113_(keyName(key)); } // getTranslatedKeyMessage
    public void press() { clickCount++; isDown = true; }
    public void release() { isDown = false; }

    private static String keyName(int key) { // GLFW key code -> the name a player sees
        if (key >= 33 && key <= 96) return String.valueOf((char) key);
        if (key >= 290 && key <= 314) return "F" + (key - 289);
        return switch (key) {
            case 32 -> "Space"; case 256 -> "Escape"; case 257 -> "Enter"; case 258 -> "Tab"; case 259 -> "Backspace";
            case 262 -> "Right Arrow"; case 263 -> "Left Arrow"; case 264 -> "Down Arrow"; case 265 -> "Up Arrow";
            case 340 -> "Left Shift"; case 341 -> "Left Control"; case 342 -> "Left Alt"; case 344 -> "Right Shift";
            case 345 -> "Right Control"; case 346 -> "Right Alt";
            default -> "Key " + key;
        };
    }
}
