// Stand-in for Fluid (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name; private final boolean source; private final FluidState state;
    public Fluid(String name, boolean source) { this.name = name; this.source = source; this.state = new FluidState(this); }
    public FluidState m_76145_() { return state; } // defaultFluidState
    public boolean isSource() { return source; }
    @Override public String toString() { return "Fluid{" + name + "}"; }
}
