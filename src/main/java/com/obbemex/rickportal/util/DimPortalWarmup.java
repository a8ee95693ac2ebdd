/*
 * Spreads the opening of a portal pair into another dimension over several server ticks, and warms
 * a fixed list of pocket dimensions one at a time after schedulePreload. enqueueRemotePair adds a
 * job to a first-in-first-out queue. tick runs once per call: it first steps the preload queue
 * under a tick cooldown, then moves only the head job one stage forward through advance. The head
 * job leaves the queue when advance returns true, when its player is no longer online, or when
 * advance throws. Both queues and the cooldown are static fields on plain ArrayDeques with no
 * locking.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.RickPortalMod;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class DimPortalWarmup {
	/**
	 * Only the head job advances, so a later job waits until every earlier job has finished.
	 */
	private static final Queue<Job> JOBS = new ArrayDeque<>();
	private static final Queue<ResourceKey<Level>> PRELOAD = new ArrayDeque<>();
	/**
	 * Ticks left before the next preload; set to 40 by schedulePreload and to 30 after each
	 * preload.
	 */
	private static int preloadCooldown;

	private static final class Job {
		final UUID playerId;
		final BlockPos originA;
		final Direction faceA;
		final ResourceKey<Level> destKey;
		/**
		 * Null means stage 0 maps a position from the player's origin; stage 0 then stores
		 * whichever position it used.
		 */
		@Nullable BlockPos approx;
		final boolean evil;
		final boolean announce;
		/**
		 * 0 loads the chunk around approx, 1 readies the pocket, 2 finds a spot and places the
		 * portal; any other value ends the job.
		 */
		int stage;

		Job(UUID playerId, BlockPos originA, Direction faceA, ResourceKey<Level> destKey,
		    @Nullable BlockPos approx, boolean evil, boolean announce, int stage) {
			this.playerId = playerId;
			this.originA = originA;
			this.faceA = faceA;
			this.destKey = destKey;
			this.approx = approx;
			this.evil = evil;
			this.announce = announce;
			this.stage = stage;
		}
	}

	private DimPortalWarmup() {
	}

	/**
	 * The player is kept by UUID and looked up again on each tick, so a job does not hold the
	 * player object across ticks.
	 */
	public static void enqueueRemotePair(ServerPlayer player, ItemStack gun, BlockPos originA, Direction faceA,
			ResourceKey<Level> destKey, @Nullable BlockPos approxOverride, boolean evil, boolean announce) {
		JOBS.add(new Job(player.m_20148_(), originA.m_7949_(), faceA, destKey,
				approxOverride == null ? null : approxOverride.m_7949_(), evil, announce, 0));
		if (announce) {
			player.m_5661_(Component.m_237110_("rickportal.msg.portal_dim_warming",
					DimPortal.label(destKey)), true);
		}
	}

	public static void schedulePreload(MinecraftServer server) {
		// Clearing first keeps repeated calls from queuing the same dimension twice.
		PRELOAD.clear();
		for (String id : new String[] {
				DimPortal.OBBEMEX_BASE_ID, DimPortal.BEDROCK_VOID_ID, DimPortal.MOON_ID,
				DimPortal.FLOWER_FIELDS_ID, DimPortal.THRALL_REALM_ID,
				DimPortal.CITADEL_RICKS_ID, DimPortal.GLITCH_WORLD_ID,
				DimPortal.ARENA_ID, DimPortal.FROOPYLAND_ID,
				DimPortal.GAZORPAZORP_ID, DimPortal.ROY_LOBBY_ID, DimPortal.CRONENBERG_ID }) {
			ResourceKey<Level> key = DimPortal.parse(id);
			// Ids that parse cannot resolve are skipped, so the logged count can be below the
			// twelve listed.
			if (key != null) {
				PRELOAD.add(key);
			}
		}
		// With 12 keys, the first warm happens on the 41st tick call and each later one 31 calls
		// after the previous, so the last one runs on call 41 + 11 × 31 = 382.
		preloadCooldown = 40;
		RickPortalMod.LOGGER.info("Queued {} pocket dims for warm preload", PRELOAD.size());
	}

	public static void tick(MinecraftServer server) {
		if (server == null)
			return;

		// Warm one pocket dimension at a time, spaced out over ticks
		if (!PRELOAD.isEmpty()) {
			if (preloadCooldown > 0) {
				preloadCooldown--;
			} else {
				ResourceKey<Level> key = PRELOAD.poll();
				ServerLevel level = DimPockets.get(server, key);
				if (level != null) {
					try {
						level.m_6325_(0, 0);
						DimPockets.ensureReady(level);
					} catch (Throwable t) {
						RickPortalMod.LOGGER.warn("Warm preload failed for {}", key.m_135782_(), t);
					}
				}
				// The cooldown resets even when the level was null, keeping the spacing fixed.
				preloadCooldown = 30;
			}
		}

		// peek, not poll, keeps the job queued between its stages.
		Job job = JOBS.peek();
		if (job == null)
			return;

		ServerPlayer player = server.m_6846_().m_11259_(job.playerId);
		// An offline player's job is dropped without a message.
		if (player == null) {
			JOBS.poll();
			return;
		}

		try {
			if (advance(player, job)) {
				JOBS.poll();
			}
		} catch (Throwable t) {
			RickPortalMod.LOGGER.error("Remote portal job failed", t);
			JOBS.poll();
			player.m_5661_(Component.m_237115_("rickportal.msg.portal_error"), true);
		}
	}

	// Runs one stage per tick; returns true once the job is finished
	private static boolean advance(ServerPlayer player, Job job) {
		MinecraftServer server = player.f_8924_;
		ServerLevel dest = DimPockets.get(server, job.destKey);
		if (dest == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.dimension_unavailable"), true);
			return true;
		}

		ItemStack gun = PortalGunActions.findGun(player);
		// Without a gun the job ends silently.
		if (gun == null)
			return true;

		switch (job.stage) {
			case 0 -> {
				BlockPos approx = job.approx != null
						? job.approx
						: DimPortal.mapApprox(player.m_284548_(), job.originA, dest);
				job.approx = approx.m_7949_();
				// The shift turns block coordinates into chunk coordinates and rounds down: x =
				// 100 gives 6, and x = -1 gives -1.
				dest.m_6325_(approx.m_123341_() >> 4, approx.m_123343_() >> 4);
				job.stage = 1;
				return false;
			}
			case 1 -> {
				DimPockets.ensureReady(dest);
				job.stage = 2;
				return false;
			}
			case 2 -> {
				// BlockPos.f_121853_ is the fallback only if stage 2 runs without stage 0 having
				// stored a position.
				BlockPos approx = job.approx != null ? job.approx : BlockPos.f_121853_;
				// Pocket dimensions ignore the mapped position and use their saved anchor instead.
				if (dest.m_46472_().equals(DimPortal.OBBEMEX_BASE)) {
					approx = ObbemexBaseData.get(dest).portalAnchor();
				} else if (dest.m_46472_().equals(DimPortal.BEDROCK_VOID)) {
					approx = BedrockVoidData.get(dest).portalAnchor();
				} else if (DimPortal.isIslandPocket(dest.m_46472_())) {
					approx = PocketIslandData.get(dest).portalAnchor();
				}
				dest.m_46745_(approx);
				PortalPlacement.Placement remote = DimPortal.findRemote(dest, approx);
				// When no spot is found, the job ends with a message and nothing is placed.
				if (remote == null) {
					player.m_5661_(Component.m_237115_("rickportal.msg.no_space_target_dim"), true);
					return true;
				}
				dest.m_46745_(remote.origin());
				PortalGunActions.placeRemoteB(player, gun, dest, remote.origin(), remote.facing(), job.evil);
				if (job.announce) {
					player.m_5661_(Component.m_237110_("rickportal.msg.portal_dim_pair",
							DimPortal.label(job.destKey)), true);
				}
				return true;
			}
			default -> {
				return true;
			}
		}
	}
}
