// Stand-in for HalfTransparentBlock (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block;

public class HalfTransparentBlock extends Block {
    public HalfTransparentBlock(Properties props) { super(props); }
}
