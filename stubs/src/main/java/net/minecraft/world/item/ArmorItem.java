// Stand-in for ArmorItem (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    protected final ArmorMaterial f_40401_; protected final Type f_265916_; // material, type
    public ArmorItem(ArmorMaterial material, Type type, Properties props) { super(props.m_41499_(material.m_266425_(type))); f_40401_ = material; f_265916_ = type; }
    public ArmorMaterial m_40401_() { return f_40401_; } // getMaterial
    public Type m_266204_() { return f_265916_; } // getType
    public EquipmentSlot m_40402_() { return f_265916_.m_266308_(); } // getEquipmentSlot
    public int m_40404_() { return f_40401_.m_7366_(f_265916_); } // getDefense
    public float m_40405_() { return f_40401_.m_6651_(); } // getToughness

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"), CHESTPLATE(EquipmentSlot.CHEST, "chestplate"), LEGGINGS(EquipmentSlot.LEGS, "leggings"), BOOTS(EquipmentSlot.FEET, "boots");
        private final EquipmentSlot slot; private final String name;
        Type(EquipmentSlot slot, String name) { this.slot = slot; this.name = name; }
        public EquipmentSlot m_266308_() { return slot; } // getSlot
        public String m_266355_() { return name; } // getName
    }
}
