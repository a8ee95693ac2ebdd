// Stand-in for MobCategory (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC;
    public boolean m_21609_() { return this != MONSTER; } // isFriendly
}
