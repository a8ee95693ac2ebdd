// Stand-in for CompoundTag (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here; the game's compound uses a hash map, so its key order, and
     * so its write order, need not follow insertion order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    public CompoundTag() {}
    public byte m_7060_() { return 10; } // getId
    public CompoundTag m_6426_() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.tags.put(k, v.m_6426_())); return c; } // copy
    public String m_7916_() { return toString(); } // getAsString
    public Set<String> m_128431_() { return tags.keySet(); } // getAllKeys
    public int m_128440_() { return tags.size(); } // size
    public boolean m_128456_() { return tags.isEmpty(); } // isEmpty
    public Tag m_128365_(String key, Tag value) { if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key); return tags.put(key, value); } // put
    public Tag m_128423_(String key) { return tags.get(key); } // get
    public byte m_128435_(String key) { Tag t = tags.get(key); return t == null ? 0 : t.m_7060_(); } // getTagType
    public boolean m_128441_(String key) { return tags.containsKey(key); } // contains
    public boolean m_128425_(String key, int type) { int id = m_128435_(key); return id == type || type == 99 && id >= 1 && id <= 6; } // contains(key, type)
    public void m_128473_(String key) { tags.remove(key); } // remove
    public CompoundTag m_128391_(CompoundTag other) { // merge
        other.tags.forEach((k, v) -> { if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.m_128391_(c); else tags.put(k, v.m_6426_()); });
        return this;
    }
    private void num(String key, byte id, Number v) { tags.put(key, new NumericTag(id, v)); }
    private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }
    public void m_128344_(String key, byte v) { num(key, NumericTag.BYTE, v); } // putByte
    public void m_128376_(String key, short v) { num(key, NumericTag.SHORT, v); } // putShort
    public void m_128405_(String key, int v) { num(key, NumericTag.INT, v); } // putInt
    public void m_128356_(String key, long v) { num(key, NumericTag.LONG, v); } // putLong
    public void m_128350_(String key, float v) { num(key, NumericTag.FLOAT, v); } // putFloat
    public void m_128347_(String key, double v) { num(key, NumericTag.DOUBLE, v); } // putDouble
    public void m_128379_(String key, boolean v) { num(key, NumericTag.BYTE, (byte) (v ? 1 : 0)); } // putBoolean
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); } // putString
    public void m_128385_(String key, int[] v) { tags.put(key, new IntArrayTag(v)); } // putIntArray
    public void m_128362_(String key, UUID v) { tags.put(key, NbtUtils.m_129226_(v)); } // putUUID
    public byte m_128445_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7063_(); } // getByte
    public short m_128448_(String key) { NumericTag n = num(key); return n == null ? 0 : (short) n.m_7047_(); } // getShort
    public int m_128451_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7047_(); } // getInt
    public long m_128454_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7046_(); } // getLong
    public float m_128457_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7057_(); } // getFloat
    public double m_128459_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7061_(); } // getDouble
    public boolean m_128471_(String key) { return m_128445_(key) != 0; } // getBoolean
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; } // getString
    public int[] m_128465_(String key) { return tags.get(key) instanceof IntArrayTag a ? a.m_128648_() : new int[0]; } // getIntArray
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4; } // hasUUID
    public UUID m_128342_(String key) { return NbtUtils.m_129233_(tags.get(key)); } // getUUID
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); } // getCompound
    public ListTag m_128437_(String key, int type) { // getList
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_129311_() == type)) return l;
        return new ListTag();
    }
    @Override public boolean equals(Object o) { return o == this || o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Unlike the game's text form, numbers here carry no type suffix such as b or f, so a byte 1
     * and an int 1 print alike and the text cannot be read back as the same tags.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) { if (b.length() > 1) b.append(','); b.append(e.getKey()).append(':').append(e.getValue()); }
        return b.append('}').toString();
    }
}
