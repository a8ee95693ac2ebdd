/*
 * Moves a player into a fixed cell in the prison dimension and back again, keeping the return
 * point in the player's persistent data under two keys. sendToPrison writes both keys and then
 * teleports the player, and tryEscape reads them, teleports the player back and removes them.
 * enforce acts only on ticks where the player's tick count is a multiple of 40. findCell builds
 * the cell at the origin the first time it finds air there, so every caller ends up at the same
 * standing spot.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.RickPortalMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Time prison dimension: a caught player is sent to a small holding cell and the spot
 * they came from is remembered. Escaping returns them there; straying too far from the
 * cell snaps them back into it.
 */
public final class TimePrison {

    /**
     * Key for the prison dimension; isPrison checks against it with equals.
     */
    public static final ResourceKey<Level> TIME_PRISON = ResourceKey.m_135785_(Registries.f_256858_, RickPortalMod.id("time_prison"));
    /**
     * String form of the key's location, the same format that sendToPrison stores under
     * TAG_RETURN_DIM.
     */
    public static final String TIME_PRISON_ID = TIME_PRISON.m_135782_().toString();

    /**
     * Persistent-data keys; tryEscape returns the player only when both are present, and removes
     * both after a successful return.
     */
    private static final String TAG_RETURN_POS = "RickTimePrisonPos";
    private static final String TAG_RETURN_DIM = "RickTimePrisonDim";

    private TimePrison() {
    }

    public static boolean isPrison(ResourceKey<Level> dimension) {
        // Null-safe: a null dimension is simply not the prison.
        return dimension != null && dimension.equals(TIME_PRISON);
    }

    public static boolean freezeToCell(ServerPlayer player) {
        // Returns false and leaves the player in place outside the prison.
        if (!isPrison(player.m_9236_().m_46472_())) return false;
        ServerLevel level = (ServerLevel) player.m_9236_();
        BlockPos cell = findCell(level);
        Vec3 center = Vec3.m_82512_(cell);
        player.m_8999_(level, center.f_82479_, center.f_82480_, center.f_82481_, player.m_146908_(), player.m_146909_());
        // Velocity and fall distance are zeroed so the snap carries no leftover momentum or fall
        // damage into the cell.
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0f;
        return true;
    }

    public static void sendToPrison(ServerPlayer player, Entity cop) {
        ServerLevel from = (ServerLevel) player.m_9236_();

        // The return point is written before the prison level is looked up, so if that level is
        // absent the keys are still set but the player stays where they are.
        CompoundTag data = player.getPersistentData();
        // The position is packed into one long, and tryEscape unpacks it with the matching
        // BlockPos call.
        data.m_128356_(TAG_RETURN_POS, player.m_20183_().m_121878_());
        // The dimension is stored as its location string and parsed back with
        // ResourceLocation.parse.
        data.m_128359_(TAG_RETURN_DIM, from.m_46472_().m_135782_().toString());

        ServerLevel prison = from.m_7654_().m_129880_(TIME_PRISON);
        if (prison == null) return;
        BlockPos cell = findCell(prison);
        Vec3 center = Vec3.m_82512_(cell);
        player.m_8999_(prison, center.f_82479_, center.f_82480_, center.f_82481_, player.m_146908_(), player.m_146909_());
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0f;
        prison.m_5594_(null, cell, SoundEvents.f_11668_, SoundSource.PLAYERS, 0.5f, 0.8f);
        prison.m_5594_(null, cell, SoundEvents.f_11860_, SoundSource.PLAYERS, 0.25f, 0.7f);
        prison.m_8767_(ParticleTypes.f_123760_, center.f_82479_, center.f_82480_ + 0.5, center.f_82481_, 24, 0.4, 0.6, 0.4, 0.08);
        // The true flag shows the message over the hotbar rather than in chat.
        player.m_5661_(Component.m_237115_("rickportal.msg.time_prison_in"), true);
    }

    public static boolean tryEscape(ServerPlayer player) {
        if (!isPrison(player.m_9236_().m_46472_())) return false;
        CompoundTag data = player.getPersistentData();
        // Without a complete return point there is nowhere to send the player, so they are put
        // back in the cell and the call still reports true.
        if (!data.m_128441_(TAG_RETURN_POS) || !data.m_128441_(TAG_RETURN_DIM)) {
            freezeToCell(player);
            player.m_5661_(Component.m_237115_("rickportal.msg.time_prison_snap"), true);
            return true;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) return false;
        ServerLevel back = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.parse(data.m_128461_(TAG_RETURN_DIM))));
        // Returns false when the saved dimension cannot be found; the keys are left in place so a
        // later call can try again.
        if (back == null) return false;
        // The player lands at the saved block position, not at their exact former coordinates.
        BlockPos pos = BlockPos.m_122022_(data.m_128454_(TAG_RETURN_POS));
        Vec3 at = Vec3.m_82512_(pos);
        player.m_8999_(back, at.f_82479_, at.f_82480_, at.f_82481_, player.m_146908_(), player.m_146909_());
        data.m_128473_(TAG_RETURN_POS);
        data.m_128473_(TAG_RETURN_DIM);
        player.m_5661_(Component.m_237115_("rickportal.msg.time_prison_out"), true);
        return true;
    }

    public static BlockPos findCell(ServerLevel prison) {
        BlockPos origin = new BlockPos(0, 64, 0);
        // After the first build the origin holds the block placed last by buildCell, so no rebuild
        // happens; if that block becomes air, the next call rebuilds the whole cell.
        if (prison.m_8055_(origin).m_60795_()) buildCell(prison, origin);
        // The standing spot is one block above the origin.
        return origin.m_7494_();
    }

    private static void buildCell(ServerLevel level, BlockPos at) {
        // With r = 2 the cell is 5 by 5 across and spans y from -1 to 3, which leaves a 3 by 3 by
        // 3 air interior at x, z in -1..1 and y in 0..2.
        int r = 2;
        for (int x = -r; x <= r; x++) {
            for (int y = -1; y <= 3; y++) {
                for (int z = -r; z <= r; z++) {
                    BlockPos p = at.m_7918_(x, y, z);
                    boolean floor = y == -1;
                    // The floor test comes first, so the corners of the bottom layer get the floor
                    // block; y = 3 forms the roof.
                    boolean wall = Math.abs(x) == r || Math.abs(z) == r || y == 3;
                    // Flag 3 notifies neighbours and sends the change to clients.
                    if (floor) level.m_7731_(p, Blocks.f_50752_.m_49966_(), 3);
                    else if (wall) level.m_7731_(p, Blocks.f_50080_.m_49966_(), 3);
                    else level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
        // This overwrites the air the loop placed at the origin, giving the standing block that
        // findCell tests.
        level.m_7731_(at, Blocks.f_50386_.m_49966_(), 3);
    }

    /** Every 40 ticks, snaps the player back into the cell if they are more than 18 blocks away from it. */
    public static void enforce(ServerPlayer player) {
        if (!isPrison(player.m_9236_().m_46472_())) return;
        if (player.f_19797_ % 40 != 0) return;
        BlockPos cell = findCell((ServerLevel) player.m_9236_());
        // Squared distance is compared with 324; for example, a player 19 blocks out along x gives
        // 361 and is snapped back.
        if (player.m_20183_().m_123331_(cell) > 18 * 18) {
            freezeToCell(player);
            player.m_5661_(Component.m_237115_("rickportal.msg.time_prison_snap"), true);
        }
    }
}
