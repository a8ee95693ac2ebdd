// Stand-in for Util (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft;

import java.net.URI;
import java.util.function.Consumer;

public class Util {
    public static <T> T m_137469_(T value, Consumer<? super T> init) { init.accept(value); return value; } // make
    public static long m_137550_() { return System.nanoTime() / 1000000L; } // getMillis
    public static OS m_137581_() { return OS.UNKNOWN; } // getPlatform
    public enum OS {
        UNKNOWN;
        public void m_137648_(URI uri) { } // openUri
    }
}
