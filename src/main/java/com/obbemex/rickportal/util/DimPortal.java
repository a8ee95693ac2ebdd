package com.obbemex.rickportal.util;

import com.obbemex.rickportal.RickPortalMod;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Destinations for rick_portal: the pocket dimension keys and their string ids, the target
 * cycle, display labels and portal placement in the destination dimension.
 */
public final class DimPortal {

    /** Tag name holding a portal's destination key. */
    public static final String TAG_TARGET = "PortalDimTarget";

    public static final ResourceKey<Level> OBBEMEX_BASE =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("obbemex_base"));
    public static final ResourceKey<Level> BEDROCK_VOID =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("bedrock_void"));

    public static final ResourceKey<Level> MOON =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("moon"));
    public static final ResourceKey<Level> FLOWER_FIELDS =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("flower_fields"));
    public static final ResourceKey<Level> THRALL_REALM =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("thrall_realm"));
    public static final ResourceKey<Level> CITADEL_RICKS =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("citadel_ricks"));
    public static final ResourceKey<Level> GLITCH_WORLD =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("glitch_world"));
    public static final ResourceKey<Level> ARENA =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("arena"));
    /** Sakura pocket; reachable from the cycle. */
    public static final ResourceKey<Level> SAKURA =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("sakura"));
    /** Curve Break pocket; reachable from the cycle. */
    public static final ResourceKey<Level> CURVE_BREAK =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("curve_break"));
    public static final ResourceKey<Level> FROOPYLAND =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("froopyland"));
    public static final ResourceKey<Level> GAZORPAZORP =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("gazorpazorp"));
    public static final ResourceKey<Level> ROY_LOBBY =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("roy_lobby"));
    public static final ResourceKey<Level> CRONENBERG =
            ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("cronenberg"));

    /** Pocket dimension themes. */
    public enum PocketTheme { MOON, FLOWER, THRALL, CITADEL, GLITCH, ARENA, FROOPY, GAZOR, ROY, CRONENBERG }

    /* ---------------- string keys ---------------- */
    public static final String LOCAL = "local";

    /**
     * Each id is the full namespace:path string. TARGETS, label, parse and tag values stored under
     * TAG_TARGET all compare against these exact strings.
     */
    public static final String OBBEMEX_BASE_ID = OBBEMEX_BASE.m_135782_().toString();
    public static final String BEDROCK_VOID_ID  = BEDROCK_VOID.m_135782_().toString();
    public static final String MOON_ID          = MOON.m_135782_().toString();
    public static final String FLOWER_FIELDS_ID = FLOWER_FIELDS.m_135782_().toString();
    public static final String THRALL_REALM_ID  = THRALL_REALM.m_135782_().toString();
    public static final String CITADEL_RICKS_ID = CITADEL_RICKS.m_135782_().toString();
    public static final String GLITCH_WORLD_ID  = GLITCH_WORLD.m_135782_().toString();
    public static final String ARENA_ID         = ARENA.m_135782_().toString();
    public static final String SAKURA_ID        = SAKURA.m_135782_().toString();
    public static final String CURVE_BREAK_ID   = CURVE_BREAK.m_135782_().toString();
    public static final String FROOPYLAND_ID    = FROOPYLAND.m_135782_().toString();
    public static final String GAZORPAZORP_ID   = GAZORPAZORP.m_135782_().toString();
    public static final String ROY_LOBBY_ID     = ROY_LOBBY.m_135782_().toString();
    public static final String CRONENBERG_ID    = CRONENBERG.m_135782_().toString();

    /** True for the island-class pockets, whose anchor comes from PocketIslandData. */
    public static boolean isIslandPocket(ResourceKey<Level> dim) {
        // Membership here makes mapApprox and findRemote take the anchor from PocketIslandData. A
        // dimension left out gets surface search when arriving, and the fixed vanilla exits when
        // leaving only if isPocketDim also matches.
        return dim.equals(MOON) || dim.equals(FLOWER_FIELDS) || dim.equals(THRALL_REALM)
                || dim.equals(CITADEL_RICKS) || dim.equals(GLITCH_WORLD)
                || dim.equals(ARENA) || dim.equals(FROOPYLAND) || dim.equals(GAZORPAZORP) || dim.equals(ROY_LOBBY) || dim.equals(CRONENBERG);
    }

    /** True for every pocket dimension, island-class or not. */
    public static boolean isPocketDim(ResourceKey<Level> dim) {
        // SAKURA and CURVE_BREAK are pockets but neither island-class nor the two anchor-data
        // dimensions. mapApprox and findRemote therefore treat arrival there like a normal
        // dimension and search the surface.
        return dim.equals(OBBEMEX_BASE) || dim.equals(BEDROCK_VOID) || isIslandPocket(dim)
                || dim.equals(SAKURA) || dim.equals(CURVE_BREAK);
    }

    /** True when the dimension is the Cronenberg world. */
    public static boolean isCronenberg(ResourceKey<Level> dim) {
        // This check accepts null and returns false; isIslandPocket and isPocketDim call equals on
        // their argument and throw on null.
        return dim != null && dim.equals(CRONENBERG);
    }

    /** Ordered destination cycle, starting with "local". */
    public static final List<String> TARGETS = List.of(
            LOCAL,
            Level.f_46428_.m_135782_().toString(),
            Level.f_46429_.m_135782_().toString(),
            Level.f_46430_.m_135782_().toString(),
            OBBEMEX_BASE_ID,
            BEDROCK_VOID_ID,
            MOON_ID,
            FLOWER_FIELDS_ID,
            THRALL_REALM_ID,
            CITADEL_RICKS_ID,
            GLITCH_WORLD_ID,
            ARENA_ID,
            SAKURA_ID,
            CURVE_BREAK_ID,
            FROOPYLAND_ID,
            GAZORPAZORP_ID,
            ROY_LOBBY_ID,
            CRONENBERG_ID
    );

    private DimPortal() {}

    public static String targetAt(int index) {
        // An out-of-range index yields "local" instead of throwing, so a stale stored index still
        // resolves.
        if (index < 0 || index >= TARGETS.size()) return LOCAL;
        return TARGETS.get(index);
    }

    public static int indexOf(@Nullable String key) {
        // Index 0 is "local", so null, empty and unknown keys all resolve to it.
        if (key == null || key.isEmpty()) return 0;
        int i = TARGETS.indexOf(key);
        return i < 0 ? 0 : i; // unknown keys fall back to "local"
    }

    public static String cycleTarget(@Nullable String current) {
        int i = indexOf(current == null || current.isEmpty() ? LOCAL : current);
        // The cycle wraps: there are 18 targets, so the last one at index 17 gives (17 + 1) % 18 =
        // 0, which is "local". An unknown key counts as index 0 and advances to index 1.
        return TARGETS.get((i + 1) % TARGETS.size());
    }

    /** Translatable label for a target key. */
    public static Component label(ResourceKey<Level> dim) {
        return label(dim.m_135782_().toString());
    }

    public static Component label(@Nullable String key) {
        // Null, empty and "local" all share the local label, matching parse, which returns null
        // for the same three.
        if (key == null || key.isEmpty() || LOCAL.equals(key))
            return Component.m_237115_("rickportal.dim.local");
        if (key.equals(Level.f_46428_.m_135782_().toString()))
            return Component.m_237115_("rickportal.dim.overworld");
        if (key.equals(Level.f_46429_.m_135782_().toString()))
            return Component.m_237115_("rickportal.dim.nether");
        if (key.equals(Level.f_46430_.m_135782_().toString()))
            return Component.m_237115_("rickportal.dim.end");
        if (key.equals(OBBEMEX_BASE_ID))   return Component.m_237115_("rickportal.dim.obbemex_base");
        if (key.equals(BEDROCK_VOID_ID))    return Component.m_237115_("rickportal.dim.bedrock_void");
        if (key.equals(MOON_ID))            return Component.m_237115_("rickportal.dim.moon");
        if (key.equals(FLOWER_FIELDS_ID))   return Component.m_237115_("rickportal.dim.flower_fields");
        if (key.equals(THRALL_REALM_ID))    return Component.m_237115_("rickportal.dim.thrall_realm");
        if (key.equals(CITADEL_RICKS_ID))   return Component.m_237115_("rickportal.dim.citadel_ricks");
        if (key.equals(GLITCH_WORLD_ID))    return Component.m_237115_("rickportal.dim.glitch_world");
        if (key.equals(ARENA_ID))           return Component.m_237115_("rickportal.dim.arena");
        if (key.equals(SAKURA_ID))          return Component.m_237115_("rickportal.dim.sakura");
        if (key.equals(CURVE_BREAK_ID))     return Component.m_237115_("rickportal.dim.curve_break");
        if (key.equals(FROOPYLAND_ID))      return Component.m_237115_("rickportal.dim.froopyland");
        if (key.equals(GAZORPAZORP_ID))     return Component.m_237115_("rickportal.dim.gazorpazorp");
        if (key.equals(ROY_LOBBY_ID))       return Component.m_237115_("rickportal.dim.roy_lobby");
        if (key.equals(CRONENBERG_ID))       return Component.m_237115_("rickportal.dim.cronenberg");
        // Unknown keys are shown as their raw text instead of a translation key.
        return Component.m_237113_(key);
    }

    /** Resolve a target key to a dimension id, or null for "local", empty or unparseable keys. */
    @Nullable
    public static ResourceKey<Level> parse(@Nullable String key) {
        if (key == null || key.isEmpty() || LOCAL.equals(key)) return null;
        if (key.equals(Level.f_46428_.m_135782_().toString())) return Level.f_46428_;
        if (key.equals(Level.f_46429_.m_135782_().toString()))    return Level.f_46429_;
        if (key.equals(Level.f_46430_.m_135782_().toString()))       return Level.f_46430_;
        if (key.equals(OBBEMEX_BASE_ID)) return OBBEMEX_BASE;
        if (key.equals(BEDROCK_VOID_ID))  return BEDROCK_VOID;
        if (key.equals(MOON_ID))          return MOON;
        if (key.equals(FLOWER_FIELDS_ID)) return FLOWER_FIELDS;
        if (key.equals(THRALL_REALM_ID))  return THRALL_REALM;
        if (key.equals(CITADEL_RICKS_ID)) return CITADEL_RICKS;
        if (key.equals(GLITCH_WORLD_ID))  return GLITCH_WORLD;
        if (key.equals(ARENA_ID))         return ARENA;
        if (key.equals(SAKURA_ID))        return SAKURA;
        if (key.equals(CURVE_BREAK_ID))   return CURVE_BREAK;
        if (key.equals(FROOPYLAND_ID))    return FROOPYLAND;
        if (key.equals(GAZORPAZORP_ID))   return GAZORPAZORP;
        if (key.equals(ROY_LOBBY_ID))     return ROY_LOBBY;
        if (key.equals(CRONENBERG_ID))     return CRONENBERG;
        // Any other key goes through the generic id parse, so a well-formed id outside this list
        // still yields a key, whether or not such a level exists. A null parse result gives null.
        ResourceLocation id = ResourceLocation.m_135820_(key);
        return id == null ? null : ResourceKey.m_135785_(Registries.f_256858_, id);
    }

    /**
     * Approximate mapping of a source-dimension block position into the destination.
     * Pockets land at their anchor; overworld and nether keep the 8:1 ratio.
     */
    public static BlockPos mapApprox(ServerLevel from, BlockPos pos, ServerLevel to) {
        ResourceKey<Level> fromDim = from.m_46472_();
        ResourceKey<Level> toDim   = to.m_46472_();
        // Same-dimension travel returns the input position untouched, before any pocket anchor is
        // looked up.
        if (fromDim == toDim) return pos;

        // arrival in a pocket always lands at that pocket's anchor
        if (toDim.equals(OBBEMEX_BASE)) return ObbemexBaseData.get(to).portalAnchor();
        if (toDim.equals(BEDROCK_VOID))  return BedrockVoidData.get(to).portalAnchor();
        if (isIslandPocket(toDim))       return PocketIslandData.get(to).portalAnchor();
        // leaving a pocket lands at a fixed spot in the target, not a proportional coordinate
        if (isPocketDim(fromDim)) {
            if (toDim == Level.f_46428_) {
                return to.m_220360_().m_7494_();
            }
            if (toDim == Level.f_46429_)    return new BlockPos(0, 64, 0);
            if (toDim == Level.f_46430_)       return new BlockPos(100, 49, 0);
            if (toDim.equals(OBBEMEX_BASE)) return ObbemexBaseData.get(to).portalAnchor();
            if (toDim.equals(BEDROCK_VOID))  return BedrockVoidData.get(to).portalAnchor();
            if (isIslandPocket(toDim))       return PocketIslandData.get(to).portalAnchor();
        }
        // overworld <-> nether keep the classic 8:1 ratio (clamped to safe Y bands)
        if (fromDim == Level.f_46428_ && toDim == Level.f_46429_) {
            // Integer division truncates toward zero, so x = 100 maps to 12 and x = -100 maps to
            // -12. The middle value is clamped to 40..110.
            return new BlockPos(pos.m_123341_() / 8, Mth.m_14045_(pos.m_123342_(), 40, 110), pos.m_123343_() / 8);
        }
        if (fromDim == Level.f_46429_ && toDim == Level.f_46428_) {
            // The reverse scale has no bound on the horizontal values; x = 12 becomes 96. The
            // middle value is clamped to 64..180.
            return new BlockPos(pos.m_123341_() * 8, Mth.m_14045_(pos.m_123342_(), 64, 180), pos.m_123343_() * 8);
        }
        // any other route into the End lands above the main island
        if (toDim == Level.f_46430_) {
            return new BlockPos(0, 80, 0);
        }
        if (fromDim == Level.f_46430_ && toDim == Level.f_46428_) {
            return to.m_220360_().m_7494_();                              // end->overworld: land at spawn
        }
        if (fromDim == Level.f_46430_ && toDim == Level.f_46429_)    return new BlockPos(0, 64, 0);
        // Any other pair keeps the source position, including dimensions that parse resolved but
        // that are not listed here.
        return pos;
    }

    /**
     * Rejects a placement whose portal cells come too close to the entity, so a portal built
     * beside it does not land on the entity itself.
     */
    private static boolean portalClearOfEntity(ServerLevel level, PortalPlacement.Placement place,
            LivingEntity entity) {
        net.minecraft.world.phys.Vec3 center = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0);
        // Squared distances are compared against 6.25, so a portal cell whose center is under 2.5
        // blocks from the entity's mid-height rejects the whole placement.
        double minDistSq = 2.5 * 2.5; // keep a 2.5-block radial clearance from the center mass
        for (BlockPos cell : PortalPlacement.cells(place.origin(), place.facing())) {
            if (net.minecraft.world.phys.Vec3.m_82512_(cell).m_82557_(center) < minDistSq) return false;
        }
        return true;
    }

    /**
     * Finds a portal spot about {@code dist} blocks from the target, trying floor and then wall
     * placements, behind the target first; falls back to building a landing pad.
     */
    @Nullable
    public static PortalPlacement.Placement findBesidePlayer(ServerLevel dest, LivingEntity target, int dist) {
        dest.m_46745_(target.m_20183_());
        net.minecraft.world.phys.Vec3 look = target.m_20154_();
        Direction behind = Direction.m_122372_((float) -look.f_82479_, 0, (float) -look.f_82481_);
        // NORTH is the fallback whenever the derived direction is vertical, so the search below
        // always works on horizontal offsets.
        if (behind.m_122434_() == Direction.Axis.Y) behind = Direction.NORTH;
        // candidate directions fan out from behind (behind, sides, front, then any remaining
        // cardinals), and the radius sweeps around dist
        List<Direction> order = new java.util.ArrayList<>();
        order.add(behind);
        order.add(behind.m_122427_());
        order.add(behind.m_122428_());
        order.add(behind.m_122424_());
        for (Direction d : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST})
            if (!order.contains(d)) order.add(d);
        // With dist = 4 the radii tried are 4, 5, 3, 6. With dist = 3 they are 3, 4, 2 (skipped),
        // 5.
        int[] distances = {dist, dist + 1, dist - 1, dist + 2};
        BlockPos feet = target.m_20183_();
        for (int d : distances) {
            // When dist is small enough that every radius is under 3, no candidate is tried and
            // the pad fallback is used.
            if (d < 3) continue;                       // skip offsets closer than 3 blocks
            for (Direction dir : order) {
                BlockPos spot = feet.m_5484_(dir, d);
                BlockPos surface = surfaceNear(dest, spot);
                PortalPlacement.Placement floor = tryFloor(dest, surface);
                if (floor != null && portalClearOfEntity(dest, floor, target)) return floor;
                // wall placement on the face pointing back at the player
                Direction face = dir.m_122424_();
                // The wall origin is tried at the spot and up to two blocks above it, still facing
                // the player.
                for (int dy = 0; dy <= 2; dy++) {
                    BlockPos origin = spot.m_6630_(dy);
                    if (PortalPlacement.canPlace(dest, origin, face)) {
                        PortalPlacement.Placement wall = new PortalPlacement.Placement(origin, face);
                        if (portalClearOfEntity(dest, wall, target)) return wall;
                    }
                }
            }
        }
        // build a pad behind the player; if that portal is too close, retry farther out
        BlockPos fallback = feet.m_5484_(behind, Math.max(5, dist));
        buildLandingPad(dest, fallback.m_7495_());
        PortalPlacement.Placement forced = clearFloorPortal(dest, fallback);
        if (portalClearOfEntity(dest, forced, target)) return forced;
        BlockPos farther = feet.m_5484_(behind, Math.max(7, dist + 3));
        buildLandingPad(dest, farther.m_7495_());
        PortalPlacement.Placement retry = clearFloorPortal(dest, farther);
        // The farther placement is returned without a clearance check. Every path in this method
        // returns a placement.
        return retry;
    }

    /**
     * Finds a portal placement in {@code dest} near {@code approx}. Pockets use their portal
     * anchor; other dimensions try a floor spot, then a wall spot, then a built landing pad.
     */
    @Nullable
    public static PortalPlacement.Placement findRemote(ServerLevel dest, BlockPos approx) {
        dest.m_46745_(approx);
        // Only OBBEMEX_BASE, BEDROCK_VOID and island pockets skip the search. Every other
        // dimension, including SAKURA and CURVE_BREAK, takes the three-step search.
        if (!dest.m_46472_().equals(OBBEMEX_BASE) && !dest.m_46472_().equals(BEDROCK_VOID)
                && !isIslandPocket(dest.m_46472_())) {
            // 1) floor: ring search around the surface at approx
            BlockPos base = surfaceNear(dest, approx);
            for (int r = 0; r <= 16; r++) {
                for (int dx = -r; dx <= r; dx++)
                    for (int dz = -r; dz <= r; dz++) {
                        // Only the border of each square is visited. r = 1 gives the 8 cells
                        // around base, r = 2 gives 16, and r = 16 gives 128, covering 33 x 33
                        // columns in total.
                        if (r > 0 && Math.abs(dx) != r && Math.abs(dz) != r) continue; // ring only
                        BlockPos column = base.m_7918_(dx, 0, dz);
                        BlockPos surface = surfaceNear(dest, column);
                        PortalPlacement.Placement floor = tryFloor(dest, surface);
                        if (floor != null) return floor;
                    }
            }
            // 2) wall: a placeable face with a non-air block behind it
            Direction[] walls = {Direction.NORTH,
                    Direction.SOUTH, Direction.WEST, Direction.EAST};
            // This loop covers the full square for each r, over 7 vertical layers from dy = -2 to
            // dy = 4, with four faces per cell.
            for (int r = 0; r <= 12; r++)
                for (int dx = -r; dx <= r; dx++)
                    for (int dy = -2; dy <= 4; dy++)
                        for (int dz = -r; dz <= r; dz++) {
                            BlockPos origin = base.m_7918_(dx, dy, dz);
                            for (Direction face : walls)
                                if (PortalPlacement.canPlace(dest, origin, face)) {
                                    BlockPos behind = origin.m_121945_(face.m_122424_());
                                    // A wall portal needs a non-air block on the side opposite its
                                    // face.
                                    if (!dest.m_8055_(behind).m_60795_())
                                        return new PortalPlacement.Placement(origin, face);
                                }
                        }
            // 3) last resort: build a landing pad (kept near the origin in the End)
            BlockPos pad = base;
            if (dest.m_46472_() == Level.f_46430_)
                pad = new BlockPos(Mth.m_14045_(approx.m_123341_(), -200, 200), 64, Mth.m_14045_(approx.m_123343_(), -200, 200));
            buildLandingPad(dest, pad);
            // The portal origin sits one block above the pad.
            return clearFloorPortal(dest, pad.m_7494_());
        }
        // 4) pockets: use the pocket's portal anchor
        DimPockets.ensureReady(dest);
        BlockPos anchor;
        if (dest.m_46472_().equals(OBBEMEX_BASE)) anchor = ObbemexBaseData.get(dest).portalAnchor();
        else if (dest.m_46472_().equals(BEDROCK_VOID)) anchor = BedrockVoidData.get(dest).portalAnchor();
        else anchor = PocketIslandData.get(dest).portalAnchor();
        return clearFloorPortal(dest, anchor);
    }

    /** Heightmap surface at (x, z); when the column reports the minimum height it falls back to
     *  the world surface heightmap, and finally to y = 64. */
    private static BlockPos surfaceNear(ServerLevel dest, BlockPos approx) {
        int x = approx.m_123341_(), z = approx.m_123343_();
        int y = dest.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // A column at or just above the minimum height reads as empty. The world-surface heightmap
        // is tried next, then y = 64.
        if (y <= dest.m_141937_() + 1) y = dest.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
        if (y <= dest.m_141937_() + 1) {
            return new BlockPos(x, 64, z);
        }
        return new BlockPos(x, y, z);
    }

    /** A floor placement up to two blocks above `surface` with a non-air block below and air or
     *  a replaceable block two above; null otherwise. */
    @Nullable
    private static PortalPlacement.Placement tryFloor(ServerLevel dest, BlockPos surface) {
        for (int dy = 0; dy <= 2; dy++) {
            BlockPos origin = surface.m_6630_(dy);
            if (PortalPlacement.canPlace(dest, origin, Direction.UP)) {
                BlockPos below = origin.m_7495_();
                // Besides canPlace, a floor spot needs a non-air block below and a top cell that
                // is air or replaceable.
                if (!dest.m_8055_(below).m_60795_()
                        && (dest.m_8055_(origin.m_6630_(2)).m_60795_() || dest.m_8055_(origin.m_6630_(2)).m_247087_()))
                    return new PortalPlacement.Placement(origin, Direction.UP);
            }
        }
        return null;
    }

    /** Last-resort floor placement: destroy every non-replaceable portal cell, build a pad when
     *  the block below is air or replaceable, and return the placement. */
    private static PortalPlacement.Placement clearFloorPortal(ServerLevel dest, BlockPos origin) {
        for (BlockPos p : PortalPlacement.cells(origin, Direction.UP))
            if (!dest.m_8055_(p).m_247087_()) dest.m_46961_(p, false);
        BlockPos below = origin.m_7495_();
        // An existing solid floor is kept. The pad is only built when the block under the origin
        // is air or replaceable.
        if (dest.m_8055_(below).m_60795_() || dest.m_8055_(below).m_247087_())
            buildLandingPad(dest, below);
        return new PortalPlacement.Placement(origin, Direction.UP);
    }

    /** Builds a pad of a dimension-fitting block and clears up to three blocks above it. */
    public static void buildLandingPad(ServerLevel dest, BlockPos center) {
        net.minecraft.world.level.block.state.BlockState padBlock =
                dest.m_46472_() == Level.f_46429_ ? net.minecraft.world.level.block.Blocks.f_50134_.m_49966_()
                        : dest.m_46472_() == Level.f_46430_ ? net.minecraft.world.level.block.Blocks.f_50259_.m_49966_()
                        : net.minecraft.world.level.block.Blocks.f_50069_.m_49966_();
        // dx and dz run from -2 to 3, giving a 6 x 6 pad of 36 cells that extends one cell further
        // on the positive side of center.
        for (int dx = -2; dx <= 3; dx++)
            for (int dz = -2; dz <= 3; dz++) {
                BlockPos p = center.m_7918_(dx, 0, dz);
                // Only air or replaceable cells become pad blocks; existing solid blocks stay as
                // they are.
                if (dest.m_8055_(p).m_60795_() || dest.m_8055_(p).m_247087_())
                    dest.m_7731_(p, padBlock, 3);
                // Each pad cell gets three cells of headroom cleared above it, but only blocks
                // matching one of the two conditions below are removed.
                for (int dy = 1; dy <= 3; dy++) {
                    BlockPos air = p.m_6630_(dy);
                    // clear replaceable blocks, and breakable blocks without a collision shape
                    if (dest.m_8055_(air).m_247087_() && !dest.m_8055_(air).m_60795_())
                        dest.m_46961_(air, false);
                    else if (!dest.m_8055_(air).m_60795_() && !dest.m_8055_(air).m_60713_(net.minecraft.world.level.block.Blocks.f_50752_)
                            && dest.m_8055_(air).m_60800_(dest, air) >= 0
                            && dest.m_8055_(air).m_60800_(dest, air) < 50
                            && dest.m_8055_(air).m_60812_(dest, air).m_83281_())
                        dest.m_46961_(air, false);
                }
            }
    }
}
