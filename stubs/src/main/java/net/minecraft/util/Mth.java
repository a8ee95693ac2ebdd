// Stand-in for Mth (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.util;

public class Mth {
    public static float m_14031_(float a) { return (float) Math.sin(a); } // sin
    public static float m_14089_(float a) { return (float) Math.cos(a); } // cos
    public static int m_14045_(int v, int lo, int hi) { return v < lo ? lo : Math.min(v, hi); } // clamp
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); } // clamp
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); } // clamp
    public static int m_14107_(double v) { return (int) Math.floor(v); } // floor
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); } // atan2
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); } // lerp
}

