// Stand-in for MapColor (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283906_ = new MapColor(6, 0xA7A7A7); // METAL?
    public static final MapColor f_283916_ = new MapColor(18, 0x66B2D8); // COLOR_LIGHT_BLUE?
    public final int id, col;
    public MapColor(int id, int col) { this.id = id; this.col = col; }
}
