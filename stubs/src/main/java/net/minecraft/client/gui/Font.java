// Stand-in for Font (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public static String plain(String s) { return s.replaceAll("\u00a7.", ""); }

    public int m_92895_(String text) { return plain(text).length() * CHAR_WIDTH; } // width
    public int m_92852_(Component text) { return m_92895_(text.getString()); } // width
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) { // split: word wrap by width, formatting codes take no room
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && m_92895_(candidate) > maxWidth) { lines.add(new Line(line.toString())); line = new StringBuilder(word); }
                else line = new StringBuilder(candidate);
            }
            lines.add(new Line(line.toString()));
        }
        return lines;
    }

    public record Line(String text) implements FormattedCharSequence {
        @Override public String toString() { return text; }
    }
}
