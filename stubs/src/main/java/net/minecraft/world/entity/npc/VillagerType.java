// Stand-in for VillagerType (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.npc;

public class VillagerType {
    public static final VillagerType f_35821_ = new VillagerType("plains"); // PLAINS

    private final String name;

    public VillagerType(String name) { this.name = name; }
    @Override
    public String toString() { return name; }
}
