// Stand-in for FlyingPathNavigation (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors, canPassDoors;

    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }
    public void m_26440_(boolean b) { canOpenDoors = b; } // setCanOpenDoors
    public void m_26443_(boolean b) { canPassDoors = b; } // setCanPassDoors
    @Override
    protected double remaining(double dx, double dy, double dz) { return Math.sqrt(dx * dx + dy * dy + dz * dz); }
}
