// Stand-in for NbtUtils (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.nbt;

import java.util.UUID;
import net.minecraft.core.BlockPos;

public class NbtUtils {
    public static IntArrayTag m_129226_(UUID id) { // createUUID
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }
    public static UUID m_129233_(Tag tag) { // loadUUID
        if (!(tag instanceof IntArrayTag t) || t.m_128648_().length != 4) throw new IllegalArgumentException("Expected UUID-Tag to be of type int[4], but found " + tag);
        int[] a = t.m_128648_();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    public static CompoundTag m_129224_(BlockPos pos) { CompoundTag t = new CompoundTag(); t.m_128405_("X", pos.m_123341_()); t.m_128405_("Y", pos.m_123342_()); t.m_128405_("Z", pos.m_123343_()); return t; } // writeBlockPos
    public static BlockPos m_129239_(CompoundTag t) { return new BlockPos(t.m_128451_("X"), t.m_128451_("Y"), t.m_128451_("Z")); } // readBlockPos
}
