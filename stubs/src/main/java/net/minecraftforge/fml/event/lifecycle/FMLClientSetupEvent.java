// Stand-in for FMLClientSetupEvent (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
