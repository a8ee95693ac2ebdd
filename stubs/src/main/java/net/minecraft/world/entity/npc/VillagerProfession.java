// Stand-in for VillagerProfession (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.npc;

import java.util.LinkedHashMap;
import java.util.Map;

public class VillagerProfession {
    private static final Map<String, VillagerProfession> BY_NAME = new LinkedHashMap<>();
    public static final VillagerProfession f_35585_ = new VillagerProfession("none"); // NONE
    public static final VillagerProfession f_35586_ = new VillagerProfession("armorer"); // ARMORER
    public static final VillagerProfession f_35588_ = new VillagerProfession("cartographer"); // CARTOGRAPHER
    public static final VillagerProfession f_35589_ = new VillagerProfession("cleric"); // CLERIC
    public static final VillagerProfession f_35590_ = new VillagerProfession("farmer"); // FARMER
    public static final VillagerProfession f_35594_ = new VillagerProfession("librarian"); // LIBRARIAN
    public static final VillagerProfession f_35596_ = new VillagerProfession("nitwit"); // NITWIT
    public static final VillagerProfession f_35597_ = new VillagerProfession("shepherd"); // SHEPHERD
    public static final VillagerProfession f_35598_ = new VillagerProfession("toolsmith"); // TOOLSMITH
    public static final VillagerProfession f_35599_ = new VillagerProfession("weaponsmith"); // WEAPONSMITH

    private final String name;

    public VillagerProfession(String name) { this.name = name; BY_NAME.put(name, this); }
    /**
     * Unknown names fall back to NONE; the game resolves professions through its registry, which
     * also holds butcher, fisherman, fletcher, leatherworker and mason.
     */
    public static VillagerProfession byName(String name) { return BY_NAME.getOrDefault(name, f_35585_); }
    @Override
    public String toString() { return name; }
}
