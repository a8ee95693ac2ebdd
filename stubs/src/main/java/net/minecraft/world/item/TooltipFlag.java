// Stand-in for TooltipFlag (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = () -> false; // NORMAL
    TooltipFlag f_256730_ = () -> true; // ADVANCED
    boolean m_7050_(); // isAdvanced
}
