// Stand-in for KeyframeAnimation (the game and its libraries are not available here): only what rickportal calls.
package dev.kosmx.playerAnim.core.data;

/**
 * Keeps only a name, a loop flag and end and stop ticks, while the library's class also holds
 * keyframes.
 */
public class KeyframeAnimation {
    private final String name;
    public final boolean isLooped;
    public final int endTick;
    public final int stopTick;

    public KeyframeAnimation(String name, boolean isLooped, int endTick, int stopTick) { this.name = name; this.isLooped = isLooped; this.endTick = endTick; this.stopTick = stopTick; }

    public String getName() { return name; }
    public AnimationBuilder mutableCopy() { AnimationBuilder b = new AnimationBuilder(); b.name = name; b.isLooped = isLooped; b.endTick = endTick; b.stopTick = stopTick; return b; }

    public static class AnimationBuilder {
        public String name;
        public boolean isLooped;
        public int endTick;
        public int stopTick;

        public KeyframeAnimation build() { return new KeyframeAnimation(name, isLooped, endTick, stopTick); }
    }
}
