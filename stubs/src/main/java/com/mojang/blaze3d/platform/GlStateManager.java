// Stand-in for GlStateManager (the game and its libraries are not available here): only what rickportal calls.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum DestFactor {
        ONE;
    }
    public enum SourceFactor {
        SRC_ALPHA;
    }
}
