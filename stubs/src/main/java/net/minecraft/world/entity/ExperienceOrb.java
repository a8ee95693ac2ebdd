// Stand-in for ExperienceOrb (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
}
