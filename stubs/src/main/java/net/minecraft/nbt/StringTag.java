// Stand-in for StringTag (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String value;
    private StringTag(String value) { this.value = value; }
    public static StringTag m_129297_(String value) { return new StringTag(value); } // valueOf
    public byte m_7060_() { return 8; } // getId
    public Tag m_6426_() { return this; } // copy
    public String m_7916_() { return value; } // getAsString
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    /**
     * Unlike the game, quotes and backslashes in the value are not escaped.
     */
    @Override public String toString() { return '"' + value + '"'; }
}
