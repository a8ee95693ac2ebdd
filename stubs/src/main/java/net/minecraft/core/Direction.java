// Stand-in for Direction (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import net.minecraft.util.RandomSource;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);
    private final Vec3i normal;
    Direction(int x, int y, int z) { normal = new Vec3i(x, y, z); }
    public Vec3i m_122436_() { return normal; } // getNormal
    public Axis m_122434_() { return normal.x != 0 ? Axis.X : normal.y != 0 ? Axis.Y : Axis.Z; } // getAxis
    public Direction m_122424_() { return values()[ordinal() ^ 1]; } // getOpposite
    public Direction m_122427_() { return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); }; } // getClockWise
    public Direction m_122428_() { return m_122427_().m_122424_(); } // getCounterClockWise
    /**
     * UP and DOWN give 0 in this stub; Minecraft gives 270 for them, as it masks their horizontal
     * index of -1 with 3 and multiplies by 90.
     */
    public float m_122435_() { return switch (this) { case SOUTH -> 0f; case WEST -> 90f; case NORTH -> 180f; case EAST -> 270f; default -> 0f; }; } // toYRot
    public String m_7912_() { return name().toLowerCase(); } // getSerializedName
    public static Direction m_122402_(String name) { for (Direction d : values()) if (d.m_7912_().equals(name)) return d; return null; } // byName
    public static Direction m_122372_(float x, float y, float z) { // getNearest
        Direction best = NORTH; float max = Float.MIN_VALUE;
        for (Direction d : values()) { float dot = x * d.normal.x + y * d.normal.y + z * d.normal.z; if (dot > max) { max = dot; best = d; } }
        return best;
    }
    public static Direction m_122364_(double yaw) { return List.of(SOUTH, WEST, NORTH, EAST).get((int) Math.floor(yaw / 90.0 + 0.5) & 3); } // fromYRot
    public enum Axis {
        X, Y, Z;
        public boolean m_122479_() { return this != Y; } // isHorizontal
        public boolean m_122478_() { return this == Y; } // isVertical
    }
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);
        private final Direction[] faces;
        Plane(Direction... faces) { this.faces = faces; }
        public Direction m_235690_(RandomSource r) { return faces[r.m_188503_(faces.length)]; } // getRandomDirection
        @Override public Iterator<Direction> iterator() { return List.of(faces).iterator(); }
    }
}

