// Stand-in for EquipmentSlot (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0, "mainhand"), OFFHAND(Type.HAND, 1, "offhand"), FEET(Type.ARMOR, 0, "feet"), LEGS(Type.ARMOR, 1, "legs"), CHEST(Type.ARMOR, 2, "chest"), HEAD(Type.ARMOR, 3, "head");
    private final Type type; private final int index; private final String name;
    EquipmentSlot(Type type, int index, String name) { this.type = type; this.index = index; this.name = name; }
    public Type m_20743_() { return type; } // getType
    public int m_20749_() { return index; } // getIndex
    public String m_20751_() { return name; } // getName
    public boolean m_254934_() { return type == Type.ARMOR; } // isArmor
    public static EquipmentSlot m_20747_(String name) { for (EquipmentSlot s : values()) if (s.name.equals(name)) return s; throw new IllegalArgumentException("Invalid slot '" + name + "'"); } // byName
    public enum Type { HAND, ARMOR }
}
