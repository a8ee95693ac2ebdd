// Stand-in for VillagerData (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.npc;

public class VillagerData {
    private final VillagerType type;
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerType type, VillagerProfession profession, int level) { this.type = type; this.profession = profession; this.level = Math.max(1, level); }
    public VillagerType m_35560_() { return type; } // getType
    public VillagerProfession m_35571_() { return profession; } // getProfession
    public int m_35576_() { return level; } // getLevel
    public VillagerData m_35567_(VillagerType t) { return new VillagerData(t, profession, level); } // setType
    public VillagerData m_35565_(VillagerProfession p) { return new VillagerData(type, p, level); } // setProfession
    public VillagerData m_35561_(int l) { return new VillagerData(type, profession, l); } // setLevel
}
