/*
 * Builds a round platform centred on 0,0 in the DimPortal.BEDROCK_VOID level, at most once per
 * structure version recorded in BedrockVoidData. ensureBuilt first derives a floor height from
 * heightmaps at 0,0 into the shared static FLOOR_Y, then stops if the saved data is already built
 * at the current version. Otherwise it records a portal anchor one block above the floor, prepares
 * terrain through HubTerrain.prepareCircle, lays the disc in radius bands, places fixed centre and
 * corner blocks, and only then marks the data built.
 */
package com.obbemex.rickportal.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

/** Круглая бедрок-платформа вокруг точки 0,0 на высоте поверхности. */
public final class BedrockVoidGenerator {

    /**
     * Overwritten on every ensureBuilt call in the target level, even when the build is skipped.
     */
    private static int FLOOR_Y = 32;
    private static final int HALF = 40;

    private BedrockVoidGenerator() {}

    /**
     * Reads MOTION_BLOCKING_NO_LEAVES at 0,0 and falls back to WORLD_SURFACE, then to 64, whenever
     * the result is no more than 2 above m_141937_; the final value is clamped to 32..120, so 150
     * becomes 120 and 20 becomes 32.
     */
    private static int resolveFloor(ServerLevel level) {
        level.m_6325_(0, 0);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0);
        if (y <= level.m_141937_() + 2) {
            y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, 0, 0);
        }
        if (y <= level.m_141937_() + 2) {
            y = 64;
        }
        return Mth.m_14045_(y, 32, 120);
    }

    public static void ensureBuilt(ServerLevel level) {
        if (!level.m_46472_().equals(DimPortal.BEDROCK_VOID)) return;
        BedrockVoidData data = BedrockVoidData.get(level);
        FLOOR_Y = resolveFloor(level);
        // The build is repeated when STRUCTURE_VERSION rises above the stored version.
        if (data.isBuilt() && data.structureVersion() >= BedrockVoidData.STRUCTURE_VERSION) return;

        BlockPos anchor = new BlockPos(0, FLOOR_Y + 1, 0);
        data.setPortalAnchor(anchor);

        // Radius HALF + 1 = 41 covers one block beyond the disc edge.
        HubTerrain.prepareCircle(level, 0, 0, HALF + 1, FLOOR_Y, 24, 12, Blocks.f_152550_.m_49966_());

        for (int x = -HALF; x <= HALF; x++) {
            for (int z = -HALF; z <= HALF; z++) {
                double r = Math.sqrt((double) x * x + (double) z * z);
                // The 0.4 tolerance keeps (40,1) at r≈40.01 and drops (40,6) at r≈40.45.
                if (r > HALF + 0.4) continue;
                level.m_7731_(new BlockPos(x, FLOOR_Y, z), Blocks.f_50752_.m_49966_(), 3);
                // Bands by radius: above 38.8 gets a second block at FLOOR_Y+1 as a raised rim,
                // 37.0 to 38.8 swaps the floor block, and 37.0 or less overwrites offsets 2..16
                // (15 blocks) with flag 2.
                if (r > HALF - 1.2) {
                    level.m_7731_(new BlockPos(x, FLOOR_Y + 1, z), Blocks.f_50752_.m_49966_(), 3);
                } else if (r > HALF - 3.0) {
                    level.m_7731_(new BlockPos(x, FLOOR_Y, z), Blocks.f_152555_.m_49966_(), 3);
                } else {
                    for (int y = 2; y <= 16; y++) {
                        level.m_7731_(new BlockPos(x, FLOOR_Y + y, z), Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }

        // The 2x2 square at x and z in 0..1 overrides the floor placed by the disc loop.
        for (int x = 0; x <= 1; x++) {
            for (int z = 0; z <= 1; z++) {
                level.m_7731_(new BlockPos(x, FLOOR_Y, z), Blocks.f_152555_.m_49966_(), 3);
            }
        }
        level.m_7731_(new BlockPos(0, FLOOR_Y + 3, 0), Blocks.f_50386_.m_49966_(), 3);

        // Four blocks on the diagonals 12 blocks out in x and z, one level lower than the centre
        // block.
        level.m_7731_(new BlockPos(-12, FLOOR_Y + 2, -12), Blocks.f_50386_.m_49966_(), 3);
        level.m_7731_(new BlockPos(12, FLOOR_Y + 2, 12), Blocks.f_50386_.m_49966_(), 3);
        level.m_7731_(new BlockPos(-12, FLOOR_Y + 2, 12), Blocks.f_50386_.m_49966_(), 3);
        level.m_7731_(new BlockPos(12, FLOOR_Y + 2, -12), Blocks.f_50386_.m_49966_(), 3);

        // Flags are set only after all placement, so a call that throws midway leaves the data
        // unbuilt and the next call starts over.
        data.setBuilt(true);
        data.setStructureVersion(BedrockVoidData.STRUCTURE_VERSION);
        level.m_8733_(anchor, 0.0F);
    }
}
