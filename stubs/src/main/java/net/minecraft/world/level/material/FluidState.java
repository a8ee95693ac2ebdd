// Stand-in for FluidState (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid fluid;
    FluidState(Fluid fluid) { this.fluid = fluid; }
    public Fluid m_76152_() { return fluid; } // getType
    public boolean m_192917_(Fluid f) { return fluid == f; } // is(Fluid)
    public boolean m_76178_() { return fluid == Fluids.f_76191_; } // isEmpty
    @Override public String toString() { return "FluidState{" + fluid + "}"; }
}
