package com.obbemex.rickportal.util;

import com.obbemex.rickportal.block.PortalBlock;
import com.obbemex.rickportal.blockentity.PortalBlockEntity;
import com.obbemex.rickportal.network.ModNetworking;
import com.obbemex.rickportal.sound.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Carries an entity from one portal face to another. */
public final class PortalTeleport {

    // ---- per-entity travel cooldown ----
    private static final String CD_TAG = "RickPortalCD";
    /**
     * Cooldown values are in ticks and are shorter than the matching arrival grace, so the grace
     * takes over once the cooldown runs out.
     */
    private static final int ENTITY_CD = 28;     // players
    private static final int ENTITY_CD_LOOSE = 40; // everything else

    // ---- arrival grace ----
    // While the grace is live, touching the portal the entity just came out of only
    // extends the grace instead of sending it back.
    private static final String ARRIVAL_POS = "RickPortalArrivalPos";
    private static final String ARRIVAL_DIM = "RickPortalArrivalDim";
    private static final String ARRIVAL_UNTIL = "RickPortalArrivalUntil";
    /**
     * Grace values are in ticks, counted from the last touch of the exit portal.
     */
    private static final int ARRIVAL_GRACE_PLAYER = 55; // players
    private static final int ARRIVAL_GRACE_LOOSE = 80;  // everything else
    private static final int ARRIVAL_GRACE_ABILITY = 90;

    /**
     * RGB dust colours at particle size 1.25.
     */
    public static final DustParticleOptions GREEN = new DustParticleOptions(
            new Vector3f(0.22f, 1.0f, 0.28f), 1.25f);
    public static final DustParticleOptions YELLOW = new DustParticleOptions(
            new Vector3f(1.0f, 0.9f, 0.15f), 1.25f);

    private PortalTeleport() {}

    public static void tryTeleport(Entity entity, PortalBlockEntity source, Direction entryFacing) {
        if (!(source.m_58904_() instanceof ServerLevel sourceLevel)) return;
        // Link and hijack data are read from the master block entity, so any cell of the portal
        // behaves the same.
        if (sourceLevel.m_7702_(source.getMasterPos()) instanceof PortalBlockEntity master) source = master;
        Entity root = entity.m_20201_();
        if (root.m_5833_() || root.m_213877_()) return;
        // The whole mount stack is judged by its root, so riders of an excluded root never travel.
        if (root instanceof LivingEntity lv && BreachZombie.isBreach(lv)) {
            return; // breach zombies are never carried through
        }
        if (root instanceof LivingEntity le && le.m_21224_()) return;

        long gameTime = sourceLevel.m_46467_();
        CompoundTag data = root.getPersistentData();
        // Per-entity anti-bounce cooldown.
        if (gameTime < data.m_128454_(CD_TAG)) return;

        boolean hijacked = source.hasActiveHijack(gameTime);
        // With no hijack and an incomplete link there is nowhere to go.
        if (!hijacked && (source.getLinkedPos() == null || source.getLinkedDim() == null)) return;

        BlockPos sm = source.getMasterPos();
        BlockState sstate = sourceLevel.m_8055_(sm);
        if (!(sstate.m_60734_() instanceof PortalBlock)) return;
        Direction facing = sstate.m_61143_(PortalBlock.FACING);

        // Just came out of this very portal: keep the grace alive instead of sending it back.
        if (isArrival(data, sm, sourceLevel.m_46472_(), gameTime)) {
            data.m_128356_(ARRIVAL_UNTIL, gameTime + grace(root));
            return;
        }

        ServerLevel destLevel;
        BlockPos destOrigin;
        Direction destFacing;
        boolean evil;
        if (hijacked) {
            destLevel = DimPockets.get(sourceLevel.m_7654_(), source.getHijackDim());
            if (destLevel == null || source.getHijackPos() == null) return;
            DimPockets.ensureReady(destLevel);
            destOrigin = source.getHijackPos();
            // A hijacked exit faces opposite the source portal, with no destination block state to
            // read. The colour comes from the source block.
            destFacing = facing.m_122424_();
            evil = sstate.m_61143_(PortalBlock.EVIL);
            // A hijack use is spent as soon as the destination resolves. A later refusal, such as
            // the exit still lying inside the source portal, does not give it back.
            source.consumeHijackUse();
        } else {
            destLevel = sourceLevel.m_7654_().m_129880_(source.getLinkedDim());
            if (destLevel == null) return;
            destOrigin = source.getLinkedPos();
            if (!(destLevel.m_7702_(destOrigin) instanceof PortalBlockEntity)) return;
            BlockState dstate = destLevel.m_8055_(destOrigin);
            if (!(dstate.m_60734_() instanceof PortalBlock)) return;
            destFacing = dstate.m_61143_(PortalBlock.FACING);
            evil = dstate.m_61143_(PortalBlock.EVIL);
        }

        // Non-players are pushed 2.75 blocks instead of 2.0, which keeps them clear of the plane.
        double exitPush = root instanceof Player ? 2.0D : 2.75D;
        Vec3 exit = hijacked
                ? safeExit(destLevel, root, Vec3.m_82539_(destOrigin), destFacing)
                : safeExit(destLevel, root, exitPoint(root, sm, facing, destOrigin, destFacing, exitPush), destFacing);
        // A same-level exit inside the source portal (grown by 0.25) would send the traveller
        // straight back. It is pushed 2.5 blocks along the destination normal and placed again,
        // and the trip is refused if it still lands inside.
        if (destLevel == sourceLevel && triggerVolume(sm, facing).m_82400_(0.25).m_82390_(exit)) {
            exit = exit.m_82549_(Vec3.m_82528_(destFacing.m_122436_())
                    .m_82490_(2.5D));
            exit = safeExit(destLevel, root, exit, destFacing);
            // Still inside the source portal: refuse rather than re-trigger it.
            if (triggerVolume(sm, facing).m_82400_(0.25).m_82390_(exit)) return;
        }

        // Never place the arrival inside the destination portal plane; move it deeper out.
        if (triggerVolume(destOrigin, destFacing).m_82400_(0.15).m_82390_(exit)) {
            exit = safeExit(destLevel, root, exit.m_82549_(
                    Vec3.m_82528_(destFacing.m_122436_()).m_82490_(2.0D)),
                    destFacing);
        }
        // Yaw follows a horizontal exit face. For an up or down face the traveller keeps its own
        // yaw.
        float yaw = destFacing.m_122434_().m_122479_() ? destFacing.m_122435_() : root.m_146908_();
        float pitch = root.m_146909_();
        // Pitch is kept at -20 or lower when leaving an upward face and at 20 or higher for a
        // downward face.
        if (destFacing == Direction.UP) pitch = Math.min(pitch, -20.0F);
        else if (destFacing == Direction.DOWN) pitch = Math.max(pitch, 20.0F);
        Vec3 exitVelocity = doorVelocity(root.m_20184_(), facing, destFacing);
        // Non-players get an extra 0.25 outward speed on top of the carried-over speed.
        if (!(root instanceof Player))
            exitVelocity = exitVelocity.m_82549_(Vec3.m_82528_(destFacing.m_122436_()).m_82490_(0.25D));

        // Everything riding the root (mount and its passengers) gets its cooldown and arrival grace.
        List<Entity> travellers = chain(root);
        for (Entity t : travellers) {
            stampTravel(t.getPersistentData(), gameTime, destOrigin,
                    destLevel.m_46472_(), t);
        }

        // Move can return a different object than root when a copy was made in the other level.
        Entity moved = move(root, destLevel, exit, yaw, pitch, travellers, gameTime, destOrigin);
        if (moved == null) return; // nothing arrived

        // Velocity and flags go on the arrived entity, not on root, since the two may differ.
        moved.m_20256_(exitVelocity);
        moved.f_19812_ = true;
        moved.f_19789_ = 0.0f;

        if (moved instanceof ServerPlayer sp) {
            ModNetworking.sendPortalFlash(sp);
            AbilityAnims.play(sp, "portal_travel");
        }
        destLevel.m_5594_(null, destOrigin, ModSounds.PORTAL_TRAVEL.get(),
                SoundSource.BLOCKS, 0.55f, 1.25f);
        sourceLevel.m_5594_(null, sm, ModSounds.PORTAL_TRAVEL.get(),
                SoundSource.BLOCKS, 0.4f, 1.45f);
        spawnArrivalBurst(destLevel, exit, evil);

        // Hijacked arrival = orb + ring + sound, normal = burst + ring.
        if (hijacked) {
            Vfx.orb(destLevel, exit.m_82520_(0.0D, 1.0D, 0.0D), 0.9f, Vfx.MAGENTA, 14);
            Vfx.ring(destLevel, exit, 1.6f, Vfx.PURPLE, 12);
            destLevel.m_5594_(null, destOrigin, SoundEvents.f_12052_,
                    SoundSource.BLOCKS, 0.7f, 1.4f);
        } else {
            Vfx.burst(destLevel, exit.m_82520_(0.0D, 1.0D, 0.0D), 0.9f,
                    evil ? Vfx.YELLOW : Vfx.GREEN, 10);
            Vfx.ring(destLevel, exit, 1.2f, evil ? Vfx.YELLOW : Vfx.GREEN, 10);
        }
    }

    // ---- cross-portal protections ----

    /** Arrival grace length for this kind of traveller. */
    private static int grace(Entity rider) {
        return rider instanceof Player ? ARRIVAL_GRACE_PLAYER : ARRIVAL_GRACE_LOOSE;
    }

    private static int cooldown(Entity rider) {
        return rider instanceof Player ? ENTITY_CD : ENTITY_CD_LOOSE;
    }

    /** Stamp one thing that just travelled: its cooldown, its arrival position and
     *  the arrival grace. */
    private static void stampTravel(CompoundTag data, long gameTime, BlockPos destOrigin,
                                    ResourceKey<Level> destDim, Entity rider) {
        data.m_128356_(CD_TAG, gameTime + cooldown(rider));
        markArrival(data, destOrigin, destDim, gameTime, rider);
    }

    /** The root plus everything riding it, root first. */
    private static List<Entity> chain(Entity root) {
        List<Entity> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(Entity e, List<Entity> out) {
        out.add(e);
        for (Entity p : e.m_20197_()) collect(p, out);
    }

    /** Whether the stored arrival grace for the portal at {@code pos} in {@code dim} is still live. */
    private static boolean isArrival(CompoundTag data, BlockPos pos,
                                     ResourceKey<Level> dim, long gameTime) {
        if (!data.m_128441_(ARRIVAL_POS) || gameTime > data.m_128454_(ARRIVAL_UNTIL)) return false;
        return data.m_128454_(ARRIVAL_POS) == pos.m_121878_()
                && dim.m_135782_().toString().equals(data.m_128461_(ARRIVAL_DIM));
    }

    private static void markArrival(CompoundTag data, BlockPos pos,
                                    ResourceKey<Level> dim, long gameTime,
                                    Entity rider) {
        data.m_128356_(ARRIVAL_POS, pos.m_121878_());
        data.m_128359_(ARRIVAL_DIM, dim.m_135782_().toString());
        data.m_128356_(ARRIVAL_UNTIL, gameTime + grace(rider));
    }

    // ---- geometry ----

    /** Union of the thin trigger planes of all cells of the portal. */
    public static AABB triggerVolume(BlockPos origin, Direction facing) {
        // The first cell seeds the box, so the cell list must not be empty. The result is one box
        // spanning every cell, including any gaps between them.
        List<BlockPos> cells = PortalPlacement.cells(origin, facing);
        AABB box = planeAABB(cells.get(0), facing);
        for (int i = 1; i < cells.size(); i++) {
            box = box.m_82367_(planeAABB(cells.get(i), facing));
        }
        return box;
    }

    private static AABB planeAABB(BlockPos pos, Direction facing) {
        double x = pos.m_123341_();
        double y = pos.m_123342_();
        double z = pos.m_123343_();
        return switch (facing) {
            // Each plane is 0.15625 thick and inset 0.0625 from the side of the block opposite the
            // facing.
            case NORTH -> new AABB(x, y, z + 0.78125D, x + 1.0D, y + 1.0D, z + 0.9375D);
            case SOUTH -> new AABB(x, y, z + 0.0625D, x + 1.0D, y + 1.0D, z + 0.21875D);
            case WEST  -> new AABB(x + 0.78125D, y, z, x + 0.9375D, y + 1.0D, z + 1.0D);
            case EAST  -> new AABB(x + 0.0625D, y, z, x + 0.21875D, y + 1.0D, z + 1.0D);
            case UP    -> new AABB(x, y + 0.0625D, z, x + 1.0D, y + 0.21875D, z + 1.0D);
            case DOWN  -> new AABB(x, y + 0.78125D, z, x + 1.0D, y + 0.9375D, z + 1.0D);
        };
    }

    /** Volume for loose travellers; currently the same as the trigger volume. */
    public static AABB looseTriggerVolume(BlockPos origin, Direction facing) {
        return triggerVolume(origin, facing);
    }

    /** Trigger volume grown slightly on every side. */
    public static AABB attractVolume(BlockPos origin, Direction facing) {
        // Grows the trigger volume by 0.05 on every side.
        return triggerVolume(origin, facing).m_82400_(0.05D);
    }

    /** A traveller counts as "in" if its box touches the trigger volume or its feet or
     *  middle point lie inside it. */
    public static boolean inTrigger(Entity entity, BlockPos origin, Direction facing) {
        AABB volume = triggerVolume(origin, facing);
        // The box test catches wide entities, and the feet and middle points catch ones whose box
        // only skims the edge.
        if (entity.m_20191_().m_82381_(volume)) return true;
        Vec3 feet = entity.m_20182_();
        Vec3 mid = feet.m_82520_(0, entity.m_20206_() * 0.5, 0);
        return volume.m_82390_(feet) || volume.m_82390_(mid);
    }

    /** Anything that is neither a player nor a breach zombie. */
    public static boolean isLooseTraveller(Entity entity) {
        if (entity instanceof Player) return false;
        if (entity instanceof LivingEntity lv && BreachZombie.isBreach(lv))
            return false;
        return true;
    }

    /** Items, primed TNT, experience orbs and falling blocks. */
    public static boolean isLooseCargo(Entity entity) {
        return entity instanceof ItemEntity
                || entity instanceof PrimedTnt
                || entity instanceof ExperienceOrb
                || entity instanceof FallingBlockEntity;
    }

    /** Maps where the entity sits on the source plane onto the destination plane, then
     *  pushes the point outward from the destination face. */
    private static Vec3 exitPoint(Entity entity, BlockPos entryOrigin,
                                  Direction entryFace, BlockPos exitOrigin,
                                  Direction exitFace, double outwardOffset) {
        PortalPlacement.Axes inAxes = PortalPlacement.axesFor(entryFace);
        PortalPlacement.Axes outAxes = PortalPlacement.axesFor(exitFace);
        Vec3 rel = entity.m_20182_()
                .m_82546_(Vec3.m_82528_(entryOrigin));
        // The entry offset is clamped to 0.2..1.8 on each axis, so the exit lands at least 0.2
        // inside a two-block span. For example, a right offset of 2.3 becomes 1.8.
        double right = Mth.m_14008_(
                rel.m_82526_(Vec3.m_82528_(inAxes.right().m_122436_())),
                0.2D, 1.8D);
        double up = Mth.m_14008_(
                rel.m_82526_(Vec3.m_82528_(inAxes.up().m_122436_())),
                0.2D, 1.8D);
        Vec3 base = Vec3.m_82528_(exitOrigin)
                .m_82549_(Vec3.m_82528_(outAxes.right().m_122436_()).m_82490_(right))
                .m_82549_(Vec3.m_82528_(outAxes.up().m_122436_()).m_82490_(up));
        // For a horizontal face the height mapped from the entry is dropped, and the exit stands
        // at the destination origin's Y.
        if (exitFace.m_122434_().m_122479_()) {
            return new Vec3(base.f_82479_, exitOrigin.m_123342_(), base.f_82481_)
                    .m_82549_(Vec3.m_82528_(exitFace.m_122436_())
                            .m_82490_(outwardOffset));
        }
        // Vertical faces place the point above or below the origin by max(1.05, offset/2). An
        // offset of 2.0 gives 1.05 and 2.75 gives 1.375.
        return exitFace == Direction.UP
                ? new Vec3(base.f_82479_, exitOrigin.m_123342_() + Math.max(1.05D, outwardOffset * 0.5D), base.f_82481_)
                : new Vec3(base.f_82479_, exitOrigin.m_123342_() - Math.max(1.05D, outwardOffset * 0.5D), base.f_82481_);
    }

    // ---------------------------------------------------------------------------------------
    // Forced crossing: a player is sent through a portal directly.
    // ---------------------------------------------------------------------------------------

    /** Force a player through the portal to its linked destination. Returns false
     *  without a live link. Works across dimensions. */
    public static boolean forceThrough(ServerPlayer entity,
                                       PortalBlockEntity pbe) {
        if (!(pbe.m_58904_() instanceof ServerLevel sourceLevel)) return false;
        if (pbe.getLinkedPos() == null || pbe.getLinkedDim() == null) return false;
        BlockPos sm = pbe.getMasterPos();
        BlockState sstate = sourceLevel.m_8055_(sm);
        if (!(sstate.m_60734_() instanceof PortalBlock)) return false;
        Direction facing = sstate.m_61143_(PortalBlock.FACING);

        ServerLevel destLevel = sourceLevel.m_7654_().m_129880_(pbe.getLinkedDim());
        if (destLevel == null) return false;
        BlockPos destOrigin = pbe.getLinkedPos();
        if (!(destLevel.m_7702_(destOrigin) instanceof PortalBlockEntity)) return false;
        BlockState dstate = destLevel.m_8055_(destOrigin);
        if (!(dstate.m_60734_() instanceof PortalBlock)) return false;
        Direction destFacing = dstate.m_61143_(PortalBlock.FACING);
        boolean evil = dstate.m_61143_(PortalBlock.EVIL);
        destLevel.m_46745_(destOrigin);

        long gameTime = sourceLevel.m_46467_();

        // A forced crossing uses a fixed 2.6 outward offset, with a 2.5 escape push when the exit
        // is inside the destination plane grown by 0.2. No hijack is checked or spent here.
        Vec3 exit = exitPoint(entity, sm, facing, destOrigin, destFacing, 2.6D);
        exit = safeExit(destLevel, entity, exit, destFacing);
        if (triggerVolume(destOrigin, destFacing).m_82400_(0.2).m_82390_(exit)) {
            exit = safeExit(destLevel, entity, exit.m_82549_(
                    Vec3.m_82528_(destFacing.m_122436_()).m_82490_(2.5D)),
                    destFacing);
        }
        float yaw = destFacing.m_122434_().m_122479_() ? destFacing.m_122435_() : entity.m_146908_();
        float pitch = entity.m_146909_();
        // Exit velocity is fixed at 0.4 outward plus 0.08 up, whatever the player's own speed was.
        Vec3 exitVelocity = Vec3.m_82528_(destFacing.m_122436_()).m_82490_(0.4D)
                .m_82520_(0.0D, 0.08D, 0.0D);
        CompoundTag data = entity.getPersistentData();
        // The cooldown and grace are both 90 ticks here, longer than a normal trip, since the
        // player did not walk out on its own.
        data.m_128356_(CD_TAG, gameTime + 90L);
        data.m_128356_(ARRIVAL_POS, destOrigin.m_121878_());
        data.m_128359_(ARRIVAL_DIM, destLevel.m_46472_().m_135782_().toString());
        data.m_128356_(ARRIVAL_UNTIL, gameTime + ARRIVAL_GRACE_ABILITY);
        entity.m_8999_(destLevel, exit.f_82479_, exit.f_82480_, exit.f_82481_, yaw, pitch);
        entity.f_8906_.m_9953_();
        entity.m_20256_(exitVelocity);
        entity.f_19864_ = true;
        entity.f_19789_ = 0.0F;
        // The data is read again and restamped after the move, using the destination level's
        // clock. This keeps the stamp whether or not the tag object was replaced or the clocks
        // differ.
        data = entity.getPersistentData();
        data.m_128356_(CD_TAG, destLevel.m_46467_() + 90L);
        data.m_128356_(ARRIVAL_POS, destOrigin.m_121878_());
        data.m_128359_(ARRIVAL_DIM, destLevel.m_46472_().m_135782_().toString());
        data.m_128356_(ARRIVAL_UNTIL, destLevel.m_46467_() + ARRIVAL_GRACE_ABILITY);

        ModNetworking.sendPortalFlash(entity);
        AbilityAnims.play(entity, "portal_travel");
        destLevel.m_5594_(null, destOrigin, ModSounds.PORTAL_TRAVEL.get(),
                SoundSource.BLOCKS, 0.55f, 1.25f);

        spawnArrivalBurst(destLevel, exit, evil);
        Vfx.burst(destLevel, exit.m_82520_(0.0D, 1.0D, 0.0D), 0.9f,
                evil ? Vfx.YELLOW : Vfx.GREEN, 10);
        Vfx.ring(destLevel, exit, 1.2f, evil ? Vfx.YELLOW : Vfx.GREEN, 10);
        return true;
    }

    /** Pick an exit point for the traveller: the wanted point is pushed outward at
     *  increasing depths, shifted sideways and lifted until the entity's box is free and
     *  there is solid ground a few blocks below. Otherwise it falls back to the surface. */
    public static Vec3 safeExit(ServerLevel level, Entity entity,
                                Vec3 wanted, Direction facing) {
        // Sizes are floored at 0.2, so a zero-sized entity is still tested with a real box.
        double hw = Math.max(entity.m_20205_(), 0.2D) / 2.0D;
        double h = Math.max(entity.m_20206_(), 0.2D);
        Vec3 outward = Vec3.m_82528_(facing.m_122436_());
        level.m_46745_(BlockPos.m_274446_(wanted));

        // (outward depth 0.5..5.5, sideways ±1, up 0..3) in the destination face's own frame.
        for (double d = 0.5D; d <= 5.5D; d += 0.5D) {
            for (double s = -1.0D; s <= 1.0D; s += 1.0D) {
                for (double up = 0.0D; up <= 3.0D; up += 0.5D) {
                    // Sideways means perpendicular to the outward normal for horizontal faces and
                    // along X for vertical faces.
                    Vec3 side = facing.m_122434_().m_122479_()
                            ? new Vec3(-outward.f_82481_ * s, 0.0D, outward.f_82479_ * s)
                            : new Vec3(s, 0.0D, 0.0D);
                    Vec3 candidate = wanted
                            .m_82549_(outward.m_82490_(d))
                            .m_82549_(side)
                            .m_82520_(0.0D, up, 0.0D);
                    if (isClearStanding(level, entity, candidate, hw, h)) return candidate;
                }
            }
        }

        // Nothing free near the plating: emerge on the surface two blocks out. If the
        // column has no surface at all, build a landing pad and put the traveller on it.
        BlockPos column = BlockPos.m_274446_(wanted.m_82549_(outward.m_82490_(2.0D)));
        int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                column.m_123341_(), column.m_123343_());
        // An empty column reports a height near the bottom limit, so the second heightmap is tried
        // before a pad is built.
        if (surfaceY <= level.m_141937_() + 1)
            surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE,
                    column.m_123341_(), column.m_123343_());
        if (surfaceY <= level.m_141937_() + 1) {
            // The pad height is max(64, m_141937_() + 80). For example, -64 gives max(64, 16) =
            // 64, and 0 gives 80.
            BlockPos pad = new BlockPos(
                    column.m_123341_(), Math.max(64, level.m_141937_() + 80), column.m_123343_());
            DimPortal.buildLandingPad(level, pad);
            Vec3 raised = new Vec3(
                    pad.m_123341_() + 0.5D, pad.m_123342_() + 1.01D, pad.m_123343_() + 0.5D);
            return raised;
        }
        Vec3 onSurface = new Vec3(
                column.m_123341_() + 0.5D, surfaceY + 0.01D, column.m_123343_() + 0.5D);
        if (!isClearStanding(level, entity, onSurface, hw, h)) {
            // The surface spot is not standable: build a pad right under it.
            DimPortal.buildLandingPad(level,
                    BlockPos.m_274446_(onSurface).m_7495_());
            onSurface = new Vec3(onSurface.f_82479_,
                    BlockPos.m_274446_(onSurface).m_123342_() + 0.01D, onSurface.f_82481_);
        }
        return onSurface;
    }

    private static boolean isClearStanding(ServerLevel level, Entity entity, Vec3 candidate,
                                           double hw, double h) {
        // Candidates are rejected within 1 of the bottom limit or within 3 of the top.
        if (candidate.f_82480_ < level.m_141937_() + 1 || candidate.f_82480_ > level.m_151558_() - 3) return false;
        AABB box = new AABB(
                candidate.f_82479_ - hw, candidate.f_82480_, candidate.f_82481_ - hw,
                candidate.f_82479_ + hw, candidate.f_82480_ + h, candidate.f_82481_ + hw);
        if (!level.m_45756_(entity, box)) return false;
        // there must be solid ground within a few blocks below the feet
        BlockPos feet = BlockPos.m_274561_(candidate.f_82479_, candidate.f_82480_ - 0.05D, candidate.f_82481_);
        for (int i = 0; i <= 3; i++) {
            BlockPos p = feet.m_6625_(i);
            if (!level.m_8055_(p).m_60812_(level, p).m_83281_()) return true;
        }
        return false;
    }

    /** Turns the speed going into the source face into a speed coming out of the destination face. */
    private static Vec3 doorVelocity(Vec3 current,
                                     Direction sourceFace, Direction destinationFace) {
        Vec3 inward = Vec3.m_82528_(sourceFace.m_122436_());
        Vec3 outward = Vec3.m_82528_(destinationFace.m_122436_());
        // Moving into the source face means moving against its normal, so the sign is flipped. For
        // example, velocity (0,0,0.3) entering a NORTH face (normal 0,0,-1) gives inbound 0.3.
        double inbound = -current.m_82526_(inward);
        // A traveller barely moving inward still leaves at no less than 0.22, or at the larger of
        // its m_165924_ speed and its vertical speed.
        if (inbound < 0.05D) inbound = Math.max(0.22D, Math.max(current.m_165924_(),
                Math.abs(current.f_82480_)));
        // Exit speed stays within 0.22..0.65 blocks per tick along the destination normal.
        inbound = Mth.m_14008_(inbound, 0.22D, 0.65D);
        Vec3 outVelocity = outward.m_82490_(inbound);
        if (destinationFace.m_122434_().m_122479_()) {
            // A horizontal exit keeps the vertical speed, clamped to -0.15..0.35. A vertical exit
            // is purely along its normal.
            return new Vec3(outVelocity.f_82479_,
                    Mth.m_14008_(current.f_82480_, -0.15D, 0.35D),
                    outVelocity.f_82481_);
        }
        return outVelocity;
    }

    /** Within one level only the root is moved; across levels every traveller is sent
     *  to {@code to}. Returns the root as it arrived, or null. */
    private static Entity move(Entity root, ServerLevel dest, Vec3 to,
                               float yaw, float pitch, List<Entity> travellers,
                               long now, BlockPos destOrigin) {
        // Within one level only the root is moved. Riders are not sent separately.
        if (root.m_9236_() == dest) {
            teleportLocal(root, to, yaw, pitch);
            stampTravel(root.getPersistentData(), now, destOrigin,
                    dest.m_46472_(), root);
            return root;
        }
        Entity movedRoot = null;
        // Across levels each traveller goes on its own, and a rider that fails does not stop the
        // root. Only the root's result is returned.
        for (Entity e : travellers) {
            Entity moved = sendAcross(e, dest, to, yaw, pitch, now, destOrigin);
            if (e == root) movedRoot = moved;
        }
        return movedRoot;
    }

    private static void teleportLocal(Entity entity, Vec3 to, float yaw, float pitch) {
        if (entity instanceof ServerPlayer sp) {
            sp.m_8999_((ServerLevel) entity.m_9236_(), to.f_82479_, to.f_82480_, to.f_82481_, yaw, pitch);
            sp.f_8906_.m_9953_();
            sp.f_19864_ = true;      // deltaMovement gets sent back to the client
            return;
        }
        entity.m_19877_();
        entity.m_7678_(to.f_82479_, to.f_82480_, to.f_82481_, yaw, pitch);
        entity.m_5616_(yaw);
        entity.m_5618_(yaw);
        entity.f_19864_ = true;
        entity.f_19812_ = true;
        if (entity instanceof LivingEntity le) {
            le.m_6453_(to.f_82479_, to.f_82480_, to.f_82481_, yaw, pitch, 3, false);
        }
    }

    /** Move one traveller into another level. Non-players are moved by changing
     *  dimension or, failing that, re-created there. Returns null if it could not be moved. */
    private static Entity sendAcross(Entity entity, ServerLevel dest, Vec3 to,
                                     float yaw, float pitch, long now, BlockPos destOrigin) {
        // Entering the base dimension needs explicit permission for this transfer.
        if (dest.m_46472_().equals(DimPortal.OBBEMEX_BASE))
            return DimAccess.allowBase(
                    () -> sendAcrossInner(entity, dest, to, yaw, pitch, now, destOrigin));
        return sendAcrossInner(entity, dest, to, yaw, pitch, now, destOrigin);
    }

    private static Entity sendAcrossInner(Entity entity, ServerLevel dest, Vec3 to,
                                          float yaw, float pitch, long now, BlockPos destOrigin) {
        if (entity instanceof ServerPlayer player) {
            player.m_8999_(dest, to.f_82479_, to.f_82480_, to.f_82481_, yaw, pitch);
            player.f_8906_.m_9953_();
            player.f_19864_ = true;
            stampTravel(player.getPersistentData(), now, destOrigin,
                    dest.m_46472_(), player);
            return player;
        }
        // Non-player: the travel stamp is merged into whatever arrives on the other side.
        CompoundTag portalStamp = new CompoundTag();
        stampTravel(portalStamp, now, destOrigin, dest.m_46472_(), entity);
        entity.m_19877_();
        Entity moved = null;
        // Fallbacks run in order: dimension change, then item copy, then TNT copy, then a generic
        // copy from saved data.
        if (entity.m_6072_()) {
            moved = entity.m_5489_(dest); // null if the world refused it
        }
        if (moved == null && entity instanceof ItemEntity item) {
            moved = recreateItem(item, dest, to);
        }
        if (moved == null && entity instanceof PrimedTnt tnt) {
            moved = recreateTnt(tnt, dest, to);   // remaining fuse, momentum
        }
        if (moved == null) {
            moved = recreateAny(entity, dest, to, yaw, pitch);
        }
        if (moved == null) return null;
        moved.getPersistentData().m_128391_(portalStamp);
        moved.m_7678_(to.f_82479_, to.f_82480_, to.f_82481_, yaw, pitch);
        moved.m_5616_(yaw);
        moved.f_19864_ = true;
        moved.f_19812_ = true;
        moved.f_19789_ = 0.0f;
        return moved;
    }

    /** Rebuild an item stack in the destination world with a 20-tick pickup delay. */
    private static ItemEntity recreateItem(
            ItemEntity original, ServerLevel dest,
            Vec3 to) {
        ItemEntity copy =
                new ItemEntity(dest, to.f_82479_, to.f_82480_, to.f_82481_,
                        original.m_32055_().m_41777_());
        // 20 ticks is one second at the normal tick rate, so the copied item is not picked up
        // instantly.
        copy.m_32010_(20);
        copy.m_20256_(original.m_20184_());
        if (original.m_8077_()) {
            copy.m_6593_(original.m_7770_());
            copy.m_20340_(original.m_20151_());
        }
        dest.m_7967_(copy);
        original.m_146870_();
        return copy;
    }

    /** Rebuild a live primed TNT in the destination world keeping the fuse and
     *  the momentum. */
    private static PrimedTnt recreateTnt(
            PrimedTnt original, ServerLevel dest,
            Vec3 to) {
        PrimedTnt copy =
                new PrimedTnt(dest, to.f_82479_, to.f_82480_, to.f_82481_,
                        original.m_19749_());
        // The remaining fuse is copied, so crossing does not restart the countdown.
        copy.m_32085_(original.m_32100_());
        copy.m_20256_(original.m_20184_());
        dest.m_7967_(copy);
        original.m_146870_();
        return copy;
    }

    /** Rebuild any entity in the destination world from its saved data with a fresh
     *  UUID. Returns null if it cannot be saved or loaded; the original then stays. */
    private static Entity recreateAny(Entity original, ServerLevel dest,
                                      Vec3 to, float yaw, float pitch) {
        CompoundTag tag = new CompoundTag();
        if (!original.m_20086_(tag)) return null;
        // The original is still in the world until it is discarded below, so the copy must not
        // share its UUID.
        tag.m_128473_("UUID"); // a fresh UUID belongs to the fresh entity
        Entity copy = EntityType.m_20645_(tag, dest,
                e -> { e.m_7678_(to.f_82479_, to.f_82480_, to.f_82481_, yaw, pitch); return e; });
        if (copy == null) return null;
        dest.m_47205_(copy);
        // The original is discarded only after the copy has been added, so a failed load leaves
        // the original in place.
        original.m_146870_(); // copy survives, so the original should not
        return copy;
    }

    // ---------------------------------------------------------------------------------------
    // Effects
    // ---------------------------------------------------------------------------------------

    /** Burst just above the arrival point: yellow for evil portals, green otherwise. */
    private static void spawnArrivalBurst(ServerLevel level, Vec3 center, boolean evil) {
        int color = evil ? Vfx.YELLOW : Vfx.GREEN;
        Vfx.burst(level, center.m_82520_(0.0D, 0.9D, 0.0D), 0.7f, color, 8);
    }

    /** Client only: one dust mote in front of a portal block, sometimes with a portal particle. */
    public static void spawnPortalParticles(Level level, BlockPos pos, Direction facing, boolean evil) {
        // Particles are spawned only where f_46443_ is true. Offsets reach ±0.275 horizontally and
        // ±0.35 vertically.
        if (!level.f_46443_) return;
        Vec3 c = Vec3.m_82512_(pos)
                .m_82549_(Vec3.m_82528_(facing.m_122436_()).m_82490_(0.15D));
        double sx = (level.f_46441_.m_188500_() - 0.5D) * 0.55D;
        double sy = (level.f_46441_.m_188500_() - 0.5D) * 0.7D;
        double sz = (level.f_46441_.m_188500_() - 0.5D) * 0.55D;
        level.m_7106_(evil ? YELLOW : GREEN, c.f_82479_ + sx, c.f_82480_ + sy, c.f_82481_ + sz, 0.0D, 0.012D, 0.0D);
        // An extra particle appears about 18% of the time, drawn closer to the centre at 40% of
        // the offset.
        if (level.f_46441_.m_188501_() < 0.18f) {
            level.m_7106_(ParticleTypes.f_123810_, c.f_82479_ + sx * 0.4D, c.f_82480_ + sy * 0.4D, c.f_82481_ + sz * 0.4D,
                    0.0D, 0.006D, 0.0D);
        }
    }
}
