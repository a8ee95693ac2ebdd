// Stand-in for ListTag (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;
    public ListTag() {}
    public byte m_7060_() { return 9; } // getId
    public byte m_129311_() { return list.isEmpty() ? 0 : type; } // getElementType (raw)
    public ListTag m_6426_() { ListTag c = new ListTag(); for (Tag t : list) c.add(t.m_6426_()); return c; } // copy
    public String m_7916_() { return list.toString(); } // getAsString
    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { check(t); return list.set(i, t); }
    @Override public void add(int i, Tag t) { check(t); list.add(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }
    private void check(Tag t) {
        if (t.m_7060_() == 0) throw new UnsupportedOperationException("end tag");
        if (list.isEmpty()) type = t.m_7060_();
        else if (type != t.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
    }
    public CompoundTag m_128728_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); } // getCompound
    public String m_128778_(int i) { if (i < 0 || i >= list.size()) return ""; Tag t = list.get(i); return t instanceof StringTag ? t.m_7916_() : t.toString(); } // getString
    /**
     * Any numeric element is converted here; the game's list returns 0 unless the element is
     * exactly the asked type (an int for getInt, a double for getDouble, a float for getFloat).
     */
    public int m_128763_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.m_7047_() : 0; } // getInt
    public double m_128772_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.m_7061_() : 0; } // getDouble
    public float m_128775_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.m_7057_() : 0; } // getFloat
    @Override public String toString() { return m_7916_(); }
}
