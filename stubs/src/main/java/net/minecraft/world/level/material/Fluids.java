// Stand-in for Fluids (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid f_76191_ = new Fluid("empty", false); // EMPTY
    public static final Fluid f_76192_ = new Fluid("flowing_water", false); // FLOWING_WATER
    public static final Fluid f_76193_ = new Fluid("water", true); // WATER
    public static final Fluid f_76194_ = new Fluid("flowing_lava", false); // FLOWING_LAVA
    public static final Fluid f_76195_ = new Fluid("lava", true); // LAVA
}
