// Stand-in for NumericTag (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.nbt;

public class NumericTag implements Tag {
    public static final byte BYTE = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6;
    private final byte id; private final Number value;
    public NumericTag(byte id, Number value) { this.id = id; this.value = value; }
    public byte m_7060_() { return id; } // getId
    public Tag m_6426_() { return this; } // copy
    public String m_7916_() { return value.toString(); } // getAsString
    public int m_7047_() { return value.intValue(); } // getAsInt
    public long m_7046_() { return value.longValue(); } // getAsLong
    public float m_7057_() { return value.floatValue(); } // getAsFloat
    public double m_7061_() { return value.doubleValue(); } // getAsDouble
    public byte m_7063_() { return value.byteValue(); } // getAsByte
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode() * 31 + id; }
    @Override public String toString() { return m_7916_(); }
}
