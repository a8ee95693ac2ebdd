// Stand-in for Style (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null); // EMPTY
    private final Integer color; private final Boolean bold, italic, underlined, strikethrough, obfuscated;
    private Style(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color; this.bold = bold; this.italic = italic; this.underlined = underlined; this.strikethrough = strikethrough; this.obfuscated = obfuscated;
    }
    public Integer getColor() { return color; }
    public boolean m_131154_() { return Boolean.TRUE.equals(bold); } // isBold
    public boolean m_131161_() { return Boolean.TRUE.equals(italic); } // isItalic
    public boolean m_131171_() { return Boolean.TRUE.equals(underlined); } // isUnderlined
    public boolean m_131168_() { return Boolean.TRUE.equals(strikethrough); } // isStrikethrough
    public boolean m_131176_() { return Boolean.TRUE.equals(obfuscated); } // isObfuscated
    /**
     * Any style whose six fields are all null counts as empty here, while the game's isEmpty is
     * true only for the EMPTY instance itself.
     */
    public boolean m_131179_() { return this.equals(f_131099_); } // isEmpty
    public Style m_131148_(Integer rgb) { return new Style(rgb, bold, italic, underlined, strikethrough, obfuscated); } // withColor(int)
    public Style m_131140_(ChatFormatting f) { return m_131157_(f); } // withColor(ChatFormatting)
    public Style m_131136_(Boolean v) { return new Style(color, v, italic, underlined, strikethrough, obfuscated); } // withBold
    public Style m_131155_(Boolean v) { return new Style(color, bold, v, underlined, strikethrough, obfuscated); } // withItalic
    public Style m_131162_(Boolean v) { return new Style(color, bold, italic, v, strikethrough, obfuscated); } // withUnderlined
    public Style m_131157_(ChatFormatting f) { // applyFormat
        switch (f) {
            case BOLD: return m_131136_(true);
            case ITALIC: return m_131155_(true);
            case UNDERLINE: return m_131162_(true);
            case STRIKETHROUGH: return new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED: return new Style(color, bold, italic, underlined, strikethrough, true);
            case RESET: return f_131099_;
            default: return m_131148_(f.m_126665_());
        }
    }
    /**
     * Formats after RESET still apply here (RESET then BOLD gives bold), while the game's
     * applyFormats returns EMPTY as soon as it meets RESET.
     */
    public Style m_131152_(ChatFormatting... fs) { Style s = this; for (ChatFormatting f : fs) s = s.m_131157_(f); return s; } // applyFormats
    @Override public boolean equals(Object o) { return o instanceof Style s && java.util.Objects.equals(color, s.color) && java.util.Objects.equals(bold, s.bold) && java.util.Objects.equals(italic, s.italic) && java.util.Objects.equals(underlined, s.underlined) && java.util.Objects.equals(strikethrough, s.strikethrough) && java.util.Objects.equals(obfuscated, s.obfuscated); }
    @Override public int hashCode() { return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }
}
