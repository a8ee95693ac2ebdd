/*
 * Builds a one-time themed island around the origin of each pocket dimension. ensureBuilt maps the
 * dimension key to a theme and stops early once PocketIslandData records the current structure
 * version. Otherwise it resolves a floor height from the terrain at (0,0), stores the portal
 * anchor, prepares the ground, discards mobs in a wide box and calls the builder for that theme.
 * Every builder shapes a round floor through disk, adds landmarks with small helpers that write
 * through set, leaves a pad at the centre with clearPad, and spawns entities. All of these read
 * the shared static FLOOR_Y, so ensureBuilt must assign it before any builder runs.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.entity.CitadelTraderEntity;
import com.obbemex.rickportal.entity.CouncilRickEntity;
import com.obbemex.rickportal.entity.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PinkPetalsBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Builds a themed island around the portal anchor in each pocket dimension,
 * places the portal anchor and spawns the dimension's mobs.
 */
public final class PocketIslandGenerator {
    /** Floor height of the island being built, resolved from the terrain at the centre. */
    static int FLOOR_Y = 64;

    /**
     * Private constructor; every member is static, so the class is only used through ensureBuilt.
     */
    private PocketIslandGenerator() {}

    /** Runs the mob's spawn finalization with the local difficulty at its position. */
    private static void finalizeMobSpawn(Mob mob, ServerLevel level, MobSpawnType type) {
        // The difficulty lookup uses the mob's current block position, so the mob must already be
        // moved into place; each caller does that with m_7678_ before calling here.
        mob.m_6518_(level, level.m_6436_(mob.m_20183_()), type, null, null);
    }

    /**
     * Read the true ground height at the island centre instead of assuming a fixed Y.
     * Falls back to WORLD_SURFACE, then to 64, and clamps the result to 48..120.
     */
    private static int resolveFloor(ServerLevel level) {
        // Requests column 0,0 before the two heightmap reads below, which sample that same column.
        level.m_6325_(0, 0);
        // The first sample uses MOTION_BLOCKING_NO_LEAVES at x=0, z=0.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0);
        // A height within two blocks of the value from m_141937_ counts as no terrain found, and
        // the same test is repeated after the WORLD_SURFACE fallback; for instance, if that value
        // were -64, any y of -62 or less falls through to 64.
        if (y <= level.m_141937_() + 2) {
            y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, 0, 0);
        }
        if (y <= level.m_141937_() + 2) {
            y = 64;
        }
        // The clamp keeps the island between 48 and 120: a sample of 30 becomes 48, 200 becomes
        // 120 and 70 is kept.
        return Mth.m_14045_(y, 48, 120);
    }

    /**
     * Does nothing for dimensions that themeOf does not know. It also does nothing once the saved
     * data says the island was built at or above STRUCTURE_VERSION, so raising that constant makes
     * existing islands build again on their next call.
     */
    public static void ensureBuilt(ServerLevel level) {
        DimPortal.PocketTheme theme = themeOf(level.m_46472_());
        if (theme == null) {
            return;
        }
        PocketIslandData data = PocketIslandData.get(level);
        if (data.isBuilt() && data.structureVersion() >= PocketIslandData.STRUCTURE_VERSION) {
            return;
        }
        // This must come first, because the anchor, prepareCircle, the mob sweep box and every
        // builder read FLOOR_Y.
        FLOOR_Y = resolveFloor(level);

        // The anchor is one block above the floor at the origin, inside the square each builder
        // later lays with clearPad.
        BlockPos anchor = new BlockPos(0, FLOOR_Y + 1, 0);
        data.setPortalAnchor(anchor);

        // Ground preparation around the origin at FLOOR_Y is handed to HubTerrain before the theme
        // builder writes over it.
        HubTerrain.prepareCircle(level, 0, 0, 14, FLOOR_Y, 10, 6, Blocks.f_50069_.m_49966_());
        // Remove existing mobs around the island before building
        for (Mob m : level.m_45976_(Mob.class, new AABB(
                -80, FLOOR_Y - 8, -80, 80, FLOOR_Y + 40, 80))) {
            // The sweep box is 160 by 160 blocks and runs from 8 below to 40 above the floor,
            // wider than the largest island radius of 60, so mobs from an earlier build inside it
            // are discarded before the new spawns.
            m.m_146870_();
        }

        // The cases cover each theme themeOf can return, so every non-null theme reaches exactly
        // one builder.
        switch (theme) {
            case MOON -> buildMoon(level);
            case FLOWER -> buildFlower(level);
            case THRALL -> buildThrall(level);
            case CITADEL -> buildCitadel(level);
            case GLITCH -> buildGlitch(level);
            case ARENA -> buildArena(level);
            case FROOPY -> buildFroopy(level);
            case GAZOR -> buildGazor(level);
            case ROY -> buildRoy(level);
            case CRONENBERG -> buildCronenberg(level);
        }
        // The built flag and version are recorded only after the builder returns, so a builder
        // that throws leaves the data unmarked and the next call starts again.
        data.setBuilt(true);
        data.setStructureVersion(PocketIslandData.STRUCTURE_VERSION);
        level.m_8733_(anchor, 0f);
    }

    /**
     * Maps a dimension key to its theme by equality checks in order; any other key yields null,
     * which ensureBuilt treats as nothing to build.
     */
    private static DimPortal.PocketTheme themeOf(ResourceKey<Level> dim) {
        if (dim.equals(DimPortal.MOON)) return DimPortal.PocketTheme.MOON;
        if (dim.equals(DimPortal.FLOWER_FIELDS)) return DimPortal.PocketTheme.FLOWER;
        if (dim.equals(DimPortal.THRALL_REALM)) return DimPortal.PocketTheme.THRALL;
        if (dim.equals(DimPortal.CITADEL_RICKS)) return DimPortal.PocketTheme.CITADEL;
        if (dim.equals(DimPortal.GLITCH_WORLD)) return DimPortal.PocketTheme.GLITCH;
        if (dim.equals(DimPortal.ARENA)) return DimPortal.PocketTheme.ARENA;
        if (dim.equals(DimPortal.FROOPYLAND)) return DimPortal.PocketTheme.FROOPY;
        if (dim.equals(DimPortal.GAZORPAZORP)) return DimPortal.PocketTheme.GAZOR;
        if (dim.equals(DimPortal.ROY_LOBBY)) return DimPortal.PocketTheme.ROY;
        if (dim.equals(DimPortal.CRONENBERG)) return DimPortal.PocketTheme.CRONENBERG;
        return null;
    }

    // --- Moon: craters, outposts, dome ---

    private static void buildMoon(ServerLevel level) {
        // The island radius is 52; the margins below (r - 3, r - 1.8) pick out rim bands from the
        // distance d that disk passes in.
        int r = 52;
        disk(level, 0, 0, r, (x, z, d) -> {
            int h = FLOOR_Y;
            // The wave term lies between -2 and 2 and the int cast truncates toward zero, so 1.7
            // becomes 1 and -1.7 becomes -1; the surface mostly sits one block above or below
            // FLOOR_Y.
            h += (int) (Math.sin(x * 0.12) * Math.cos(z * 0.11) * 2);
            BlockState floor;
            // Cells with d above 49 use a separate edge block.
            if (d > r - 3) {
                floor = Blocks.f_50730_.m_49966_();
            } else {
                // Java's % keeps the sign, but -7 % 7 is still 0, so the accent forms diagonal
                // stripes on both sides of the axes.
                floor = (x + z) % 7 == 0 ? Blocks.f_50443_.m_49966_() : Blocks.f_50259_.m_49966_();
            }
            // Each column is filled from two below FLOOR_Y up to its own h; where h is FLOOR_Y-2
            // only that one block is written.
            for (int y = FLOOR_Y - 2; y <= h; y++) {
                set(level, x, y, z, floor);
            }
            // Only cells with d above 50.2 get the block on top, a thin ring at the very edge of
            // the 52.2 reach of disk.
            if (d > r - 1.8) {
                set(level, x, h + 1, z, Blocks.f_152554_.m_49966_());
            }
        });

        // Crater centers
        punchCrater(level, -18, -14, 5);
        // punchCrater works at fixed FLOOR_Y, not at the per-cell height h computed above.
        punchCrater(level, 22, 10, 6);
        punchCrater(level, -8, 24, 4);
        punchCrater(level, 16, -22, 5);

        // Lunar outpost
        moonOutpost(level, -28, -8);
        // The mobs placed later at (-28,-6) and (26,20) fall inside the 7 by 7 footprints of these
        // two outposts.
        moonOutpost(level, 26, 18);
        moonDome(level, 0, -30);

        // The pad is laid after the floor, craters and outposts, so the centre ends flat; the
        // block at FLOOR_Y+4 over the anchor is set afterwards, inside the cleared space.
        clearPad(level, 0, 0, 3, Blocks.f_152555_.m_49966_());
        set(level, 0, FLOOR_Y + 4, 0, Blocks.f_50386_.m_49966_());
        // 12 blocks on radius 18 and 16 on radius 36, each two above the floor.
        ringLanterns(level, 18, 12, Blocks.f_50386_.m_49966_());
        ringLanterns(level, 36, 16, Blocks.f_50701_.m_49966_());

        // The spawn radii are r minus a margin so points stay on the disk; spawnMany adds its own
        // 6-block minimum distance from the centre.
        spawnMany(level, EntityType.f_20566_, 8, r - 8);
        spawnMany(level, EntityType.f_20517_, 6, r - 10);
        spawnMany(level, EntityType.f_20549_, 10, r - 6);
        spawnMob(level, EntityType.f_20460_, -28, -6);
        spawnMob(level, EntityType.f_20460_, 26, 20);
        spawnMob(level, EntityType.f_20494_, 2, -4);
    }

    /**
     * Cuts a round bowl into the floor: each cell is cleared one or two deep, and the block
     * directly under the cleared part is replaced.
     */
    private static void punchCrater(ServerLevel level, int cx, int cz, int rad) {
        for (int x = -rad; x <= rad; x++) {
            for (int z = -rad; z <= rad; z++) {
                double d = Math.sqrt(x * x + z * z);
                if (d > rad) {
                    continue;
                }
                // Cells nearer than 45% of rad go two deep; with rad 5 the limit is 2.25, so (2,0)
                // is two deep and (3,0) one deep.
                int depth = d < rad * 0.45 ? 2 : 1;
                for (int dy = 0; dy < depth; dy++) {
                    set(level, cx + x, FLOOR_Y - dy, cz + z, Blocks.f_50016_.m_49966_());
                }
                set(level, cx + x, FLOOR_Y - depth, cz + z, Blocks.f_50497_.m_49966_());
                // d < 1.5 holds for the centre and its eight neighbours (diagonal 1.41), which
                // replace the block just written there.
                if (d < 1.5) {
                    set(level, cx + x, FLOOR_Y - depth, cz + z, Blocks.f_50080_.m_49966_());
                }
            }
        }
    }

    /**
     * A 7 by 7 slab centred on (ox,oz) with walls two high on its outer ring of cells, then two
     * interior blocks at FLOOR_Y+1 and one above the centre at FLOOR_Y+3.
     */
    private static void moonOutpost(ServerLevel level, int ox, int oz) {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                set(level, ox + x, FLOOR_Y, oz + z, Blocks.f_152555_.m_49966_());
                if (Math.abs(x) == 3 || Math.abs(z) == 3) {
                    set(level, ox + x, FLOOR_Y + 1, oz + z, Blocks.f_50183_.m_49966_());
                    set(level, ox + x, FLOOR_Y + 2, oz + z, Blocks.f_50183_.m_49966_());
                }
            }
        }
        set(level, ox, FLOOR_Y + 1, oz, Blocks.f_50091_.m_49966_());
        set(level, ox + 1, FLOOR_Y + 1, oz, Blocks.f_50087_.m_49966_());
        set(level, ox, FLOOR_Y + 3, oz, Blocks.f_50681_.m_49966_());
    }

    /**
     * A round floor of radius 5. Cells with d above 3.8 get a wall four high and a cap at
     * FLOOR_Y+5, so only the wall ring is capped and the inner cells stay open above. The centre
     * gets one block.
     */
    private static void moonDome(ServerLevel level, int ox, int oz) {
        int rad = 5;
        for (int x = -rad; x <= rad; x++) {
            for (int z = -rad; z <= rad; z++) {
                double d = Math.sqrt(x * x + z * z);
                if (d > rad) {
                    continue;
                }
                set(level, ox + x, FLOOR_Y, oz + z, Blocks.f_50472_.m_49966_());
                if (d > rad - 1.2) {
                    for (int y = 1; y <= 4; y++) {
                        set(level, ox + x, FLOOR_Y + y, oz + z, Blocks.f_50058_.m_49966_());
                    }
                    set(level, ox + x, FLOOR_Y + 5, oz + z, Blocks.f_50650_.m_49966_());
                }
            }
        }
        set(level, ox, FLOOR_Y + 1, oz, Blocks.f_50201_.m_49966_());
    }

    // --- Flower Fields: meadow, ponds, trees, cottages ---

    private static void buildFlower(ServerLevel level) {
        // One random source drives the meadow, the trees and the helpers below, so the layout
        // differs on each build.
        RandomSource rng = level.m_213780_();
        int r = 56;
        BlockState[] flowers = {
                Blocks.f_50112_.m_49966_(), Blocks.f_50111_.m_49966_(), Blocks.f_50114_.m_49966_(),
                Blocks.f_50115_.m_49966_(), Blocks.f_50120_.m_49966_(), Blocks.f_50121_.m_49966_(),
                Blocks.f_50071_.m_49966_(), Blocks.f_50117_.m_49966_(), Blocks.f_50119_.m_49966_(),
                Blocks.f_50116_.m_49966_(), Blocks.f_50118_.m_49966_(), Blocks.f_50113_.m_49966_(),
        };

        disk(level, 0, 0, r, (x, z, d) -> {
            // The amplitude is 1.5, so after truncation h is FLOOR_Y-1, FLOOR_Y or FLOOR_Y+1.
            int h = FLOOR_Y + (int) (Math.sin(x * 0.08) * Math.cos(z * 0.09) * 1.5);
            set(level, x, h - 1, z, Blocks.f_50493_.m_49966_());
            set(level, x, h, z, Blocks.f_50440_.m_49966_());
            // About 62% of cells inside radius 54 get a plant. Each nested test draws a fresh
            // number, so the first block has a 14% chance, petals get 10% of the remaining 86%
            // (about 8.6%), and the rest take a random entry from flowers.
            if (d < r - 2 && rng.m_188501_() < 0.62f) {
                if (rng.m_188501_() < 0.14f) {
                    set(level, x, h + 1, z, Blocks.f_50034_.m_49966_());
                } else if (rng.m_188501_() < 0.10f) {
                    // The petal state gets a count of 1 to 4 and a random horizontal facing. If
                    // building that state throws, the cell falls back to a random flower rather
                    // than ending the build.
                    try {
                        set(level, x, h + 1, z,
                                Blocks.f_271445_.m_49966_()
                                        .m_61124_(PinkPetalsBlock.f_271373_, 1 + rng.m_188503_(4))
                                        .m_61124_(BlockStateProperties.f_61374_,
                                                Direction.Plane.HORIZONTAL.m_235690_(rng)));
                    } catch (Exception ignored) {
                        set(level, x, h + 1, z, flowers[rng.m_188503_(flowers.length)]);
                    }
                } else {
                    set(level, x, h + 1, z, flowers[rng.m_188503_(flowers.length)]);
                }
            }
        });

        // Ponds
        digPond(level, -22, 18, 5);
        // digPond writes at fixed FLOOR_Y, so the pond ignores the local wave height h.
        digPond(level, 28, -16, 4);
        digPond(level, -10, -30, 3);

        // Trees scattered
        for (int i = 0; i < 18; i++) {
            // Candidates are uniform over -56..55 on each axis, from nextInt(112) minus 56;
            // rejected candidates are not retried, so fewer than 18 trees may appear.
            int x = rng.m_188503_(r * 2) - r;
            int z = rng.m_188503_(r * 2) - r;
            // && binds tighter than ||, so a point is skipped if it lies outside radius 50, or if
            // it lies within 4 of the centre on both axes (a 9 by 9 square).
            if (x * x + z * z > (r - 6) * (r - 6) || Math.abs(x) < 5 && Math.abs(z) < 5) {
                continue;
            }
            // A random boolean chooses the birch pair of log and leaves or the other pair.
            placeTree(level, x, z, rng.m_188499_());
        }

        // Decoration cluster
        for (int i = 0; i < 6; i++) {
            // The angles are i radians from 0 to 5, not even fractions of a circle, on an ellipse
            // with x radius 20 and z radius 24; i=0 gives (20,0) and i=1 gives (10,20).
            int x = (int) (Math.cos(i) * 20);
            int z = (int) (Math.sin(i) * 24);
            set(level, x, FLOOR_Y + 1, z, Blocks.f_152542_.m_49966_());
            set(level, x + 1, FLOOR_Y + 2, z, Blocks.f_50717_.m_49966_());
        }

        // Cottages
        buildCottage(level, 32, 22);
        // The villagers spawned at (33,23) and (-33,-17) stand inside these two cottages'
        // interiors.
        buildCottage(level, -34, -18);

        // The pad is laid last among the blocks so trees or the decoration cluster cannot cover
        // the anchor square.
        clearPad(level, 0, 0, 3, Blocks.f_152544_.m_49966_());
        set(level, 0, FLOOR_Y + 4, 0, Blocks.f_50701_.m_49966_());

        // Every spawn radius is r minus at least 8, inside the radius 56 disk.
        spawnMany(level, EntityType.f_20520_, 10, r - 10);
        spawnMany(level, EntityType.f_20557_, 8, r - 12);
        spawnMany(level, EntityType.f_20510_, 8, r - 12);
        spawnMany(level, EntityType.f_20555_, 12, r - 10);
        spawnMany(level, EntityType.f_20517_, 10, r - 10);
        spawnMany(level, EntityType.f_20550_, 14, r - 8);
        spawnMany(level, EntityType.f_20452_, 4, r - 14);
        spawnMany(level, EntityType.f_20457_, 3, r - 16);
        spawnMany(level, EntityType.f_20553_, 3, r - 18);
        spawnVillager(level, 33, 23, VillagerProfession.f_35590_);
        spawnVillager(level, -33, -17, VillagerProfession.f_35597_);
    }

    /**
     * A round pool of radius rad: FLOOR_Y-1 and FLOOR_Y are set, then cells with d above rad-1.2
     * are turned back to a bank block, and 40% of those get a block on top. With rad 3 the bank
     * starts at 1.8, so (2,0) is bank and (1,1) at 1.41 stays filled.
     */
    private static void digPond(ServerLevel level, int cx, int cz, int rad) {
        for (int x = -rad; x <= rad; x++) {
            for (int z = -rad; z <= rad; z++) {
                double d = Math.sqrt(x * x + z * z);
                if (d > rad) {
                    continue;
                }
                set(level, cx + x, FLOOR_Y - 1, cz + z, Blocks.f_50493_.m_49966_());
                set(level, cx + x, FLOOR_Y, cz + z, Blocks.f_49990_.m_49966_());
                if (d > rad - 1.2) {
                    set(level, cx + x, FLOOR_Y, cz + z, Blocks.f_50440_.m_49966_());
                    // Each bank cell draws straight from the level random, not from the builder's
                    // local variable.
                    if (level.m_213780_().m_188501_() < 0.4f) {
                        set(level, cx + x, FLOOR_Y + 1, cz + z, Blocks.f_50196_.m_49966_());
                    }
                }
            }
        }
        // Two mobs go at the pond centre and one cell east of it.
        spawnMob(level, EntityType.f_20556_, cx, cz);
        spawnMob(level, EntityType.f_20489_, cx + 1, cz);
    }

    /**
     * The trunk is 4 to 6 blocks tall from FLOOR_Y+1. The canopy has three layers starting one
     * below the trunk top, trimmed where |dx|+|dz|+dy exceeds 4: layer 0 is the full 5 by 5 (25
     * cells), layer 1 drops the four corners (21), and layer 2 keeps |dx|+|dz| up to 2 (13).
     */
    private static void placeTree(ServerLevel level, int x, int z, boolean birch) {
        BlockState log = birch ? Blocks.f_50001_.m_49966_() : Blocks.f_49999_.m_49966_();
        BlockState leaves = birch ? Blocks.f_50052_.m_49966_() : Blocks.f_50050_.m_49966_();
        int h = 4 + level.m_213780_().m_188503_(3);
        for (int y = 1; y <= h; y++) {
            set(level, x, FLOOR_Y + y, z, log);
        }
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = 0; dy <= 2; dy++) {
                    if (Math.abs(dx) + Math.abs(dz) + dy > 4) {
                        continue;
                    }
                    // Skips the trunk column in the two lower layers so the logs are kept; at dy=2
                    // a leaf sits one above the trunk top.
                    if (dx == 0 && dz == 0 && dy < 2) {
                        continue;
                    }
                    set(level, x + dx, FLOOR_Y + h - 1 + dy, z + dz, leaves);
                }
            }
        }
    }

    /**
     * A 7 by 7 footprint centred on (ox,oz). Border cells get walls three high and one roof block,
     * interior cells get the fill block three high and another roof block. Afterwards two wall
     * cells at oz-3 take the fill block, and three single blocks go in, two inside and one in the
     * wall at oz+3.
     */
    private static void buildCottage(ServerLevel level, int ox, int oz) {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                set(level, ox + x, FLOOR_Y, oz + z, Blocks.f_50044_.m_49966_());
                boolean wall = Math.abs(x) == 3 || Math.abs(z) == 3;
                if (wall) {
                    for (int y = 1; y <= 3; y++) {
                        set(level, ox + x, FLOOR_Y + y, oz + z, Blocks.f_50705_.m_49966_());
                    }
                    set(level, ox + x, FLOOR_Y + 4, oz + z, Blocks.f_50086_.m_49966_());
                } else {
                    for (int y = 1; y <= 3; y++) {
                        set(level, ox + x, FLOOR_Y + y, oz + z, Blocks.f_50016_.m_49966_());
                    }
                    set(level, ox + x, FLOOR_Y + 4, oz + z, Blocks.f_50398_.m_49966_());
                }
            }
        }
        set(level, ox, FLOOR_Y + 1, oz - 3, Blocks.f_50016_.m_49966_());
        set(level, ox, FLOOR_Y + 2, oz - 3, Blocks.f_50016_.m_49966_());
        set(level, ox + 1, FLOOR_Y + 1, oz, Blocks.f_50066_.m_49966_());
        set(level, ox - 1, FLOOR_Y + 1, oz + 1, Blocks.f_50091_.m_49966_());
        set(level, ox, FLOOR_Y + 2, oz + 3, Blocks.f_50185_.m_49966_());
    }

    // --- Thrall realm: rings, towers, pit ---

    private static void buildThrall(ServerLevel level) {
        // Local random source used for the floor accents and their extras.
        RandomSource rng = level.m_213780_();
        int r = 48;
        disk(level, 0, 0, r, (x, z, d) -> {
            BlockState floor;
            if (d > r - 3) {
                floor = Blocks.f_50452_.m_49966_();
            } else {
                // (x+z)&1 gives a checkerboard; & works on two's complement, so negative sums keep
                // the same alternation across the axes.
                floor = ((x + z) & 1) == 0 ? Blocks.f_50730_.m_49966_() : Blocks.f_50734_.m_49966_();
            }
            // Inside radius 40, 8% of cells take one accent, and of the rest 5% take another; the
            // two tests below then read which accent this cell got.
            if (d < r - 8) {
                if (rng.m_188501_() < 0.08f) {
                    floor = Blocks.f_50699_.m_49966_();
                } else if (rng.m_188501_() < 0.05f) {
                    floor = Blocks.f_50136_.m_49966_();
                }
            }
            set(level, x, FLOOR_Y, z, floor);
            // Cells with d above 46.5 get a wall two high, with a top block where (x+z)%5 is 0.
            if (d > r - 1.5) {
                set(level, x, FLOOR_Y + 1, z, Blocks.f_50612_.m_49966_());
                set(level, x, FLOOR_Y + 2, z, Blocks.f_50612_.m_49966_());
                if ((x + z) % 5 == 0) {
                    set(level, x, FLOOR_Y + 3, z, Blocks.f_50682_.m_49966_());
                }
            }
            // Accent cells can only occur inside radius 40, so these extras never land on the rim
            // wall.
            if (floor.m_60713_(Blocks.f_50699_) && rng.m_188501_() < 0.35f) {
                set(level, x, FLOOR_Y + 1, z, Blocks.f_50654_.m_49966_());
            }
            if (floor.m_60713_(Blocks.f_50136_) && rng.m_188501_() < 0.2f) {
                set(level, x, FLOOR_Y + 1, z, Blocks.f_50084_.m_49966_());
            }
        });

        // Inner ring
        for (int a = 0; a < 24; a++) {
            // 24 blocks evenly spaced on radius 16, rounded to the nearest cell, at floor level
            // and one above.
            double ang = a * Math.PI * 2 / 24;
            int x = (int) Math.round(Math.cos(ang) * 16);
            int z = (int) Math.round(Math.sin(ang) * 16);
            set(level, x, FLOOR_Y, z, Blocks.f_50136_.m_49966_());
            set(level, x, FLOOR_Y + 1, z, Blocks.f_50682_.m_49966_());
        }
        // Outer ring
        for (int a = 0; a < 32; a++) {
            // 32 blocks on radius 30, one above the floor.
            double ang = a * Math.PI * 2 / 32;
            int x = (int) Math.round(Math.cos(ang) * 30);
            int z = (int) Math.round(Math.sin(ang) * 30);
            set(level, x, FLOOR_Y + 1, z, Blocks.f_50428_.m_49966_());
        }

        // Towers at the four corners
        thrallTower(level, -30, -30);
        // Each tower centre (±30,±30) lies about 42.4 from the origin, inside the radius 48 disk.
        thrallTower(level, 30, -30);
        thrallTower(level, -30, 30);
        thrallTower(level, 30, 30);

        // The pit is centred at (0,-22), between the inner ring and the rim.
        thrallPit(level, 0, -22);

        // The pad reuses the first floor-accent block as its surface.
        clearPad(level, 0, 0, 3, Blocks.f_50699_.m_49966_());
        set(level, 0, FLOOR_Y + 4, 0, Blocks.f_50701_.m_49966_());

        set(level, -1, FLOOR_Y + 1, -5, Blocks.f_50428_.m_49966_());
        set(level, 2, FLOOR_Y + 1, -5, Blocks.f_50429_.m_49966_());

        // Spawn rings of thralls
        for (int i = 0; i < 10; i++) {
            // Ten spawns on radius 14 with truncating casts; i=1 at 36 degrees gives 11.33 and
            // 8.23, so (11,8).
            double ang = i * Math.PI * 2 / 10;
            int x = (int) (Math.cos(ang) * 14);
            int z = (int) (Math.sin(ang) * 14);
            spawnThrall(level, EntityType.f_20501_, x, z);
        }
        for (int i = 0; i < 8; i++) {
            // The angles are offset by 0.3 radians from even eighths.
            double ang = i * Math.PI * 2 / 8 + 0.3;
            spawnThrall(level, EntityType.f_20524_, (int) (Math.cos(ang) * 22), (int) (Math.sin(ang) * 22));
        }
        spawnThrall(level, EntityType.f_20458_, 18, 8);
        spawnThrall(level, EntityType.f_20458_, -18, -8);
        spawnThrall(level, EntityType.f_20481_, -20, 14);
        spawnThrall(level, EntityType.f_20481_, 20, -14);
        spawnThrall(level, EntityType.f_20513_, 0, 28);
        spawnThrall(level, EntityType.f_20513_, 8, 28);
        spawnThrall(level, EntityType.f_20493_, 0, -28);
        spawnThrall(level, EntityType.f_20493_, -8, -28);
        spawnThrall(level, EntityType.f_20497_, 34, 0);
        spawnThrall(level, EntityType.f_20497_, -34, 0);
        spawnThrall(level, EntityType.f_20497_, 0, 34);
        spawnThrall(level, EntityType.f_20512_, 24, 24);
        spawnThrall(level, EntityType.f_20512_, -24, 24);
        spawnThrall(level, EntityType.f_20456_, 12, -20);
        spawnThrall(level, EntityType.f_20500_, -12, 20);
        for (int i = 0; i < 6; i++) {
            double ang = i * Math.PI * 2 / 6;
            spawnThrall(level, EntityType.f_20468_, (int) (Math.cos(ang) * 26), (int) (Math.sin(ang) * 26));
        }
        for (int i = 0; i < 4; i++) {
            double ang = i * Math.PI * 2 / 4 + 0.5;
            spawnThrall(level, EntityType.f_20482_, (int) (Math.cos(ang) * 30), (int) (Math.sin(ang) * 30));
        }
        // Council Rick boss, unless one is already nearby
        if (level.m_45976_(CouncilRickEntity.class,
                new AABB(-40, FLOOR_Y, -40, 40, FLOOR_Y + 10, 40)).isEmpty()) {
            // Creation is skipped when any CouncilRickEntity is already inside an 80 by 80 box up
            // to ten blocks above the floor; a null result from the factory also skips it.
            CouncilRickEntity boss = ModEntities.COUNCIL_RICK.get().m_20615_(level);
            if (boss != null) {
                // Placed at the centre of block (0,26), one above the floor.
                boss.m_7678_(0.5, FLOOR_Y + 1, 26.5, 180f, 0f);
                // This one uses MobSpawnType.EVENT and is not passed to ThrallRealm.mark, unlike
                // the spawnThrall mobs.
                finalizeMobSpawn(boss, level, MobSpawnType.EVENT);
                level.m_7967_(boss);
            }
        }
    }

    /**
     * A 3 by 3 column six high where only the eight edge cells are written, so the centre stays
     * hollow. It gets a top block at FLOOR_Y+7 and a mob spawned inside at FLOOR_Y+1.
     */
    private static void thrallTower(ServerLevel level, int ox, int oz) {
        for (int y = 1; y <= 6; y++) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    boolean edge = Math.abs(x) == 1 || Math.abs(z) == 1;
                    if (edge) {
                        set(level, ox + x, FLOOR_Y + y, oz + z, Blocks.f_50452_.m_49966_());
                    }
                }
            }
        }
        set(level, ox, FLOOR_Y + 7, oz, Blocks.f_50682_.m_49966_());
        spawnThrall(level, EntityType.f_20513_, ox, oz);
    }

    /**
     * A radius 4 pit: the fill block at FLOOR_Y and another block below it, with a border block
     * one above the floor where d is above 3. (4,0) and (3,1) at 3.16 get it; (3,0) at exactly 3
     * does not.
     */
    private static void thrallPit(ServerLevel level, int ox, int oz) {
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                double d = Math.sqrt(x * x + z * z);
                if (d > 4) continue;
                set(level, ox + x, FLOOR_Y, oz + z, Blocks.f_50016_.m_49966_());
                set(level, ox + x, FLOOR_Y - 1, oz + z, Blocks.f_50450_.m_49966_());
                if (d > 3) {
                    set(level, ox + x, FLOOR_Y + 1, oz + z, Blocks.f_50198_.m_49966_());
                }
            }
        }
    }

    // --- Citadel: plaza, stalls, buildings, fountain ---

    private static void buildCitadel(ServerLevel level) {
        // The random source only sets the radii of the ten villagers at the end.
        RandomSource rng = level.m_213780_();
        int r = 60;
        disk(level, 0, 0, r, (x, z, d) -> {
            BlockState floor;
            if (d > r - 3) {
                floor = Blocks.f_152555_.m_49966_();
            } else if (Math.abs(x) < 3 || Math.abs(z) < 3) {
                floor = Blocks.f_50470_.m_49966_();
            } else {
                // Elsewhere, cells whose |x|+|z| is divisible by 3 form diagonal lines.
                floor = (Math.abs(x) + Math.abs(z)) % 3 == 0 ? Blocks.f_50470_.m_49966_() : Blocks.f_50497_.m_49966_();
            }
            set(level, x, FLOOR_Y, z, floor);
            // The wall is two high where d is above 58.5, with a block on top where (x+z)%6 is 0.
            if (d > r - 1.5) {
                set(level, x, FLOOR_Y + 1, z, Blocks.f_50183_.m_49966_());
                set(level, x, FLOOR_Y + 2, z, Blocks.f_50183_.m_49966_());
                if ((x + z) % 6 == 0) {
                    set(level, x, FLOOR_Y + 3, z, Blocks.f_50386_.m_49966_());
                }
            }
        });

        // half 7 gives a 16 by 16 square from -7 to 8, cleared 12 high.
        clearPad(level, 0, 0, 7, Blocks.f_50387_.m_49966_());
        // These are placed after clearPad; diagonal points such as (7,7), from 7.07 rounded, fall
        // on the pad and are kept.
        for (int a = 0; a < 8; a++) {
            double ang = a * Math.PI * 2 / 8;
            int x = (int) Math.round(Math.cos(ang) * 10);
            int z = (int) Math.round(Math.sin(ang) * 10);
            set(level, x, FLOOR_Y + 1, z, Blocks.f_50681_.m_49966_());
        }
        set(level, 0, FLOOR_Y + 5, 0, Blocks.f_50386_.m_49966_());

        set(level, -12, FLOOR_Y + 1, 0, Blocks.f_50423_.m_49966_());
        set(level, 12, FLOOR_Y + 1, 0, Blocks.f_50417_.m_49966_());

        // Five stalls at x = 14, 21, 28, 35, 42, with z alternating between -4 and 2; each covers
        // 5 by 4 from its corner.
        for (int i = 0; i < 5; i++) {
            citadelStall(level, 14 + i * 7, -4 + (i % 2) * 6);
        }
        // Four stalls at x = -35, -28, -21, -14 along z=18.
        for (int i = 0; i < 4; i++) {
            citadelStall(level, -35 + i * 7, 18);
        }

        // The last two arguments are width and depth, so this covers x -22..-17 and z -28..-24.
        citadelBuilding(level, -22, -28, 6, 5, Blocks.f_50498_.m_49966_());
        citadelBuilding(level, 20, -30, 7, 5, Blocks.f_50296_.m_49966_());
        citadelBuilding(level, -28, 24, 6, 6, Blocks.f_50542_.m_49966_());
        citadelBuilding(level, 26, 26, 8, 5, Blocks.f_50545_.m_49966_());

        citadelFountain(level, 0, 22);
        citadelPark(level, -18, 8);

        // Traders next to the market stalls
        CitadelTraderEntity.ensureSpawned(level, 16, FLOOR_Y + 1, -2);
        // (16,-2) lies inside the first stall's footprint (x 14..18, z -4..-1); (-30,20) lies in
        // the gap between the first two stalls of the second row.
        CitadelTraderEntity.ensureSpawned(level, -30, FLOOR_Y + 1, 20);

        // Villagers are placed around the pad and near stalls and buildings, e.g. (22,-28) inside
        // the building at (20,-30).
        spawnVillager(level, 2, 3, VillagerProfession.f_35594_);
        spawnVillager(level, -3, 4, VillagerProfession.f_35589_);
        spawnVillager(level, 18, 2, VillagerProfession.f_35588_);
        spawnVillager(level, 22, -28, VillagerProfession.f_35599_);
        spawnVillager(level, -20, -26, VillagerProfession.f_35598_);
        spawnVillager(level, 28, 28, VillagerProfession.f_35586_);

        spawnMany(level, EntityType.f_20553_, 8, 40);
        spawnMany(level, EntityType.f_20460_, 4, 35);
        spawnMany(level, EntityType.f_20508_, 6, 30);
        spawnMob(level, EntityType.f_20494_, 4, -8);
        // Ten evenly spaced angles, with the radius drawn separately for x and z from 18 to 37
        // (nextInt(20) gives 0..19), so the points are scattered rather than on one circle.
        for (int i = 0; i < 10; i++) {
            double ang = i * Math.PI * 2 / 10;
            spawnVillager(level,
                    (int) (Math.cos(ang) * (18 + rng.m_188503_(20))),
                    (int) (Math.sin(ang) * (18 + rng.m_188503_(20))),
                    VillagerProfession.f_35596_);
        }
    }

    /**
     * Anchored at its minimum corner, unlike the centred cottages. The 5 by 4 area gets the fill
     * block at two heights and a canopy at FLOOR_Y+3, then two blocks at FLOOR_Y+1 and one in the
     * canopy.
     */
    private static void citadelStall(ServerLevel level, int ox, int oz) {
        for (int x = 0; x <= 4; x++) {
            for (int z = 0; z <= 3; z++) {
                set(level, ox + x, FLOOR_Y + 1, oz + z, Blocks.f_50016_.m_49966_());
                set(level, ox + x, FLOOR_Y + 2, oz + z, Blocks.f_50016_.m_49966_());
                set(level, ox + x, FLOOR_Y + 3, oz + z, Blocks.f_50403_.m_49966_());
            }
        }
        set(level, ox + 1, FLOOR_Y + 1, oz + 1, Blocks.f_50618_.m_49966_());
        set(level, ox + 3, FLOOR_Y + 1, oz + 1, Blocks.f_50624_.m_49966_());
        set(level, ox + 2, FLOOR_Y + 3, oz + 1, Blocks.f_50681_.m_49966_());
    }

    /**
     * A w by depth box from the minimum corner: a floor, walls four high on the border, the
     * interior filled with the fill block, and a roof at FLOOR_Y+5 with a separate border block.
     * Afterwards the middle of the oz wall takes the fill block two high (w/2 is integer division,
     * so w 7 gives ox+3), and two blocks go in the far wall at ox+1 and ox+w-2.
     */
    private static void citadelBuilding(ServerLevel level, int ox, int oz, int w, int depth, BlockState wall) {
        for (int x = 0; x < w; x++) {
            for (int z = 0; z < depth; z++) {
                set(level, ox + x, FLOOR_Y, oz + z, Blocks.f_50387_.m_49966_());
                boolean edge = x == 0 || z == 0 || x == w - 1 || z == depth - 1;
                for (int y = 1; y <= 4; y++) {
                    if (edge) {
                        set(level, ox + x, FLOOR_Y + y, oz + z, wall);
                    } else {
                        set(level, ox + x, FLOOR_Y + y, oz + z, Blocks.f_50016_.m_49966_());
                    }
                }
                set(level, ox + x, FLOOR_Y + 5, oz + z, edge ? Blocks.f_50411_.m_49966_() : Blocks.f_50405_.m_49966_());
            }
        }
        set(level, ox + w / 2, FLOOR_Y + 1, oz, Blocks.f_50016_.m_49966_());
        set(level, ox + w / 2, FLOOR_Y + 2, oz, Blocks.f_50016_.m_49966_());
        set(level, ox + 1, FLOOR_Y + 2, oz + depth - 1, Blocks.f_50185_.m_49966_());
        set(level, ox + w - 2, FLOOR_Y + 2, oz + depth - 1, Blocks.f_50185_.m_49966_());
    }

    /**
     * A basin out to d of 3.2, which takes (3,1) at 3.16 but not (3,2) at 3.61. Cells with d below
     * 2 get one block at FLOOR_Y+1 and the others a rim block, so (2,2) at 2.83 is rim and (1,1)
     * is inner.
     */
    private static void citadelFountain(ServerLevel level, int ox, int oz) {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                double d = Math.sqrt(x * x + z * z);
                if (d > 3.2) {
                    continue;
                }
                set(level, ox + x, FLOOR_Y, oz + z, Blocks.f_50377_.m_49966_());
                if (d < 2) {
                    set(level, ox + x, FLOOR_Y + 1, oz + z, Blocks.f_49990_.m_49966_());
                } else {
                    set(level, ox + x, FLOOR_Y + 1, oz + z, Blocks.f_50378_.m_49966_());
                }
            }
        }
        set(level, ox, FLOOR_Y + 2, oz, Blocks.f_50386_.m_49966_());
    }

    /**
     * A 9 by 9 square centred on (ox,oz); the pattern uses Java's signed %, so (-1,-2) gives -3 %
     * 3 = 0 and is included. The centre block replaces whatever the pattern put there.
     */
    private static void citadelPark(ServerLevel level, int ox, int oz) {
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                set(level, ox + x, FLOOR_Y, oz + z, Blocks.f_152544_.m_49966_());
                if ((x + z) % 3 == 0) {
                    set(level, ox + x, FLOOR_Y + 1, oz + z, Blocks.f_152541_.m_49966_());
                }
            }
        }
        set(level, ox, FLOOR_Y + 1, oz, Blocks.f_152542_.m_49966_());
    }

    // --- Glitch world: shards, corruption, portal plaza ---

    private static void buildGlitch(ServerLevel level) {
        // The random source picks a tile for each floor cell and for each shard cell, plus the
        // column and extra-block chances.
        RandomSource rng = level.m_213780_();
        int r = 50;
        BlockState[] tiles = {
                Blocks.f_50500_.m_49966_(), Blocks.f_50544_.m_49966_(), Blocks.f_50499_.m_49966_(),
                Blocks.f_50505_.m_49966_(), Blocks.f_50080_.m_49966_(), Blocks.f_50723_.m_49966_(),
                Blocks.f_50492_.m_49966_(), Blocks.f_152490_.m_49966_(),
        };
        disk(level, 0, 0, r, (x, z, d) -> {
            set(level, x, FLOOR_Y, z, tiles[rng.m_188503_(tiles.length)]);
            // 5% of cells inside radius 46 get a column 1 to 4 high, and 40% of those get a cap
            // one above it.
            if (rng.m_188501_() < 0.05f && d < r - 4) {
                int h = 1 + rng.m_188503_(4);
                for (int y = 1; y <= h; y++) {
                    set(level, x, FLOOR_Y + y, z, Blocks.f_152490_.m_49966_());
                }
                if (rng.m_188501_() < 0.4f) {
                    set(level, x, FLOOR_Y + h + 1, z, Blocks.f_152491_.m_49966_());
                }
            }
            // Written after any column, so on such a cell it replaces the column's lowest block.
            if (rng.m_188501_() < 0.02f && d < r - 6) {
                set(level, x, FLOOR_Y + 1, z, Blocks.f_50489_.m_49966_());
            }
        });

        // Floating shards
        for (int i = 0; i < 8; i++) {
            // Eight shards at angles of i*0.9 radians on radius 34; i=0 gives (34,0), i=1 gives
            // (21,26).
            int cx = (int) (Math.cos(i * 0.9) * 34);
            int cz = (int) (Math.sin(i * 0.9) * 34);
            // The height cycles FLOOR_Y+6..+9 with i%4, and the radius cycles 3..5 with i%3.
            int yy = FLOOR_Y + 6 + (i % 4);
            int rad = 3 + (i % 3);
            for (int x = -rad; x <= rad; x++) {
                for (int z = -rad; z <= rad; z++) {
                    if (x * x + z * z > rad * rad) {
                        continue;
                    }
                    set(level, cx + x, yy, cz + z, tiles[rng.m_188503_(tiles.length)]);
                    if (rng.m_188501_() < 0.3f) {
                        set(level, cx + x, yy + 1, cz + z, Blocks.f_50491_.m_49966_());
                    }
                }
            }
            // The type here is not among spawnMob's raised types, so the mob stands at FLOOR_Y+1
            // under its shard.
            spawnMob(level, EntityType.f_20567_, cx, cz);
        }

        clearPad(level, 0, 0, 3, Blocks.f_50492_.m_49966_());
        set(level, 0, FLOOR_Y + 5, 0, Blocks.f_50489_.m_49966_());

        // Stripes two wide at x=-8,-7 and x=7,8 run from z -48 to 48, all inside the radius 50
        // disk; the lines at z=±8 are written afterwards and win where they cross.
        for (int z = -r + 2; z <= r - 2; z++) {
            set(level, -8, FLOOR_Y, z, Blocks.f_50495_.m_49966_());
            set(level, -7, FLOOR_Y, z, Blocks.f_50495_.m_49966_());
            set(level, 8, FLOOR_Y, z, Blocks.f_50504_.m_49966_());
            set(level, 7, FLOOR_Y, z, Blocks.f_50504_.m_49966_());
        }
        for (int x = -r + 2; x <= r - 2; x++) {
            set(level, x, FLOOR_Y, -8, Blocks.f_50494_.m_49966_());
            set(level, x, FLOOR_Y, 8, Blocks.f_50543_.m_49966_());
        }

        // Each spawn radius is r minus at least 8.
        spawnMany(level, EntityType.f_20566_, 12, r - 8);
        spawnMany(level, EntityType.f_20521_, 6, r - 12);
        spawnMany(level, EntityType.f_217014_, 8, r - 10);
        spawnMany(level, EntityType.f_20491_, 6, r - 14);
        spawnMany(level, EntityType.f_20567_, 10, r - 8);
        spawnMany(level, EntityType.f_20509_, 4, r - 16);
    }

    // --- Arena: central ring, tiers, spectator ring ---

    private static void buildArena(ServerLevel level) {
        int r = 32;
        // Cells with d below 10 get one floor block and the rest another; the wall two high starts
        // at d above 30.2, topped where (x+z)%4 is 0.
        disk(level, 0, 0, r, (x, z, d) -> {
            set(level, x, FLOOR_Y, z, d < 10 ? Blocks.f_50394_.m_49966_() : Blocks.f_50471_.m_49966_());
            if (d > r - 1.8) {
                set(level, x, FLOOR_Y + 1, z, Blocks.f_50613_.m_49966_());
                set(level, x, FLOOR_Y + 2, z, Blocks.f_50613_.m_49966_());
                if ((x + z) % 4 == 0) {
                    set(level, x, FLOOR_Y + 3, z, Blocks.f_50081_.m_49966_());
                }
            }
        });
        // side -1 then +1 builds stepped rows on both z sides: one block higher per row at |z| 28,
        // 29 and 30, each 21 long from x -10 to 10.
        for (int side = -1; side <= 1; side += 2) {
            for (int i = -10; i <= 10; i++) {
                set(level, i, FLOOR_Y + 1, side * 28, Blocks.f_50263_.m_49966_());
                set(level, i, FLOOR_Y + 2, side * 29, Blocks.f_50263_.m_49966_());
                set(level, i, FLOOR_Y + 3, side * 30, Blocks.f_50471_.m_49966_());
            }
        }
        // Twelve villagers on radius 27, just inside the first stepped row at 28.
        for (int i = 0; i < 12; i++) {
            double ang = i * Math.PI * 2 / 12;
            spawnVillager(level, (int) (Math.cos(ang) * 27), (int) (Math.sin(ang) * 27), VillagerProfession.f_35596_);
        }
        // half 4 gives a 10 by 10 square from -4 to 5.
        clearPad(level, 0, 0, 4, Blocks.f_50394_.m_49966_());
        set(level, 0, FLOOR_Y + 4, 0, Blocks.f_50681_.m_49966_());
        set(level, -22, FLOOR_Y + 1, 0, Blocks.f_50087_.m_49966_());
        set(level, 22, FLOOR_Y + 1, 0, Blocks.f_50087_.m_49966_());
        set(level, 0, FLOOR_Y + 1, -22, Blocks.f_50087_.m_49966_());
        // Two columns four high at x=±4, one cell inside the edge at z=-31.
        for (int y = 1; y <= 4; y++) {
            set(level, -4, FLOOR_Y + y, -r + 1, Blocks.f_50064_.m_49966_());
            set(level, 4, FLOOR_Y + y, -r + 1, Blocks.f_50064_.m_49966_());
        }
        // Called only after every block is placed.
        ArenaWaveController.markReady(level);
    }

    private static void buildFroopy(ServerLevel level) {
        int r = 48;
        disk(level, 0, 0, r, (x, z, d) -> {
            // (x*3+z*5)&3 of 0 picks about one cell in four; the (x+z)%9 diagonals then replace
            // both with a third block.
            BlockState floor = ((x * 3 + z * 5) & 3) == 0 ? Blocks.f_50496_.m_49966_() : Blocks.f_50495_.m_49966_();
            if ((x + z) % 9 == 0) {
                floor = Blocks.f_50494_.m_49966_();
            }
            set(level, x, FLOOR_Y, z, floor);
            // One block high on cells with d above 46.5.
            if (d > r - 1.5) {
                set(level, x, FLOOR_Y + 1, z, Blocks.f_271219_.m_49966_());
            }
        });
        // Eight columns on radius 28, six high, with a different block at FLOOR_Y+7.
        for (int i = 0; i < 8; i++) {
            double ang = i * Math.PI * 2 / 8;
            int cx = (int) (Math.cos(ang) * 28);
            int cz = (int) (Math.sin(ang) * 28);
            for (int y = 1; y <= 6; y++) {
                set(level, cx, FLOOR_Y + y, cz, Blocks.f_50096_.m_49966_());
            }
            set(level, cx, FLOOR_Y + 7, cz, Blocks.f_50074_.m_49966_());
        }
        // The block over the anchor at FLOOR_Y+4 sits inside the 12-high cleared space.
        clearPad(level, 0, 0, 3, Blocks.f_50542_.m_49966_());
        set(level, 0, FLOOR_Y + 4, 0, Blocks.f_50386_.m_49966_());
        spawnMany(level, EntityType.f_20517_, 14, r - 8);
        spawnMany(level, EntityType.f_20520_, 10, r - 10);
        spawnMany(level, EntityType.f_20508_, 8, r - 12);
        // This type is one spawnMob raises, so it appears 4 to 9 above the floor.
        spawnMob(level, EntityType.f_217014_, 2, -2);
    }

    private static void buildGazor(ServerLevel level) {
        int r = 50;
        disk(level, 0, 0, r, (x, z, d) -> {
            set(level, x, FLOOR_Y, z, d < 12 ? Blocks.f_50471_.m_49966_() : Blocks.f_49992_.m_49966_());
            if (d > r - 1.6) {
                set(level, x, FLOOR_Y + 1, z, Blocks.f_50613_.m_49966_());
            }
        });
        // side -1 and +1 give two 7 by 7 platforms centred at x=±22, z=0, each with four corner
        // columns three high.
        for (int side = -1; side <= 1; side += 2) {
            int bx = side * 22;
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    set(level, bx + dx, FLOOR_Y, dz, Blocks.f_50064_.m_49966_());
                }
            }
            for (int y = 1; y <= 3; y++) {
                set(level, bx - 3, FLOOR_Y + y, -3, Blocks.f_50062_.m_49966_());
                set(level, bx + 3, FLOOR_Y + y, -3, Blocks.f_50062_.m_49966_());
                set(level, bx - 3, FLOOR_Y + y, 3, Blocks.f_50062_.m_49966_());
                set(level, bx + 3, FLOOR_Y + y, 3, Blocks.f_50062_.m_49966_());
            }
        }
        clearPad(level, 0, 0, 3, Blocks.f_50471_.m_49966_());
        set(level, 0, FLOOR_Y + 4, 0, Blocks.f_50681_.m_49966_());
        spawnMany(level, EntityType.f_20458_, 10, r - 10);
        spawnMany(level, EntityType.f_20513_, 6, r - 14);
        spawnMany(level, EntityType.f_243976_, 4, r - 16);
        // These two spawns stand at the platform centres.
        spawnMob(level, EntityType.f_20460_, -22, 0);
        spawnMob(level, EntityType.f_20460_, 22, 0);
    }

    private static void buildRoy(ServerLevel level) {
        int r = 40;
        disk(level, 0, 0, r, (x, z, d) -> {
            // (|x|+|z|)/4 groups cells into diamond bands four wide whose parity alternates the
            // block: sums 0..3 are band 0, 4..7 band 1.
            BlockState floor = ((Math.abs(x) + Math.abs(z)) / 4) % 2 == 0
                    ? Blocks.f_50505_.m_49966_() : Blocks.f_50494_.m_49966_();
            set(level, x, FLOOR_Y, z, floor);
            if (d > r - 1.4) {
                set(level, x, FLOOR_Y + 1, z, Blocks.f_50183_.m_49966_());
            }
        });
        // Five stacks three high at x = -12, -6, 0, 6, 12 along z=-18.
        for (int i = -2; i <= 2; i++) {
            int z = -18;
            set(level, i * 6, FLOOR_Y + 1, z, Blocks.f_50131_.m_49966_());
            set(level, i * 6, FLOOR_Y + 2, z, Blocks.f_50261_.m_49966_());
            set(level, i * 6, FLOOR_Y + 3, z, Blocks.f_50141_.m_49966_());
        }
        // half 4 gives a 10 by 10 square, with the block at FLOOR_Y+5 inside the cleared space.
        clearPad(level, 0, 0, 4, Blocks.f_50543_.m_49966_());
        set(level, 0, FLOOR_Y + 5, 0, Blocks.f_50273_.m_49966_());
        spawnMany(level, EntityType.f_20492_, 8, r - 10);
        spawnMany(level, EntityType.f_20553_, 6, r - 12);
        spawnMob(level, EntityType.f_20494_, 3, 3);
    }

    private static void buildCronenberg(ServerLevel level) {
        int r = 44;
        disk(level, 0, 0, r, (x, z, d) -> {
            // (x+z*3)&1 makes a checkerboard; the override where (x*z)%11 is 0 holds on both axes
            // and wherever x or z is a multiple of 11, since 11 is prime.
            BlockState floor = ((x + z * 3) & 1) == 0 ? Blocks.f_50134_.m_49966_() : Blocks.f_50452_.m_49966_();
            if ((x * z) % 11 == 0) {
                floor = Blocks.f_50699_.m_49966_();
            }
            set(level, x, FLOOR_Y, z, floor);
            if (d > r - 1.7) {
                set(level, x, FLOOR_Y + 1, z, Blocks.f_50198_.m_49966_());
            }
        });
        // Ten columns five high on radius 24.
        for (int i = 0; i < 10; i++) {
            double ang = i * Math.PI * 2 / 10;
            int cx = (int) (Math.cos(ang) * 24);
            int cz = (int) (Math.sin(ang) * 24);
            for (int y = 1; y <= 5; y++) {
                set(level, cx, FLOOR_Y + y, cz, Blocks.f_50451_.m_49966_());
            }
        }
        // The pad reuses the checkerboard's second block, so it blends into the floor.
        clearPad(level, 0, 0, 4, Blocks.f_50452_.m_49966_());
        set(level, 0, FLOOR_Y + 4, 0, Blocks.f_50701_.m_49966_());
        // Small counts, with radii margins of 8 and 12 inside the radius 44 disk.
        spawnMany(level, EntityType.f_20501_, 4, r - 8);
        spawnMany(level, EntityType.f_20500_, 2, r - 12);
    }

    // --- helpers ---

    private static void disk(ServerLevel level, int cx, int cz, int r, DiskCell cell) {
        // Visits the (2r+1) square around (cx,cz) and passes each cell within r+0.2 to the
        // callback, with world x, z and the distance d from the centre. With r 2, (2,0) at d 2 is
        // passed and (2,1) at 2.24 is skipped. Callers compare d with r minus a margin to find
        // their rim bands.
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                double d = Math.sqrt(x * x + z * z);
                if (d > r + 0.2) {
                    continue;
                }
                cell.apply(cx + x, cz + z, d);
            }
        }
    }

    private static void clearPad(ServerLevel level, int cx, int cz, int half, BlockState floor) {
        // The square runs from -half to half+1, so its side is 2*half+2; half 3 gives 8 by 8 from
        // -3 to 4. The anchor column at the centre always falls inside.
        for (int x = -half; x <= half + 1; x++) {
            for (int z = -half; z <= half + 1; z++) {
                set(level, cx + x, FLOOR_Y, cz + z, floor);
                // The 12 blocks above each pad cell take the fill block.
                for (int y = 1; y <= 12; y++) {
                    set(level, cx + x, FLOOR_Y + y, cz + z, Blocks.f_50016_.m_49966_());
                }
            }
        }
    }

    private static void ringLanterns(ServerLevel level, int radius, int count, BlockState lamp) {
        // count blocks evenly spaced on a circle, rounded to the nearest cell, two above the
        // floor. With radius 18 and count 12, a=1 at 30 degrees gives (16,9).
        for (int a = 0; a < count; a++) {
            double ang = a * Math.PI * 2 / count;
            int x = (int) Math.round(Math.cos(ang) * radius);
            int z = (int) Math.round(Math.sin(ang) * radius);
            set(level, x, FLOOR_Y + 2, z, lamp);
        }
    }

    private static void spawnThrall(ServerLevel level, EntityType<? extends Mob> type, int x, int z) {
        // A null from the factory skips the spawn without error.
        Mob mob = type.m_20615_(level);
        if (mob == null) {
            return;
        }
        // x+0.5 and z+0.5 centre the mob in its cell; the fourth argument is a random value from 0
        // to 360.
        mob.m_7678_(x + 0.5, FLOOR_Y + 1, z + 0.5, level.m_213780_().m_188501_() * 360f, 0f);
        mob.m_21530_();
        finalizeMobSpawn(mob, level, MobSpawnType.MOB_SUMMONED);
        // Marking happens after finalization and before m_7967_ adds the mob to the level.
        ThrallRealm.mark(mob);
        level.m_7967_(mob);
    }

    private static void spawnMany(ServerLevel level, EntityType<? extends Mob> type, int count, int radius) {
        RandomSource rng = level.m_213780_();
        for (int i = 0; i < count; i++) {
            double ang = rng.m_188500_() * Math.PI * 2;
            // The distance is 6 plus a uniform share of max(4, radius-6), so points land between 6
            // and radius blocks out; radius 44 gives 6..44, and any radius of 10 or less still
            // gives 6..10.
            double dist = 6 + rng.m_188500_() * Math.max(4, radius - 6);
            // The angle is uniform over a full turn, and the offsets are turned into cells by Mth
            // before spawnMob adds 0.5.
            int x = Mth.m_14107_(Math.cos(ang) * dist);
            int z = Mth.m_14107_(Math.sin(ang) * dist);
            spawnMob(level, type, x, z);
        }
    }

    private static void spawnMob(ServerLevel level, EntityType<? extends Mob> type, int x, int z) {
        Mob mob = type.m_20615_(level);
        // A null from the factory skips the spawn.
        if (mob == null) {
            return;
        }
        double y = FLOOR_Y + 1;
        if (type == EntityType.f_20509_ || type == EntityType.f_20549_
                || type == EntityType.f_217014_ || type == EntityType.f_20491_) {
            // The four types listed get 4 to 9 above the floor (nextInt(6) is 0..5); every other
            // type stands at FLOOR_Y+1.
            y = FLOOR_Y + 4 + level.m_213780_().m_188503_(6);
        }
        mob.m_7678_(x + 0.5, y, z + 0.5,
                level.m_213780_().m_188501_() * 360f, 0f);
        mob.m_21530_();
        finalizeMobSpawn(mob, level, MobSpawnType.MOB_SUMMONED);
        // Animals get m_21530_ a second time, after finalization has run.
        if (mob instanceof Animal animal) {
            animal.m_21530_();
        }
        level.m_7967_(mob);
    }

    private static void spawnVillager(ServerLevel level, int x, int z, VillagerProfession profession) {
        // Villagers are created from their own entity type and do not go through finalizeMobSpawn.
        Villager v = EntityType.f_20492_.m_20615_(level);
        if (v == null) {
            return;
        }
        v.m_7678_(x + 0.5, FLOOR_Y + 1, z + 0.5,
                level.m_213780_().m_188501_() * 360f, 0f);
        // The data is rebuilt with the VillagerType given here, the passed profession and the
        // argument 2 to m_35561_.
        v.m_34375_(v.m_7141_().m_35567_(VillagerType.f_35821_)
                .m_35565_(profession).m_35561_(2));
        v.m_21530_();
        level.m_7967_(v);
    }

    private static void set(ServerLevel level, int x, int y, int z, BlockState state) {
        // Every block write goes through here with absolute coordinates, so callers add their own
        // origin offsets, and flag 3 is passed to m_7731_.
        level.m_7731_(new BlockPos(x, y, z), state, 3);
    }

    /**
     * The callback for disk receives world x and z and the cell's distance d from the disk centre;
     * the lambdas read FLOOR_Y and capture level and any random source themselves.
     */
    @FunctionalInterface
    private interface DiskCell {
        void apply(int x, int z, double d);
    }
}
