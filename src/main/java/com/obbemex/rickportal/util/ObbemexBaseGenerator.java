/*
 * Builds and later upgrades a fixed walled base in one dimension: a tiled square platform with a
 * rim, a central hub with a covered corridor, two walled wings beside the hub, two houses with
 * beds reached by a path, and labelled chests filled from item pools. ensureBuilt, the only public
 * method, first assigns the static FLOOR_Y, which every helper that takes only x and z reads as
 * the floor height. It then builds from scratch, reruns the sections whose stored version lags, or
 * only refills chests. Sections use absolute coordinates around the origin, and later passes
 * overwrite earlier cells, so call order decides the final blocks.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Holds no instances; its only mutable state is the static FLOOR_Y, so every placement must come
 * after ensureBuilt has set it for the level being built.
 */
public final class ObbemexBaseGenerator {
    /** Высота пола; определяется по рельефу в центре измерения, у построенной базы — по её якорю. */
    private static int FLOOR_Y = 64;

    /** Полуразмер квадратной платформы. */
    private static final int HALF = 28;

    /**
     * Private so no instance can be made; every member is static.
     */
    private ObbemexBaseGenerator() {
    }

    /**
     * Picks the floor for a fresh build from column (0, 0). It uses the MOTION_BLOCKING_NO_LEAVES
     * reading first, the WORLD_SURFACE reading if the first is within 2 of level.m_141937_(), and
     * 64 if both are. The chosen value then passes through Mth.m_14045_ with bounds 48 and 120.
     */
    private static int resolveFloor(ServerLevel level) {
        level.m_6325_(0, 0);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0);
        // A reading at or below m_141937_() + 2 counts as no usable surface; if m_141937_()
        // returned 0, readings of 0, 1 and 2 would all fall through to the next source.
        if (y <= level.m_141937_() + 2) {
            y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, 0, 0);
        }
        if (y <= level.m_141937_() + 2) {
            // Fixed fallback, equal to the value the field starts with.
            y = 64;
        }
        return Mth.m_14045_(y, 48, 120);
    }

    /**
     * Acts only in DimPortal.OBBEMEX_BASE and does one of three things per call: a first build, a
     * full rebuild when structureVersion lags STRUCTURE_VERSION, or a chest refill when only
     * lootVersion lags LOOT_VERSION. When both lag, the rebuild branch also refills and stamps
     * both versions, so the loot branch is skipped. Once all versions match, a call only reassigns
     * FLOOR_Y.
     */
    public static void ensureBuilt(ServerLevel level) {
        if (!level.m_46472_().equals(DimPortal.OBBEMEX_BASE)) {
            return;
        }
        ObbemexBaseData data = ObbemexBaseData.get(level);
        // FLOOR_Y must be set before any helper runs. A built base reuses its stored anchor, which
        // sits one above the floor, so an anchor at y 70 gives floor 69 and a rebuild keeps the
        // old height; only a new base samples the terrain.
        FLOOR_Y = data.isBuilt() ? data.portalAnchor().m_123342_() - 1 : resolveFloor(level);

        if (!data.isBuilt()) {
            build(level, data);
            return;
        }
        // The rebuild resets the anchor to (0, FLOOR_Y + 1, 0), prepares the site, then reruns
        // every section in the same order as build, with the outward platform passes inserted
        // after the platform.
        if (data.structureVersion() < ObbemexBaseData.STRUCTURE_VERSION) {
            BlockPos anchor = new BlockPos(0, FLOOR_Y + 1, 0);
            data.setPortalAnchor(anchor);
            level.m_8733_(anchor, 0.0F);
            HubTerrain.prepareSquare(level, HALF, FLOOR_Y, HALF, 10, Blocks.f_152550_.m_49966_());
            expandPlatform(level);
            // Versions below 3 and below 5 each trigger one outward pass, so a base at version 2
            // runs it twice and one at version 3 or 4 runs it once.
            if (data.structureVersion() < 3) {
                expandPlatformOutward(level);
            }
            if (data.structureVersion() < 5) {
                expandPlatformOutward(level);
            }
            rebuildHub(level);
            rebuildWings(level);
            placeHomePath(level);
            rebuildHomes(level);
            // Chests go last because the hub and wing passes before this clear the cells the
            // chests stand in.
            fillLabeledChests(level);
            // Versions are stamped only after every step returns; if a step throws, the old
            // numbers stay and the next call repeats the rebuild.
            data.setStructureVersion(ObbemexBaseData.STRUCTURE_VERSION);
            data.setLootVersion(ObbemexBaseData.LOOT_VERSION);
            return;
        }
        // Only chest contents are stale here, so the walls, floors and houses are not rebuilt.
        if (data.lootVersion() < ObbemexBaseData.LOOT_VERSION) {
            fillLabeledChests(level);
            data.setLootVersion(ObbemexBaseData.LOOT_VERSION);
        }
    }

    /**
     * First-time build at the sampled floor. The anchor goes one block above the floor at the
     * origin, and the platform is laid before the buildings so that their floors overwrite the
     * tile pattern. setBuilt is stamped after construction, so a failure midway leaves isBuilt
     * false and a later call samples the terrain and builds again.
     */
    private static void build(ServerLevel level, ObbemexBaseData data) {
        BlockPos anchor = new BlockPos(0, FLOOR_Y + 1, 0);
        data.setPortalAnchor(anchor);
        expandPlatform(level);
        rebuildHub(level);
        rebuildWings(level);
        placeHomePath(level);
        rebuildHomes(level);
        fillLabeledChests(level);
        data.setBuilt(true);
        data.setLootVersion(ObbemexBaseData.LOOT_VERSION);
        data.setStructureVersion(ObbemexBaseData.STRUCTURE_VERSION);
        level.m_8733_(anchor, 0.0F);
    }

    /**
     * Tiles the full square from -HALF to HALF on both axes, 57 × 57 cells for HALF = 28, with the
     * floorTile pattern, then sets the rim on its outermost ring.
     */
    private static void expandPlatform(ServerLevel level) {
        HubTerrain.prepareSquare(level, HALF, FLOOR_Y, HALF, 10, Blocks.f_152550_.m_49966_());
        for (int x = -HALF; x <= HALF; x++) {
            for (int z = -HALF; z <= HALF; z++) {
                set(level, x, FLOOR_Y, z, floorTile(x, z));
            }
        }
        placeOuterRim(level);
    }

    /**
     * Upgrades a platform laid with half-size 26 to HALF. Only cells outside the old square are
     * tiled, such as (27, 0) or (-28, 5), while the old ring at ±26 is handled by the cleanup
     * loops below.
     */
    private static void expandPlatformOutward(ServerLevel level) {
        int oldHalf = 26;
        for (int x = -HALF; x <= HALF; x++) {
            for (int z = -HALF; z <= HALF; z++) {
                if (Math.abs(x) > oldHalf || Math.abs(z) > oldHalf) {
                    set(level, x, FLOOR_Y, z, floorTile(x, z));
                }
            }
        }
        // Walks the ring at half-size 26. The first loop covers both z edges including corners,
        // and the second covers both x edges with z from -25 to 25, so each of the 4 × 52 = 208
        // ring cells is visited once.
        for (int x = -oldHalf; x <= oldHalf; x++) {
            clearOldRim(level, x, -oldHalf);
            clearOldRim(level, x, oldHalf);
        }
        for (int z = -(oldHalf - 1); z < oldHalf; z++) {
            clearOldRim(level, -oldHalf, z);
            clearOldRim(level, oldHalf, z);
        }
        placeOuterRim(level);
    }

    /**
     * Removes the raised block at one old ring cell only when it is f_50296_ or f_50301_, so any
     * other block standing there is kept. The floor cell below is always reset to the tile
     * pattern.
     */
    private static void clearOldRim(ServerLevel level, int x, int z) {
        BlockPos p = new BlockPos(x, FLOOR_Y + 1, z);
        if (level.m_8055_(p).m_60713_(Blocks.f_50296_) || level.m_8055_(p).m_60713_(Blocks.f_50301_)) {
            set(level, x, FLOOR_Y + 1, z, Blocks.f_50016_.m_49966_());
        }
        set(level, x, FLOOR_Y, z, floorTile(x, z));
    }

    /**
     * Uses the same corners-once traversal as the old-ring cleanup, at half-size HALF: 114 cells
     * from the x loop plus 110 from the z loop give 224.
     */
    private static void placeOuterRim(ServerLevel level) {
        for (int x = -HALF; x <= HALF; x++) {
            rim(level, x, -HALF);
            rim(level, x, HALF);
        }
        for (int z = -(HALF - 1); z < HALF; z++) {
            rim(level, -HALF, z);
            rim(level, HALF, z);
        }
    }

    /**
     * Diagonal stripes: cells whose x + z is a multiple of 5 get f_50734_. Java's % keeps the
     * sign, but a multiple of 5 still yields 0. So (2, 3) and (-3, -2) take the stripe, while (1,
     * 3), with sum 4, and (-1, -1), with remainder -2, do not.
     */
    private static BlockState floorTile(int x, int z) {
        if ((x + z) % 5 == 0) {
            return Blocks.f_50734_.m_49966_();
        }
        return Blocks.f_50505_.m_49966_();
    }

    /**
     * One rim cell: the floor is replaced with f_50734_ and a single f_50301_ block stands on it.
     */
    private static void rim(ServerLevel level, int x, int z) {
        set(level, x, FLOOR_Y, z, Blocks.f_50734_.m_49966_());
        set(level, x, FLOOR_Y + 1, z, Blocks.f_50301_.m_49966_());
    }

    /**
     * Hub around the origin. It clears a 13 × 13 area five blocks high, raises four corner
     * pillars, inlays nested floor squares, hangs five lights at FLOOR_Y + 5 and builds a covered
     * corridor toward +z from z 7 to 14.
     */
    private static void rebuildHub(ServerLevel level) {
        fillBox(level, -6, FLOOR_Y + 1, -6, 6, FLOOR_Y + 5, 6, Blocks.f_50016_.m_49966_());

        // Each pillar at (±5, ±5) is four f_50734_ blocks from FLOOR_Y + 1 to + 4, capped with
        // f_50301_ at + 5, level with the lights.
        for (int[] p : new int[][]{{-5, -5}, {5, -5}, {-5, 5}, {5, 5}}) {
            for (int y = FLOOR_Y + 1; y <= FLOOR_Y + 4; y++) {
                set(level, p[0], y, p[1], Blocks.f_50734_.m_49966_());
            }
            set(level, p[0], FLOOR_Y + 5, p[1], Blocks.f_50301_.m_49966_());
        }

        // Three nested squares, each written over the previous: 6 × 6 from -2 to 3, then 4 × 4
        // from -1 to 2, then 2 × 2 at 0 and 1. The ranges lean one cell toward +x and +z, so all
        // three centre on the point between cells 0 and 1, not on the middle of cell (0, 0).
        for (int x = -2; x <= 3; x++) {
            for (int z = -2; z <= 3; z++) {
                set(level, x, FLOOR_Y, z, Blocks.f_50497_.m_49966_());
            }
        }
        for (int x = -1; x <= 2; x++) {
            for (int z = -1; z <= 2; z++) {
                set(level, x, FLOOR_Y, z, Blocks.f_50301_.m_49966_());
            }
        }
        set(level, 0, FLOOR_Y, 0, Blocks.f_152555_.m_49966_());
        set(level, 1, FLOOR_Y, 0, Blocks.f_152555_.m_49966_());
        set(level, 0, FLOOR_Y, 1, Blocks.f_152555_.m_49966_());
        set(level, 1, FLOOR_Y, 1, Blocks.f_152555_.m_49966_());

        // Four lights over the pillar diagonals at (±4, ±4) and one over the origin.
        placeLight(level, -4, FLOOR_Y + 5, -4);
        placeLight(level, 4, FLOOR_Y + 5, -4);
        placeLight(level, -4, FLOOR_Y + 5, 4);
        placeLight(level, 4, FLOOR_Y + 5, 4);
        placeLight(level, 0, FLOOR_Y + 5, 0);

        // For each z, the corridor gets a f_50734_ floor five cells wide, a f_50505_ cover at
        // FLOOR_Y + 4 over the same width, and side walls at x ±3 made of two f_50497_ blocks
        // under one f_50734_ at + 3.
        for (int z = 7; z <= 14; z++) {
            for (int x = -2; x <= 2; x++) {
                set(level, x, FLOOR_Y, z, Blocks.f_50734_.m_49966_());
                set(level, x, FLOOR_Y + 4, z, Blocks.f_50505_.m_49966_());
            }
            set(level, -3, FLOOR_Y + 1, z, Blocks.f_50497_.m_49966_());
            set(level, 3, FLOOR_Y + 1, z, Blocks.f_50497_.m_49966_());
            set(level, -3, FLOOR_Y + 2, z, Blocks.f_50497_.m_49966_());
            set(level, 3, FLOOR_Y + 2, z, Blocks.f_50497_.m_49966_());
            set(level, -3, FLOOR_Y + 3, z, Blocks.f_50734_.m_49966_());
            set(level, 3, FLOOR_Y + 3, z, Blocks.f_50734_.m_49966_());
            // Lanterns hang at z 8, 10, 12 and 14, every second step, with LanternBlock.f_153459_
            // set true.
            if (z % 2 == 0) {
                set(level, 0, FLOOR_Y + 3, z, Blocks.f_50681_.m_49966_()
                        .m_61124_(LanternBlock.f_153459_, true));
            }
        }

        placeSign(level, -2, FLOOR_Y + 2, 10, Direction.WEST,
                "База nightowl", "Техника Evil Morty", "добро пожаловать", "");
        placeSign(level, 2, FLOOR_Y + 2, 10, Direction.EAST,
                "← склад", "оружейки →", "дома ↓", "");
    }

    /**
     * Two mirrored wings at x -16..-7 and 7..16, each 10 × 11 cells over z -5..5, are cleared and
     * given a shell. Each is opened toward the hub by a two-wide doorway at z 0 and 1 in its inner
     * wall at x ±7, and lit by three lights along x ±12.
     */
    private static void rebuildWings(ServerLevel level) {
        fillBox(level, -16, FLOOR_Y + 1, -5, -7, FLOOR_Y + 5, 5, Blocks.f_50016_.m_49966_());
        fillBox(level, 7, FLOOR_Y + 1, -5, 16, FLOOR_Y + 5, 5, Blocks.f_50016_.m_49966_());

        // The boolean only selects the floor block: true gives f_50741_, false gives f_50734_.
        buildWingShell(level, -16, -7, -5, 5, true);
        buildWingShell(level, 7, 16, -5, 5, false);

        // Doorways are cut before the doors go in, because cutDoorwayAt writes air at FLOOR_Y + 1
        // and + 2 and would otherwise erase the door halves.
        cutDoorwayAt(level, -7, 0, 2, true);
        cutDoorwayAt(level, 7, 0, 2, true);
        // With facing WEST the LEFT-hinged leaf goes to z 1 and the RIGHT one to z 0; EAST flips
        // that. In both wings the two leaves fill exactly the cells cut above.
        placeDoubleDoor(level, -7, FLOOR_Y + 1, 0, Direction.WEST, Blocks.f_50484_);
        placeDoubleDoor(level, 7, FLOOR_Y + 1, 0, Direction.EAST, Blocks.f_50484_);

        // The signs sit on the hub side of each doorway at x ±6, one cell off the door at z -1 and
        // three blocks up.
        placeSign(level, -6, FLOOR_Y + 3, -1, Direction.EAST,
                "СКЛАД", "ресурсы", "", "");
        placeSign(level, 6, FLOOR_Y + 3, -1, Direction.WEST,
                "ОРУЖЕЙКА", "лут · мод", "", "");

        placeLight(level, -12, FLOOR_Y + 4, 0);
        placeLight(level, -12, FLOOR_Y + 4, -3);
        placeLight(level, -12, FLOOR_Y + 4, 3);
        placeLight(level, 12, FLOOR_Y + 4, 0);
        placeLight(level, 12, FLOOR_Y + 4, -3);
        placeLight(level, 12, FLOOR_Y + 4, 3);
    }

    /**
     * Fills the inclusive rectangle x0..x1 by z0..z1. Every cell gets a floor and a roof at
     * FLOOR_Y + 5, but only perimeter cells get a four-layer wall from + 1 to + 4. Interior cells
     * above the floor are never written, so they keep whatever the caller cleared there first.
     */
    private static void buildWingShell(ServerLevel level, int x0, int x1, int z0, int z1, boolean storage) {
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                set(level, x, FLOOR_Y, z, storage ? Blocks.f_50741_.m_49966_() : Blocks.f_50734_.m_49966_());
                boolean edge = x == x0 || x == x1 || z == z0 || z == z1;
                if (edge) {
                    set(level, x, FLOOR_Y + 1, z, Blocks.f_50734_.m_49966_());
                    set(level, x, FLOOR_Y + 2, z, Blocks.f_50497_.m_49966_());
                    set(level, x, FLOOR_Y + 3, z, Blocks.f_50301_.m_49966_());
                    set(level, x, FLOOR_Y + 4, z, Blocks.f_50734_.m_49966_());
                }
                set(level, x, FLOOR_Y + 5, z, Blocks.f_50505_.m_49966_());
            }
        }
    }

    /**
     * Paves a five-wide strip on the -z side of the hub, from z -14 to -7, ahead of the houses.
     */
    private static void placeHomePath(ServerLevel level) {
        for (int z = -14; z <= -7; z++) {
            for (int x = -2; x <= 2; x++) {
                set(level, x, FLOOR_Y, z, Blocks.f_50741_.m_49966_());
            }
            // Java's % yields 0 for negative even numbers too, so the centre marks fall at z -14,
            // -12, -10 and -8.
            if (z % 2 == 0) {
                set(level, 0, FLOOR_Y, z, Blocks.f_50005_.m_49966_());
            }
        }
    }

    /**
     * Clears one plot per house that reaches at least one cell past its outline: the duo house
     * spans x -20..-4 and z -28..-14, while its plot spans x -21..-2 and z -29..-13. Then it
     * builds both houses and marks the path end with two-block pillars at x ±3, z -14, each with a
     * sign on its +z face.
     */
    private static void rebuildHomes(ServerLevel level) {
        clearPlot(level, -21, -2, -29, -13);
        clearPlot(level, 2, 19, -27, -13);

        buildDuoHome(level);
        buildSoloHome(level);

        set(level, -3, FLOOR_Y + 1, -14, Blocks.f_50005_.m_49966_());
        set(level, -3, FLOOR_Y + 2, -14, Blocks.f_50005_.m_49966_());
        set(level, 3, FLOOR_Y + 1, -14, Blocks.f_50005_.m_49966_());
        set(level, 3, FLOOR_Y + 2, -14, Blocks.f_50005_.m_49966_());
        placeSign(level, -3, FLOOR_Y + 2, -13, Direction.SOUTH,
                "ДОМ", "на двоих", "2 кровати", "");
        placeSign(level, 3, FLOOR_Y + 2, -13, Direction.SOUTH,
                "ДОМ", "соло", "1 кровать", "");
        // The centre lamp stands on the marked cell at z -10; the other two flank the pillars at x
        // ±5.
        pathLamp(level, 0, -10);
        pathLamp(level, -5, -14);
        pathLamp(level, 5, -14);
    }

    /**
     * Empties the box from FLOOR_Y + 1 to + 7, two layers above the houses' roofs at + 5. It also
     * retiles the floor with the platform pattern, so ground left outside a new house matches the
     * platform around it.
     */
    private static void clearPlot(ServerLevel level, int x0, int x1, int z0, int z1) {
        fillBox(level, x0, FLOOR_Y + 1, z0, x1, FLOOR_Y + 7, z1, Blocks.f_50016_.m_49966_());
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                set(level, x, FLOOR_Y, z, floorTile(x, z));
            }
        }
    }

    /**
     * Builds a 17 × 15 house with three rooms. A front room runs from z -20 to -15 behind a
     * two-wide door in the wall at z -14. Two back rooms lie past a cross wall at z -21, split by
     * a wall along x -12, and each has its own one-wide door.
     */
    private static void buildDuoHome(ServerLevel level) {
        int x0 = -20;
        int x1 = -4;
        int z0 = -28;
        int z1 = -14;
        cozyShell(level, x0, x1, z0, z1);
        // The doorway spans x -13 and -12; placeDoubleDoor with NORTH puts the LEFT leaf on x and
        // the RIGHT leaf on x + 1, matching it.
        cutDoorway(level, -13, z1, 2);
        placeDoubleDoor(level, -13, FLOOR_Y + 1, z1, Direction.NORTH, Blocks.f_50484_);

        for (int x = x0 + 1; x <= x1 - 1; x++) {
            for (int z = z0 + 1; z <= z1 - 1; z++) {
                set(level, x, FLOOR_Y, z, Blocks.f_50741_.m_49966_());
            }
        }

        // The cross wall is three blocks high from x -19 to -5 and meets the side walls at x -20
        // and -4.
        for (int x = x0 + 1; x <= x1 - 1; x++) {
            set(level, x, FLOOR_Y + 1, -21, Blocks.f_50005_.m_49966_());
            set(level, x, FLOOR_Y + 2, -21, Blocks.f_50741_.m_49966_());
            set(level, x, FLOOR_Y + 3, -21, Blocks.f_50005_.m_49966_());
        }
        // The one-wide openings at x -16 and -8 give back room A and back room B one door each;
        // the single doors are placed after the cut so that the cut does not clear them.
        cutDoorway(level, -16, -21, 1);
        cutDoorway(level, -8, -21, 1);
        placeSingleDoor(level, -16, FLOOR_Y + 1, -21, Direction.NORTH, DoorHingeSide.LEFT, Blocks.f_50484_);
        placeSingleDoor(level, -8, FLOOR_Y + 1, -21, Direction.NORTH, DoorHingeSide.RIGHT, Blocks.f_50484_);

        // This wall along x -12 runs from z -27 to -22 and meets the cross wall, so room A covers
        // x -19..-13 and room B covers x -11..-5.
        for (int z = z0 + 1; z <= -22; z++) {
            set(level, -12, FLOOR_Y + 1, z, Blocks.f_50005_.m_49966_());
            set(level, -12, FLOOR_Y + 2, z, Blocks.f_50741_.m_49966_());
            set(level, -12, FLOOR_Y + 3, z, Blocks.f_50005_.m_49966_());
        }

        // Two windows in each side wall, one per half of the house, and two in the back wall, at x
        // -17 in room A and x -7 in room B.
        glassWindow(level, x0, -17);
        glassWindow(level, x0, -24);
        glassWindow(level, x1, -17);
        glassWindow(level, x1, -24);
        glassWindow(level, -17, z0);
        glassWindow(level, -7, z0);

        // Each call covers an inclusive rectangle; the first one, x -18..-14 by z -20..-16, lays 5
        // × 5 = 25 carpet cells at FLOOR_Y + 1.
        carpetRect(level, -18, -14, -20, -16, Blocks.f_50350_);
        carpetRect(level, -10, -6, -20, -16, Blocks.f_50337_);
        carpetRect(level, -19, -14, -27, -23, Blocks.f_50348_);
        carpetRect(level, -11, -6, -27, -23, Blocks.f_50343_);

        set(level, -5, FLOOR_Y + 1, -16, Blocks.f_50091_.m_49966_());
        set(level, -5, FLOOR_Y + 1, -17, Blocks.f_50619_.m_49966_());
        set(level, -5, FLOOR_Y + 1, -18, Blocks.f_50618_.m_49966_());
        set(level, -5, FLOOR_Y + 1, -19, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.WEST));
        set(level, -5, FLOOR_Y + 2, -18, warmCandles(2));
        // Called right after its chest is set, because nameChest only acts when a chest block
        // entity already exists at that position.
        nameChest(level, -5, FLOOR_Y + 1, -19, "Кухня");
        // Four stair seats facing EAST at x -17 and -16 lead up to the two slabs set at x -15.
        seat(level, -17, -17, Direction.EAST);
        seat(level, -17, -18, Direction.EAST);
        seat(level, -16, -17, Direction.EAST);
        seat(level, -16, -18, Direction.EAST);
        set(level, -15, FLOOR_Y + 1, -17, Blocks.f_50399_.m_49966_());
        set(level, -15, FLOOR_Y + 1, -18, Blocks.f_50399_.m_49966_());
        set(level, -15, FLOOR_Y + 2, -17, warmCandles(1));

        set(level, -18, FLOOR_Y + 1, -15, Blocks.f_50078_.m_49966_());
        set(level, -19, FLOOR_Y + 1, -15, Blocks.f_50078_.m_49966_());
        set(level, -19, FLOOR_Y + 2, -15, Blocks.f_50078_.m_49966_());
        flowerPot(level, -18, -16, Blocks.f_50233_.m_49966_());

        flowerPot(level, -6, -15, Blocks.f_50241_.m_49966_());

        // One lantern hangs in the front room and one in each back room, all at FLOOR_Y + 3.
        hangWarm(level, -14, -18);
        hangWarm(level, -16, -25);
        hangWarm(level, -8, -25);

        // The given cell is the foot; placeBed derives the head cell from it using the facing.
        placeBed(level, -19, FLOOR_Y + 1, -25, Direction.EAST, Blocks.f_50028_.m_49966_());
        set(level, -19, FLOOR_Y + 1, -23, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH));
        nameChest(level, -19, FLOOR_Y + 1, -23, "Тумбочка A");
        set(level, -18, FLOOR_Y + 1, -27, warmCandles(1));
        flowerPot(level, -17, -27, Blocks.f_50236_.m_49966_());
        // The room signs flank the x -12 wall at z -23: A's sign on x -13 facing WEST, B's sign on
        // x -11 facing EAST.
        placeSign(level, -13, FLOOR_Y + 2, -23, Direction.WEST, "Комната A", "", "", "");

        placeBed(level, -11, FLOOR_Y + 1, -25, Direction.EAST, Blocks.f_50067_.m_49966_());
        set(level, -11, FLOOR_Y + 1, -23, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH));
        nameChest(level, -11, FLOOR_Y + 1, -23, "Тумбочка B");
        set(level, -6, FLOOR_Y + 1, -27, warmCandles(1));
        flowerPot(level, -7, -27, Blocks.f_50235_.m_49966_());
        placeSign(level, -11, FLOOR_Y + 2, -23, Direction.EAST, "Комната B", "", "", "");

        // z1 - 1 is -15, the first row inside the front door, one block above the tops of the door
        // leaves.
        placeSign(level, -13, FLOOR_Y + 3, z1 - 1, Direction.NORTH,
                "Дом на двоих", "уютно", "", "");
    }

    /**
     * Builds a 15 × 13 house on the +x side of the path. A cross wall at z -20 spans x 6 to 16 and
     * has a second double door at x 10 and 11, aligned with the front door.
     */
    private static void buildSoloHome(ServerLevel level) {
        int x0 = 4;
        int x1 = 18;
        int z0 = -26;
        int z1 = -14;
        cozyShell(level, x0, x1, z0, z1);
        cutDoorway(level, 10, z1, 2);
        // Both doors of this house use f_50488_, where the duo house uses f_50484_.
        placeDoubleDoor(level, 10, FLOOR_Y + 1, z1, Direction.NORTH, Blocks.f_50488_);

        for (int x = x0 + 1; x <= x1 - 1; x++) {
            for (int z = z0 + 1; z <= z1 - 1; z++) {
                set(level, x, FLOOR_Y, z, Blocks.f_50745_.m_49966_());
            }
        }

        for (int x = 6; x <= 16; x++) {
            set(level, x, FLOOR_Y + 1, -20, Blocks.f_50009_.m_49966_());
            set(level, x, FLOOR_Y + 2, -20, Blocks.f_50745_.m_49966_());
            set(level, x, FLOOR_Y + 3, -20, Blocks.f_50009_.m_49966_());
        }
        // Cut after the wall is laid, so the opening and door replace wall blocks at x 10 and 11.
        cutDoorway(level, 10, -20, 2);
        placeDoubleDoor(level, 10, FLOOR_Y + 1, -20, Direction.NORTH, Blocks.f_50488_);

        glassWindow(level, x1, -17);
        glassWindow(level, x1, -23);
        glassWindow(level, 8, z0);
        glassWindow(level, 14, z0);
        glassWindow(level, x0, -17);
        carpetRect(level, 7, 15, -19, -16, Blocks.f_50350_);
        carpetRect(level, 7, 13, -25, -21, Blocks.f_50348_);

        set(level, 5, FLOOR_Y + 1, -16, Blocks.f_50091_.m_49966_());
        set(level, 5, FLOOR_Y + 1, -17, Blocks.f_50094_.m_49966_());
        set(level, 5, FLOOR_Y + 1, -18, Blocks.f_50618_.m_49966_());
        set(level, 5, FLOOR_Y + 2, -18, warmCandles(2));
        set(level, 16, FLOOR_Y + 1, -16, Blocks.f_50078_.m_49966_());
        set(level, 17, FLOOR_Y + 1, -16, Blocks.f_50078_.m_49966_());
        set(level, 17, FLOOR_Y + 2, -16, Blocks.f_50078_.m_49966_());
        set(level, 16, FLOOR_Y + 1, -17, Blocks.f_50624_.m_49966_());
        seat(level, 15, -17, Direction.EAST);
        flowerPot(level, 14, -15, Blocks.f_50237_.m_49966_());

        seat(level, 8, -17, Direction.WEST);
        seat(level, 9, -17, Direction.WEST);
        set(level, 10, FLOOR_Y + 1, -18, Blocks.f_50403_.m_49966_());
        set(level, 10, FLOOR_Y + 2, -18, warmCandles(1));

        hangWarm(level, 11, -17);
        hangWarm(level, 10, -23);

        // The bed's foot is at (7, -23) facing EAST, with its chest two cells toward -z at (7,
        // -25), named once placed.
        placeBed(level, 7, FLOOR_Y + 1, -23, Direction.EAST, Blocks.f_50028_.m_49966_());
        set(level, 7, FLOOR_Y + 1, -25, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH));
        nameChest(level, 7, FLOOR_Y + 1, -25, "Тумбочка");
        set(level, 16, FLOOR_Y + 1, -24, Blocks.f_50265_.m_49966_());
        set(level, 17, FLOOR_Y + 1, -23, warmCandles(1));
        flowerPot(level, 15, -25, Blocks.f_50242_.m_49966_());
        placeSign(level, 11, FLOOR_Y + 3, z1 - 1, Direction.NORTH,
                "Соло дом", "тихо", "", "");
    }

    /**
     * House shell over x0..x1 by z0..z1. It clears the box up to the roof, floors every cell, and
     * gives perimeter cells a four-layer wall with separate corner blocks on layers + 1 and + 3.
     * Interior cells at FLOOR_Y + 4 get top-half slabs, and the roof at + 5 has its outline
     * replaced with f_50301_. Callers cut doors and windows afterwards.
     */
    private static void cozyShell(ServerLevel level, int x0, int x1, int z0, int z1) {
        int roof = FLOOR_Y + 5;
        fillBox(level, x0, FLOOR_Y + 1, z0, x1, roof, z1, Blocks.f_50016_.m_49966_());
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                set(level, x, FLOOR_Y, z, Blocks.f_50741_.m_49966_());
                boolean edge = x == x0 || x == x1 || z == z0 || z == z1;
                // A corner lies on both an x edge and a z edge, so only four cells qualify, such
                // as (x0, z0).
                boolean corner = (x == x0 || x == x1) && (z == z0 || z == z1);
                if (edge) {
                    BlockState wallLow = corner ? Blocks.f_50005_.m_49966_() : Blocks.f_50741_.m_49966_();
                    set(level, x, FLOOR_Y + 1, z, wallLow);
                    set(level, x, FLOOR_Y + 2, z, Blocks.f_50741_.m_49966_());
                    set(level, x, FLOOR_Y + 3, z, corner ? Blocks.f_50005_.m_49966_() : Blocks.f_50045_.m_49966_());
                    set(level, x, FLOOR_Y + 4, z, Blocks.f_50741_.m_49966_());
                }
                set(level, x, FLOOR_Y + 4, z,
                        edge ? Blocks.f_50741_.m_49966_() : Blocks.f_50399_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.TOP));
                set(level, x, roof, z, Blocks.f_50745_.m_49966_());
            }
        }
        // The x loop writes both z edges including their corners, and the z loop writes both x
        // edges, so the four corners are written twice with the same state.
        for (int x = x0; x <= x1; x++) {
            set(level, x, roof, z0, Blocks.f_50301_.m_49966_());
            set(level, x, roof, z1, Blocks.f_50301_.m_49966_());
        }
        for (int z = z0; z <= z1; z++) {
            set(level, x0, roof, z, Blocks.f_50301_.m_49966_());
            set(level, x1, roof, z, Blocks.f_50301_.m_49966_());
        }
    }

    /**
     * Opens a wall at fixed z, width cells along +x from xStart, with two air blocks per cell
     * under an f_50005_ lintel at + 3. For example, (-13, -14, 2) opens x -13 and -12.
     */
    private static void cutDoorway(ServerLevel level, int xStart, int z, int width) {
        for (int i = 0; i < width; i++) {
            int x = xStart + i;
            set(level, x, FLOOR_Y + 1, z, Blocks.f_50016_.m_49966_());
            set(level, x, FLOOR_Y + 2, z, Blocks.f_50016_.m_49966_());
            set(level, x, FLOOR_Y + 3, z, Blocks.f_50005_.m_49966_());
        }
    }

    /**
     * General form of the cut: alongZ steps z from zStart with x fixed, otherwise x steps with z
     * fixed, and the lintel is f_50734_. (-7, 0, 2, true) opens (-7, 0) and (-7, 1).
     */
    private static void cutDoorwayAt(ServerLevel level, int x, int zStart, int width, boolean alongZ) {
        for (int i = 0; i < width; i++) {
            int z = alongZ ? zStart + i : zStart;
            int cellX = alongZ ? x : x + i;
            set(level, cellX, FLOOR_Y + 1, z, Blocks.f_50016_.m_49966_());
            set(level, cellX, FLOOR_Y + 2, z, Blocks.f_50016_.m_49966_());
            set(level, cellX, FLOOR_Y + 3, z, Blocks.f_50734_.m_49966_());
        }
    }

    /**
     * Places two leaves at (x, z) and at the next cell along the wall: +z for WEST or EAST
     * facings, +x for NORTH or SOUTH. WEST puts the LEFT hinge at z + 1 and EAST at z; SOUTH puts
     * it at x + 1 and NORTH at x. Both cells must already be open.
     */
    private static void placeDoubleDoor(ServerLevel level, int x, int y, int z, Direction facing, Block door) {
        if (facing.m_122434_() == Direction.Axis.X) {
            boolean leftOnPlusZ = facing == Direction.WEST;
            int zLeft = leftOnPlusZ ? z + 1 : z;
            int zRight = leftOnPlusZ ? z : z + 1;
            placeSingleDoor(level, x, y, zLeft, facing, DoorHingeSide.LEFT, door);
            placeSingleDoor(level, x, y, zRight, facing, DoorHingeSide.RIGHT, door);
        } else {
            boolean leftOnPlusX = facing == Direction.SOUTH;
            int xLeft = leftOnPlusX ? x + 1 : x;
            int xRight = leftOnPlusX ? x : x + 1;
            placeSingleDoor(level, xLeft, y, z, facing, DoorHingeSide.LEFT, door);
            placeSingleDoor(level, xRight, y, z, facing, DoorHingeSide.RIGHT, door);
        }
    }

    /**
     * Builds the lower half from the block's default state, setting facing, hinge, two boolean
     * properties false and half LOWER. The upper state changes only the half. It writes lower at
     * (x, y, z) and upper at low.m_7494_(), calling m_7731_ with flag 3 directly rather than
     * through set.
     */
    private static void placeSingleDoor(ServerLevel level, int x, int y, int z, Direction facing,
                                        DoorHingeSide hinge, Block door) {
        BlockState lower = door.m_49966_()
                .m_61124_(DoorBlock.f_52726_, facing)
                .m_61124_(DoorBlock.f_52728_, hinge)
                .m_61124_(DoorBlock.f_52727_, false)
                .m_61124_(DoorBlock.f_52729_, false)
                .m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER);
        BlockState upper = lower.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER);
        BlockPos low = new BlockPos(x, y, z);
        BlockPos up = low.m_7494_();
        level.m_7731_(low, lower, 3);
        level.m_7731_(up, upper, 3);
    }

    /**
     * Sets f_50058_ at + 1 and + 2 of one wall cell with an f_50005_ cap at + 3; it does not check
     * what stood there.
     */
    private static void glassWindow(ServerLevel level, int x, int z) {
        set(level, x, FLOOR_Y + 1, z, Blocks.f_50058_.m_49966_());
        set(level, x, FLOOR_Y + 2, z, Blocks.f_50058_.m_49966_());
        set(level, x, FLOOR_Y + 3, z, Blocks.f_50005_.m_49966_());
    }

    /**
     * Writes the FOOT part at the given cell and the HEAD part at the cell m_121945_(facing) gives
     * from it, both with the same facing.
     */
    private static void placeBed(ServerLevel level, int x, int y, int z, Direction facing, BlockState bed) {
        BlockState foot = bed.m_61124_(BedBlock.f_54117_, facing).m_61124_(BedBlock.f_49440_, BedPart.FOOT);
        BlockPos headPos = new BlockPos(x, y, z).m_121945_(facing);
        BlockState head = bed.m_61124_(BedBlock.f_54117_, facing).m_61124_(BedBlock.f_49440_, BedPart.HEAD);
        set(level, x, y, z, foot);
        level.m_7731_(headPos, head, 3);
    }

    /**
     * Sorts each pair of bounds, so corners may come in any order and the rectangle is never
     * empty; equal bounds give a single cell.
     */
    private static void carpetRect(ServerLevel level, int x0, int x1, int z0, int z1, Block carpet) {
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) {
            for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) {
                set(level, x, FLOOR_Y + 1, z, carpet.m_49966_());
            }
        }
    }

    /**
     * A seat is one f_50269_ stair block at FLOOR_Y + 1 with StairBlock.f_56841_ set to facing.
     */
    private static void seat(ServerLevel level, int x, int z, Direction facing) {
        set(level, x, FLOOR_Y + 1, z, Blocks.f_50269_.m_49966_().m_61124_(StairBlock.f_56841_, facing));
    }

    /**
     * Forces the count into 1..4 before storing it in CandleBlock.f_152790_: 0 becomes 1, 6
     * becomes 4 and 2 stays 2. CandleBlock.f_152791_ is set true.
     */
    private static BlockState warmCandles(int count) {
        return Blocks.f_152523_.m_49966_().m_61124_(CandleBlock.f_152790_, Math.max(1, Math.min(4, count)))
                .m_61124_(CandleBlock.f_152791_, true);
    }

    /**
     * Uses the same lantern as pathLamp but with LanternBlock.f_153459_ true and no post, three
     * blocks above the floor.
     */
    private static void hangWarm(ServerLevel level, int x, int z) {
        set(level, x, FLOOR_Y + 3, z, Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
    }

    /**
     * A two-block lamp: an f_50479_ post at + 1 with a lantern at + 2 and LanternBlock.f_153459_
     * false.
     */
    private static void pathLamp(ServerLevel level, int x, int z) {
        set(level, x, FLOOR_Y + 1, z, Blocks.f_50479_.m_49966_());
        set(level, x, FLOOR_Y + 2, z, Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, false));
    }

    /**
     * Places whatever state it is given at FLOOR_Y + 1; the z argument is a cell coordinate, not a
     * height.
     */
    private static void flowerPot(ServerLevel level, int x, int z, BlockState pot) {
        set(level, x, FLOOR_Y + 1, z, pot);
    }

    /**
     * Only this light helper takes y from the caller, so lights can sit at the hub's + 5 or the
     * wings' + 4.
     */
    private static void placeLight(ServerLevel level, int x, int y, int z) {
        set(level, x, y, z, Blocks.f_50701_.m_49966_());
    }

    /**
     * Inclusive box with each axis' bounds sorted, so (-6, .., 6) and (6, .., -6) give the same 13
     * cells. The hub clear alone is 13 × 5 × 13 = 845 writes, each through set.
     */
    private static void fillBox(ServerLevel level, int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) {
            for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++) {
                for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) {
                    set(level, x, y, z, state);
                }
            }
        }
    }

    /**
     * Most block writes go through here, with a new BlockPos and flag 3. Door halves, the bed
     * head, signs and labelled chests call m_7731_ directly with the same flag.
     */
    private static void set(ServerLevel level, int x, int y, int z, BlockState state) {
        level.m_7731_(new BlockPos(x, y, z), state, 3);
    }

    /**
     * Places a wall sign with WallSignBlock.f_58064_ set to facing. If the position then holds a
     * SignBlockEntity, it builds one SignText of four literal lines from m_277157_(true) and
     * stores it through m_276956_ with both true and false. With no sign entity there, the sign
     * stays blank.
     */
    private static void placeSign(ServerLevel level, int x, int y, int z, Direction facing,
                                  String l0, String l1, String l2, String l3) {
        BlockState state = Blocks.f_50159_.m_49966_().m_61124_(WallSignBlock.f_58064_, facing);
        BlockPos pos = new BlockPos(x, y, z);
        level.m_7731_(pos, state, 3);
        if (level.m_7702_(pos) instanceof SignBlockEntity sign) {
            SignText text = sign.m_277157_(true)
                    .m_276913_(0, Component.m_237113_(l0))
                    .m_276913_(1, Component.m_237113_(l1))
                    .m_276913_(2, Component.m_237113_(l2))
                    .m_276913_(3, Component.m_237113_(l3));
            sign.m_276956_(text, true);
            sign.m_276956_(text, false);
        }
    }

    /**
     * Names an existing chest via m_58638_ and then calls m_6596_; it places nothing, so on any
     * other block it has no effect.
     */
    private static void nameChest(ServerLevel level, int x, int y, int z, String name) {
        BlockPos pos = new BlockPos(x, y, z);
        if (level.m_7702_(pos) instanceof ChestBlockEntity be) {
            be.m_58638_(Component.m_237113_(name));
            be.m_6596_();
        }
    }

    /**
     * Resets all 21 labelled chests. It clears the floor-level row they stand on in each wing and
     * in the hub corridor, and raises two-block pillars that the sign check relies on. Each chest
     * gets a pool built by its own call, so chests sharing a label hold separate lists.
     */
    private static void fillLabeledChests(ServerLevel level) {
        fillBox(level, -15, FLOOR_Y + 1, -4, -8, FLOOR_Y + 1, 4, Blocks.f_50016_.m_49966_());
        fillBox(level, 8, FLOOR_Y + 1, -4, 15, FLOOR_Y + 1, 4, Blocks.f_50016_.m_49966_());
        fillBox(level, -3, FLOOR_Y + 1, 11, 3, FLOOR_Y + 1, 13, Blocks.f_50016_.m_49966_());

        // These pillars stand on the wing's outer wall line at z -4, -2, 0, 2 and 4, directly
        // behind the chests at x ±15. Chests at x ±13 have air behind them and get no sign.
        for (int z : new int[]{-4, -2, 0, 2, 4}) {
            set(level, -16, FLOOR_Y + 1, z, Blocks.f_50734_.m_49966_());
            set(level, -16, FLOOR_Y + 2, z, Blocks.f_50734_.m_49966_());
            set(level, 16, FLOOR_Y + 1, z, Blocks.f_50734_.m_49966_());
            set(level, 16, FLOOR_Y + 2, z, Blocks.f_50734_.m_49966_());
        }
        // Pillars at x -2, 0 and 2 on z 14 back the three hub chests at z 13.
        for (int x : new int[]{-2, 0, 2}) {
            set(level, x, FLOOR_Y + 1, 14, Blocks.f_50734_.m_49966_());
            set(level, x, FLOOR_Y + 2, 14, Blocks.f_50734_.m_49966_());
        }

        // Chests at x ±15 take even z and those at x ±13 take odd z, so no two chests share a
        // face.
        placeLabeledChest(level, -15, FLOOR_Y + 1, -4, Direction.EAST, Direction.WEST, "Еда", poolFood());
        placeLabeledChest(level, -15, FLOOR_Y + 1, -2, Direction.EAST, Direction.WEST, "Расходники", poolConsumables());
        placeLabeledChest(level, -15, FLOOR_Y + 1, 0, Direction.EAST, Direction.WEST, "Для крафта", poolCraft());
        placeLabeledChest(level, -15, FLOOR_Y + 1, 2, Direction.EAST, Direction.WEST, "Руды", poolOres());
        placeLabeledChest(level, -15, FLOOR_Y + 1, 4, Direction.EAST, Direction.WEST, "Блоки", poolBlocks());
        placeLabeledChest(level, -13, FLOOR_Y + 1, -3, Direction.EAST, Direction.WEST, "Ферма", poolFarm());
        placeLabeledChest(level, -13, FLOOR_Y + 1, -1, Direction.EAST, Direction.WEST, "Для крафта", poolCraftExtra());
        placeLabeledChest(level, -13, FLOOR_Y + 1, 1, Direction.EAST, Direction.WEST, "Блоки", poolBlocksExtra());
        placeLabeledChest(level, -13, FLOOR_Y + 1, 3, Direction.EAST, Direction.WEST, "Расходники", poolConsumablesExtra());

        placeLabeledChest(level, 15, FLOOR_Y + 1, -4, Direction.WEST, Direction.EAST, "Инструменты", poolTools());
        placeLabeledChest(level, 15, FLOOR_Y + 1, -2, Direction.WEST, Direction.EAST, "Оружие", poolWeapons());
        placeLabeledChest(level, 15, FLOOR_Y + 1, 0, Direction.WEST, Direction.EAST, "Мод", poolMod());
        placeLabeledChest(level, 15, FLOOR_Y + 1, 2, Direction.WEST, Direction.EAST, "Редкое", poolRare());
        placeLabeledChest(level, 15, FLOOR_Y + 1, 4, Direction.WEST, Direction.EAST, "Утилита", poolUtility());
        placeLabeledChest(level, 13, FLOOR_Y + 1, -3, Direction.WEST, Direction.EAST, "Мод", poolModExtra());
        placeLabeledChest(level, 13, FLOOR_Y + 1, -1, Direction.WEST, Direction.EAST, "Оружие", poolWeaponsExtra());
        placeLabeledChest(level, 13, FLOOR_Y + 1, 1, Direction.WEST, Direction.EAST, "Редкое", poolRareExtra());
        placeLabeledChest(level, 13, FLOOR_Y + 1, 3, Direction.WEST, Direction.EAST, "Утилита", poolUtilityExtra());

        // The hub row reuses three of the wing pools, each built anew for this chest.
        placeLabeledChest(level, -2, FLOOR_Y + 1, 13, Direction.NORTH, Direction.SOUTH, "Еда", poolFood());
        placeLabeledChest(level, 0, FLOOR_Y + 1, 13, Direction.NORTH, Direction.SOUTH, "Расходники", poolConsumables());
        placeLabeledChest(level, 2, FLOOR_Y + 1, 13, Direction.NORTH, Direction.SOUTH, "Мод", poolMod());
    }

    /**
     * Places a chest facing chestFacing, names it with the label and fills its slots from loot. It
     * then checks one neighbour to decide whether a label sign goes on top.
     */
    private static void placeLabeledChest(ServerLevel level, int x, int y, int z,
                                          Direction chestFacing, Direction signFacing,
                                          String label, List<ItemStack> loot) {
        BlockState chest = Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, chestFacing);
        BlockPos pos = new BlockPos(x, y, z);
        level.m_7731_(pos, chest, 3);
        if (level.m_7702_(pos) instanceof ChestBlockEntity be) {
            be.m_58638_(Component.m_237113_(label));
            // Slot i takes entry i % loot.size(), so a 27-entry list with m_6643_() of 27 maps one
            // to one. The isEmpty test stops the loop before % could divide by zero.
            for (int slot = 0; slot < be.m_6643_() && !loot.isEmpty(); slot++) {
                be.m_6836_(slot, loot.get(slot % loot.size()).m_41777_());
            }
            be.m_6596_();
        }
        int sx = x;
        int sz = z;
        // Steps one cell toward signFacing; a facing other than these four leaves (sx, sz) on the
        // chest's own column.
        if (signFacing == Direction.WEST) {
            sx = x - 1;
        } else if (signFacing == Direction.EAST) {
            sx = x + 1;
        } else if (signFacing == Direction.NORTH) {
            sz = z - 1;
        } else if (signFacing == Direction.SOUTH) {
            sz = z + 1;
        }
        // the sign hangs above the chest on the block behind it (sx, sz), and only where that block stands
        if (!level.m_8055_(new BlockPos(sx, y + 1, sz)).m_60795_()) {
            // The sign sits directly above the chest, faces the same way as the chest and carries
            // the label on its first line.
            placeSign(level, x, y + 1, z, chestFacing, label, "", "", "");
        }
    }

    /**
     * Each pool builds a fresh list through add, which caps counts, then pads it to 27 entries.
     * This one has 14, so pad appends 13 entries taken from entries 0 to 12.
     */
    private static List<ItemStack> poolFood() {
        List<ItemStack> l = new ArrayList<>();
        add(l, Items.f_42580_, 64);
        add(l, Items.f_42486_, 64);
        add(l, Items.f_42582_, 64);
        add(l, Items.f_42406_, 64);
        add(l, Items.f_42677_, 64);
        add(l, Items.f_42436_, 32);
        add(l, Items.f_42437_, 8);
        add(l, Items.f_42531_, 64);
        add(l, Items.f_42530_, 64);
        add(l, Items.f_42674_, 64);
        add(l, Items.f_42687_, 32);
        add(l, Items.f_42502_, 8);
        add(l, Items.f_42787_, 16);
        add(l, Items.f_42455_, 8);
        return pad(l);
    }

    /**
     * Has 15 entries, so pad appends 12 taken from entries 0 to 11.
     */
    private static List<ItemStack> poolConsumables() {
        List<ItemStack> l = new ArrayList<>();
        add(l, Items.f_42000_, 64);
        add(l, Items.f_42053_, 64);
        add(l, Items.f_42778_, 32);
        add(l, Items.f_42781_, 16);
        add(l, Items.f_42412_, 64);
        add(l, Items.f_42737_, 64);
        add(l, Items.f_42688_, 64);
        add(l, Items.f_42612_, 64);
        add(l, Items.f_42584_, 16);
        add(l, Items.f_42545_, 16);
        add(l, Items.f_42403_, 64);
        add(l, Items.f_41996_, 32);
        add(l, Items.f_42499_, 64);
        add(l, Items.f_42413_, 64);
        add(l, Items.f_42414_, 64);
        return pad(l);
    }

    /**
     * Starts from the already padded 27-entry consumables list and appends four stacks; the list
     * is then past 27, so the final pad adds nothing.
     */
    private static List<ItemStack> poolConsumablesExtra() {
        List<ItemStack> l = poolConsumables();
        add(l, Items.f_42447_, 1);
        add(l, Items.f_42448_, 1);
        add(l, Items.f_151055_, 1);
        add(l, Items.f_41902_, 32);
        return pad(l);
    }

    /**
     * Has 16 entries, so pad appends 11 taken from entries 0 to 10.
     */
    private static List<ItemStack> poolCraft() {
        List<ItemStack> l = new ArrayList<>();
        add(l, Items.f_41837_, 64);
        add(l, Items.f_41838_, 64);
        add(l, Items.f_41842_, 64);
        add(l, Items.f_42594_, 64);
        add(l, Items.f_41905_, 64);
        add(l, Items.f_151034_, 64);
        add(l, Items.f_41830_, 64);
        add(l, Items.f_41832_, 64);
        add(l, Items.f_42461_, 64);
        add(l, Items.f_42401_, 64);
        add(l, Items.f_42454_, 64);
        add(l, Items.f_42402_, 64);
        add(l, Items.f_42518_, 64);
        add(l, Items.f_42784_, 32);
        add(l, Items.f_41904_, 64);
        add(l, Items.f_41870_, 64);
        return pad(l);
    }

    /**
     * Has 17 entries, so pad appends 10 taken from entries 0 to 9.
     */
    private static List<ItemStack> poolCraftExtra() {
        List<ItemStack> l = new ArrayList<>();
        add(l, Items.f_42451_, 64);
        add(l, Items.f_42534_, 64);
        add(l, Items.f_42692_, 64);
        add(l, Items.f_151049_, 64);
        add(l, Items.f_42525_, 64);
        add(l, Items.f_42585_, 32);
        add(l, Items.f_42593_, 32);
        add(l, Items.f_42588_, 64);
        add(l, Items.f_42730_, 64);
        add(l, Items.f_42731_, 32);
        add(l, Items.f_41960_, 16);
        add(l, Items.f_41962_, 16);
        add(l, Items.f_42770_, 4);
        add(l, Items.f_42769_, 4);
        add(l, Items.f_42543_, 4);
        add(l, Items.f_42146_, 1);
        add(l, Items.f_42100_, 1);
        return pad(l);
    }

    /**
     * Has 15 entries, so pad appends 12.
     */
    private static List<ItemStack> poolOres() {
        List<ItemStack> l = new ArrayList<>();
        add(l, Items.f_42416_, 64);
        add(l, Items.f_42417_, 64);
        add(l, Items.f_151052_, 64);
        add(l, Items.f_42415_, 64);
        add(l, Items.f_42616_, 64);
        add(l, Items.f_42418_, 16);
        add(l, Items.f_42792_, 16);
        add(l, Items.f_151050_, 64);
        add(l, Items.f_151053_, 64);
        add(l, Items.f_151051_, 64);
        add(l, Items.f_42413_, 64);
        add(l, Items.f_41913_, 32);
        add(l, Items.f_41912_, 32);
        add(l, Items.f_41959_, 16);
        add(l, Items.f_42791_, 4);
        return pad(l);
    }

    /**
     * Has 14 entries, so pad appends 13.
     */
    private static List<ItemStack> poolBlocks() {
        List<ItemStack> l = new ArrayList<>();
        add(l, Items.f_42314_, 64);
        add(l, Items.f_42306_, 64);
        add(l, Items.f_42125_, 64);
        add(l, Items.f_42120_, 64);
        add(l, Items.f_41999_, 64);
        add(l, Items.f_42754_, 32);
        add(l, Items.f_41904_, 64);
        add(l, Items.f_42251_, 64);
        add(l, Items.f_42783_, 64);
        add(l, Items.f_42054_, 64);
        add(l, Items.f_41997_, 64);
        add(l, Items.f_42009_, 16);
        add(l, Items.f_42768_, 16);
        add(l, Items.f_42155_, 16);
        return pad(l);
    }

    /**
     * Has 14 entries, so pad appends 13.
     */
    private static List<ItemStack> poolBlocksExtra() {
        List<ItemStack> l = new ArrayList<>();
        add(l, Items.f_42329_, 64);
        add(l, Items.f_42276_, 64);
        add(l, Items.f_42048_, 64);
        add(l, Items.f_42049_, 64);
        add(l, Items.f_42102_, 64);
        add(l, Items.f_41980_, 64);
        add(l, Items.f_42201_, 64);
        add(l, Items.f_42363_, 32);
        add(l, Items.f_42204_, 32);
        add(l, Items.f_42788_, 32);
        add(l, Items.f_41869_, 16);
        add(l, Items.f_41862_, 16);
        add(l, Items.f_41964_, 64);
        add(l, Items.f_41860_, 64);
        return pad(l);
    }

    /**
     * Has 12 entries, so pad appends 15: entries 0 to 11 once more, then 0 to 2.
     */
    private static List<ItemStack> poolFarm() {
        List<ItemStack> l = new ArrayList<>();
        add(l, Items.f_42404_, 64);
        add(l, Items.f_42620_, 64);
        add(l, Items.f_42619_, 64);
        add(l, Items.f_42733_, 64);
        add(l, Items.f_42577_, 64);
        add(l, Items.f_42578_, 64);
        add(l, Items.f_42799_, 64);
        add(l, Items.f_42800_, 64);
        add(l, Items.f_42499_, 64);
        add(l, Items.f_42129_, 64);
        add(l, Items.f_42329_, 64);
        add(l, Items.f_42447_, 1);
        return pad(l);
    }

    /**
     * Has 14 stacks, each with count 1, so pad appends 13.
     */
    private static List<ItemStack> poolTools() {
        List<ItemStack> l = new ArrayList<>();
        add(l, Items.f_42395_, 1);
        add(l, Items.f_42396_, 1);
        add(l, Items.f_42394_, 1);
        add(l, Items.f_42397_, 1);
        add(l, Items.f_42390_, 1);
        add(l, Items.f_42391_, 1);
        add(l, Items.f_42389_, 1);
        add(l, Items.f_42385_, 1);
        add(l, Items.f_42574_, 1);
        add(l, Items.f_42409_, 1);
        add(l, Items.f_42523_, 1);
        add(l, Items.f_42524_, 1);
        add(l, Items.f_42522_, 1);
        add(l, Items.f_151059_, 1);
        return pad(l);
    }

    /**
     * Has 8 entries, so pad appends 19: the eight repeat twice more, then the first three once
     * more.
     */
    private static List<ItemStack> poolWeapons() {
        List<ItemStack> l = new ArrayList<>();
        add(l, Items.f_42393_, 1);
        add(l, Items.f_42388_, 1);
        add(l, Items.f_42411_, 1);
        add(l, Items.f_42717_, 1);
        add(l, Items.f_42740_, 1);
        add(l, Items.f_42713_, 1);
        add(l, Items.f_42412_, 64);
        add(l, Items.f_42737_, 64);
        return pad(l);
    }

    /**
     * Same content as poolWeapons; the outer pad finds 27 entries and adds nothing.
     */
    private static List<ItemStack> poolWeaponsExtra() {
        return pad(poolWeapons());
    }

    /**
     * Adds one stack per entry in ModItems.ITEMS, sized to half of m_41741_(), at least 1 and at
     * most m_41741_(): 64 gives 32, 16 gives 8, and 1 gives 1. An empty registry leaves the list
     * empty, and pad then puts in one f_41905_.
     */
    private static List<ItemStack> poolMod() {
        List<ItemStack> l = new ArrayList<>();
        for (var reg : ModItems.ITEMS.getEntries()) {
            ItemStack stack = new ItemStack(reg.get());
            stack.m_41764_(Math.min(stack.m_41741_(), Math.max(1, stack.m_41741_() / 2)));
            l.add(stack);
        }
        return pad(l);
    }

    /**
     * Builds a new poolMod list with the same content.
     */
    private static List<ItemStack> poolModExtra() {
        return poolMod();
    }

    /**
     * Has 13 entries, so pad appends 14.
     */
    private static List<ItemStack> poolRare() {
        List<ItemStack> l = new ArrayList<>();
        add(l, Items.f_42747_, 8);
        add(l, Items.f_42741_, 1);
        add(l, Items.f_42437_, 8);
        add(l, Items.f_42418_, 16);
        add(l, Items.f_42686_, 2);
        add(l, Items.f_42716_, 2);
        add(l, Items.f_42735_, 16);
        add(l, Items.f_42265_, 1);
        add(l, Items.f_42229_, 1);
        add(l, Items.f_42228_, 1);
        add(l, Items.f_42275_, 1);
        add(l, Items.f_42108_, 1);
        add(l, Items.f_42065_, 1);
        return pad(l);
    }

    private static List<ItemStack> poolRareExtra() {
        return pad(poolRare());
    }

    /**
     * Has 10 entries, so pad appends 17.
     */
    private static List<ItemStack> poolUtility() {
        List<ItemStack> l = new ArrayList<>();
        add(l, Items.f_42656_, 16);
        add(l, Items.f_42450_, 4);
        add(l, Items.f_42653_, 1);
        add(l, Items.f_42652_, 1);
        add(l, Items.f_42453_, 1);
        add(l, Items.f_42449_, 1);
        add(l, Items.f_42655_, 16);
        add(l, Items.f_42614_, 8);
        add(l, Items.f_42676_, 8);
        add(l, Items.f_42688_, 64);
        return pad(l);
    }

    private static List<ItemStack> poolUtilityExtra() {
        return pad(poolUtility());
    }

    /**
     * Pads a list to at least 27 entries, changing the given list and returning it. An empty list
     * first gets one f_41905_. The size grows with each append, so i % loot.size() always equals
     * i. New entry n + i takes entry i, and the original n entries repeat in order: with n = 12,
     * entries 12..26 take 0..11, then 0..2. A list already at 27 or more is left as is.
     */
    private static List<ItemStack> pad(List<ItemStack> loot) {
        if (loot.isEmpty()) {
            add(loot, Items.f_41905_, 1);
        }
        int i = 0;
        while (loot.size() < 27) {
            loot.add(loot.get(i % loot.size()).m_41777_());
            i++;
        }
        return loot;
    }

    /**
     * Caps the requested count at m_41741_() of a fresh stack of the item: if that returns 16, a
     * request of 64 becomes 16, while a request of 1 stays 1.
     */
    private static void add(List<ItemStack> loot, Item item, int count) {
        loot.add(new ItemStack(item, Math.min(count, new ItemStack(item).m_41741_())));
    }
}
