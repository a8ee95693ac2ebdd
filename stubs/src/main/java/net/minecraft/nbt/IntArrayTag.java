// Stand-in for IntArrayTag (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] data;
    public IntArrayTag(int[] data) { this.data = data; }
    public byte m_7060_() { return 11; } // getId
    public Tag m_6426_() { return new IntArrayTag(data.clone()); } // copy
    public String m_7916_() { return Arrays.toString(data); } // getAsString
    public int[] m_128648_() { return data; } // getAsIntArray
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() { return m_7916_(); }
}
