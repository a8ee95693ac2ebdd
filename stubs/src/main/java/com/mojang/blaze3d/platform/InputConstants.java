// Stand-in for InputConstants (the game and its libraries are not available here): only what rickportal calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM;
    }
}
