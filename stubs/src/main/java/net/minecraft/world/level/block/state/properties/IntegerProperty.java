// Stand-in for IntegerProperty (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
    public final int min, max;
    protected IntegerProperty(String name, int min, int max) { super(name, Integer.class, range(min, max)); this.min = min; this.max = max; }
    private static List<Integer> range(int min, int max) {
        if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range " + min + ".." + max);
        List<Integer> l = new ArrayList<>(); for (int i = min; i <= max; i++) l.add(i); return l;
    }
    public static IntegerProperty m_61631_(String name, int min, int max) { return new IntegerProperty(name, min, max); } // create
}
