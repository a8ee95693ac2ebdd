/*
 * Server-side handlers for the portal gun's actions: firing A or B portals, trap hatches, closing
 * portals, dimension targets, waypoints, cosmetic skins and beam effects. Most handlers find a gun
 * in the player's hands and resolve a placement from a block ray. Most placements then go through
 * placePortalLocal, which clears overlapping and stale portals, records the portal in the gun's
 * tag and attempts a link. Portal state lives in the gun stack's tag as three keys per colour
 * (dimension id, packed position, facing name), and closePortalAt, clearOldPortal, closeTracked,
 * tryUnlinkOther and tryLink all read or clear those triples. Cross-dimension pairs open A at once
 * and hand B to DimPortalWarmup, while placeRemoteB opens a B portal directly in a given
 * destination level.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.RickPortalMod;
import com.obbemex.rickportal.block.ModBlocks;
import com.obbemex.rickportal.block.PortalBlock;
import com.obbemex.rickportal.block.PortalBlock.PortalSlot;
import com.obbemex.rickportal.blockentity.PortalBlockEntity;
import com.obbemex.rickportal.item.EvilEyepatchItem;
import com.obbemex.rickportal.item.PortalGunItem;
import com.obbemex.rickportal.sound.ModSounds;
import com.obbemex.rickportal.util.PortalPlacement.Placement;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Shared logic for gun fire, traps, portal cleanup, beams and gun settings. */
public final class PortalGunActions {
	/** Reach used when aiming a portal placement. */
	public static final double PLACE_REACH = 6.0;

	/**
	 * Default distance for framing a portal in open air, and also the cap when the ray hits an
	 * existing portal; e.g. a portal hit 3.2 away gives 3.2, one hit 6.0 away gives 5.5.
	 */
	private static final double AIR_PLACE_DISTANCE = 5.5;
	/**
	 * Longer reach used only when aiming at a portal to close it, four times PLACE_REACH.
	 */
	private static final double AIM_REACH = 24.0;

	private PortalGunActions() {}

	/**
	 * Checks player.m_21205_() first, then player.m_21206_(), so when both stacks are guns the
	 * first one is the stack whose tag is read and written; null means neither holds a
	 * PortalGunItem, and callers then show a need-gun message.
	 */
	@Nullable
	public static ItemStack findGun(Player player) {
		if (isGun(player.m_21205_())) return player.m_21205_();
		if (isGun(player.m_21206_())) return player.m_21206_();
		return null;
	}

	/**
	 * Turns the string stored under dimKey into a level key; returns null when the text does not
	 * parse, and callers treat that as an unusable slot.
	 */
	@Nullable
	private static ResourceKey<net.minecraft.world.level.Level> dimFromTag(CompoundTag tag, String dimKey) {
		ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_(dimKey));
		if (id == null) return null;
		return ResourceKey.m_135785_(Registries.f_256858_, id);
	}

	public static boolean isGun(ItemStack stack) {
		return stack.m_41720_() instanceof PortalGunItem;
	}

	/**
	 * isGun matches any PortalGunItem; this narrows it to guns whose isEvil() is true, which
	 * selects the yellow beam and the evil open messages.
	 */
	public static boolean isEvilGun(ItemStack stack) {
		return stack.m_41720_() instanceof PortalGunItem g && g.isEvil();
	}

	/**
	 * Default aiming ray at PLACE_REACH, used for firing and for the aim of waypoint, base, void
	 * and player portals.
	 */
	public static BlockHitResult ray(Player player) {
		return ray(player, PLACE_REACH);
	}

	/**
	 * Casts from player.m_146892_() along player.m_20154_() scaled to reach, using block outlines
	 * with ClipContext.Fluid.NONE, so fluids are not hit by this ray.
	 */
	public static BlockHitResult ray(Player player, double reach) {
		Vec3 start = player.m_146892_();
		Vec3 end = start.m_82549_(player.m_20154_().m_82490_(reach));
		return player.m_9236_().m_45547_(
				new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
	}

	/** Fire or toggle a portal; failures are logged and reported to the player. */
	public static void firePortal(ServerPlayer player, boolean isB) {
		// Any exception or error thrown by the inner logic, including from other classes it calls,
		// is caught here, so a failed shot is logged with the player's name and shows
		// rickportal.msg.portal_error instead of propagating.
		try {
			firePortalInner(player, isB);
		} catch (Throwable t) {
			RickPortalMod.LOGGER.error("Portal gun fire failed for {}", player.m_36316_().getName(), t);
			player.m_5661_(Component.m_237115_("rickportal.msg.portal_error"), true);
		}
	}

	/**
	 * Checks run in the order jam, gun presence, cooldown, and each failing check returns before
	 * any block changes. A hit on a portal either closes it (same colour) or places over it (other
	 * colour); everything else, including an other-colour portal where canPlace fails, goes
	 * through resolvePlacement.
	 */
	private static void firePortalInner(ServerPlayer player, boolean isB) {
		if (PortalGunJam.blockIfJammed(player)) return;
		ItemStack gun = findGun(player);
		if (gun == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.need_gun"), true);
			return;
		}
		// Returns silently while player.m_36335_().m_41519_ is true for the gun item; each
		// successful path below calls m_41524_ on the same tracker with 16, and the trap uses 28.
		if (player.m_36335_().m_41519_(gun.m_41720_())) return;

		boolean evil = isEvilGun(gun);
		ServerLevel level = player.m_284548_();
		BlockHitResult hit = ray(player);

		// Clicking the same portal colour again closes it.
		if (hit.m_6662_() == HitResult.Type.BLOCK && level.m_8055_(hit.m_82425_()).m_60734_() instanceof PortalBlock pb) {
			// The clicked block may be any cell of a multi-cell portal, so the master position and
			// its facing come from the block entity when one is present; without one the clicked
			// cell and its own facing are used.
			Direction face = level.m_8055_(hit.m_82425_()).m_61143_(PortalBlock.FACING);
			BlockPos master = hit.m_82425_();
			if (level.m_7702_(hit.m_82425_()) instanceof PortalBlockEntity portalBE) {
				master = portalBE.getMasterPos();
				BlockState ms = level.m_8055_(master);
				if (ms.m_60734_() instanceof PortalBlock) face = ms.m_61143_(PortalBlock.FACING);
			}
			// Colour comes from the clicked block's slot; e.g. firing B at a PORTAL_B cell closes
			// that portal, while firing A at it places A on the same master and facing.
			boolean hitIsB = pb.getSlot() == PortalSlot.B;
			if (hitIsB == isB) {
				closePortalAt(level, player, gun, isB, master, face);
				player.m_36335_().m_41524_(gun.m_41720_(), 16);
				player.m_5661_(Component.m_237115_("rickportal.msg.portal_toggle_closed"), true);
				return;
			}
			// Other colour: place over the hit portal.
			if (PortalPlacement.canPlace(level, master, face)) {
				placePortal(level, player, gun, master, face, isB, evil);
				spawnBeam(level, player.m_146892_(), PortalPlacement.centerOf(master, face), isB, evil);
				player.m_36335_().m_41524_(gun.m_41720_(), 16);
				return;
			}
		}

		// Place on face, over existing portal, or frame the air ahead of the player.
		PortalPlacement.Placement placement = resolvePlacement(level, player, hit);

		// A null placement means neither a surface nor an air frame fit; nothing is placed and no
		// cooldown is set.
		if (placement == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.no_space"), true);
			return;
		}

		placePortal(level, player, gun, placement.origin(), placement.facing(), isB, evil);
		spawnBeam(level, player.m_146892_(), PortalPlacement.centerOf(placement.origin(), placement.facing()), isB, evil);
		player.m_36335_().m_41524_(gun.m_41720_(), 16);
		// The lore unlock happens only on this general path, not when closing or placing over an
		// existing portal.
		CitadelLore.unlock(player, "gun_first");
	}

	/**
	 * Open a trap portal under the aimed-at creature (or over lava).
	 * If no A portal exists yet, a return exit is placed beside the shooter first.
	 */
	public static void fireTrap(ServerPlayer player) {
		try {
			// Same catch-all as firePortal, logged under a trap-specific message.
			fireTrapInner(player);
		} catch (Throwable t) {
			RickPortalMod.LOGGER.error("Portal trap failed for {}", player.m_36316_().getName(), t);
			player.m_5661_(Component.m_237115_("rickportal.msg.portal_error"), true);
		}
	}

	/**
	 * The trap always makes the B portal at the target and uses the longer value of 28. An A
	 * portal already recorded in the tag is kept as the exit, even if it lies in another
	 * dimension.
	 */
	private static void fireTrapInner(ServerPlayer player) {
		if (PortalGunJam.blockIfJammed(player)) return;
		ItemStack gun = findGun(player);
		if (gun == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.need_gun"), true);
			return;
		}
		if (player.m_36335_().m_41519_(gun.m_41720_())) return;

		boolean evil = isEvilGun(gun);
		ServerLevel level = player.m_284548_();

		Placement trap = resolveTrapPlacement(level, player);
		if (trap == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.trap_miss"), true);
			return;
		}

		CompoundTag tag = gun.m_41784_();
		// Only PortalAPos is checked; the A exit is placed quietly so the player does not get its
		// open or link messages.
		if (!tag.m_128441_("PortalAPos")) {
			// No A portal yet: put the return exit beside the shooter.
			Placement exit = DimPortal.findBesidePlayer(level, player, 4);
			if (exit == null) {
				player.m_5661_(Component.m_237115_("rickportal.msg.no_space"), true);
				return;
			}
			placePortalLocal(level, player, gun, exit.origin(), exit.facing(), false, evil, true);
		}
		// B goes on the trap placement without quiet, so it sends its own open and link messages,
		// and trap_ok is sent last.
		placePortalLocal(level, player, gun, trap.origin(), trap.facing(), true, evil, false);
		spawnBeam(level, player.m_146892_(), PortalPlacement.centerOf(trap.origin(), trap.facing()), true, evil);
		player.m_36335_().m_41524_(gun.m_41720_(), 28);
		CitadelLore.unlock(player, "trap");
		player.m_5661_(Component.m_237115_("rickportal.msg.trap_ok"), true);
	}

	/** Put an upward-facing portal at the creature's feet so it falls through. */
	@Nullable
	private static Placement resolveTrapPlacement(ServerLevel level, ServerPlayer player) {
		// rayLiving searches 28 blocks, far beyond PLACE_REACH. Players are never trapped, so a
		// player target takes the lava fallback just like a miss.
		LivingEntity target = rayLiving(player, level, 28.0);
		// No creature in sight: fall back to a hatch over lava at the reticle.
		if (target == null || target instanceof Player) {
			BlockHitResult hit = ray(player, 28.0);
			if (hit.m_6662_() == HitResult.Type.BLOCK) {
				BlockPos hitPos = hit.m_82425_();
				BlockState st = level.m_8055_(hitPos);
				if (st.m_60713_(net.minecraft.world.level.block.Blocks.f_49991_)
						|| level.m_6425_(hitPos).m_192917_(net.minecraft.world.level.material.Fluids.f_76195_)
						|| level.m_6425_(hitPos.m_7494_()).m_192917_(net.minecraft.world.level.material.Fluids.f_76195_)) {
					// Climbs from the hit cell while the cell is lava (as a block or as a fluid),
					// stopping once y reaches level.m_151558_() - 4; e.g. lava at y 10 and 11 with
					// a hit at 10 leaves the pad at 12.
					BlockPos above = hitPos;
					while (above.m_123342_() < level.m_151558_() - 4
							&& (level.m_8055_(above).m_60713_(net.minecraft.world.level.block.Blocks.f_49991_)
							|| level.m_6425_(above).m_192917_(net.minecraft.world.level.material.Fluids.f_76195_))) {
						above = above.m_7494_();
					}
					BlockPos pad = above;
					// 2x2 pad under the hatch.
					for (int dx = 0; dx <= 1; dx++) for (int dz = 0; dz <= 1; dz++) {
						// The four cells one below the pad, spanning x and z offsets 0..1, are
						// each overwritten with Blocks.f_50134_ when they pass m_60795_ or
						// m_247087_ or are lava; other cells are left as they are.
						BlockPos p = pad.m_7918_(dx, -1, dz);
						if (level.m_8055_(p).m_60795_()
								|| level.m_8055_(p).m_247087_()
								|| level.m_8055_(p).m_60713_(net.minecraft.world.level.block.Blocks.f_49991_)) {
							level.m_7731_(p, net.minecraft.world.level.block.Blocks.f_50134_.m_49966_(), 3);
						}
					}
					// If canPlace still rejects the pad, null is returned and the blocks already
					// written stay.
					if (PortalPlacement.canPlace(level, pad, Direction.UP)) {
						return new Placement(pad, Direction.UP);
					}
				}
			}
			// Reached for a miss, or a player target whose ray did not end at lava.
			return null;
		}
		// Give the portal a floor below the creature's feet.
		BlockPos feet = target.m_20183_();
		// The cell under the creature's position gets Blocks.f_50069_ only when it passes m_60795_
		// or m_247087_; an existing floor that fails both is kept.
		BlockPos below = feet.m_7495_();
		if (level.m_8055_(below).m_60795_() || level.m_8055_(below).m_247087_()) {
			level.m_7731_(below, net.minecraft.world.level.block.Blocks.f_50069_.m_49966_(), 3);
		}
		// Clear the portal cells around the creature.
		for (BlockPos p : PortalPlacement.cells(feet, Direction.UP)) {
			// Only cells that fail m_247087_ are broken, and portal blocks are skipped so this
			// step never removes an existing portal; overlap with another colour is handled later
			// by placePortalLocal.
			if (!level.m_8055_(p).m_247087_()
					&& !(level.m_8055_(p).m_60734_() instanceof PortalBlock)) {
				level.m_46961_(p, false);
			}
		}
		// If the creature's cells still don't fit, the same lava-hatch search as the fallback
		// above runs on a fresh 28-block ray before giving up with null.
		if (PortalPlacement.canPlace(level, feet, Direction.UP)) {
			return new Placement(feet, Direction.UP);
		}
		BlockHitResult hit = ray(player, 28.0);
		if (hit.m_6662_() == HitResult.Type.BLOCK) {
			BlockPos hitPos = hit.m_82425_();
			BlockState st = level.m_8055_(hitPos);
			// Only open a hatch over lava, at its surface.
			if (st.m_60713_(net.minecraft.world.level.block.Blocks.f_49991_)
					|| level.m_6425_(hitPos).m_192917_(net.minecraft.world.level.material.Fluids.f_76195_)
					|| level.m_6425_(hitPos.m_7494_()).m_192917_(net.minecraft.world.level.material.Fluids.f_76195_)) {
				BlockPos above = hitPos;
				while (above.m_123342_() < level.m_151558_() - 4
						&& (level.m_8055_(above).m_60713_(net.minecraft.world.level.block.Blocks.f_49991_)
						|| level.m_6425_(above).m_192917_(net.minecraft.world.level.material.Fluids.f_76195_))) {
					above = above.m_7494_();
				}
				BlockPos pad = above;
				for (int dx = 0; dx <= 1; dx++) for (int dz = 0; dz <= 1; dz++) {
					BlockPos p = pad.m_7918_(dx, -1, dz);
					if (level.m_8055_(p).m_60795_()
							|| level.m_8055_(p).m_247087_()
							|| level.m_8055_(p).m_60713_(net.minecraft.world.level.block.Blocks.f_49991_)) {
						level.m_7731_(p, net.minecraft.world.level.block.Blocks.f_50134_.m_49966_(), 3);
					}
				}
				if (PortalPlacement.canPlace(level, pad, Direction.UP)) {
					return new Placement(pad, Direction.UP);
				}
			}
		}
		return null;
	}

	/**
	 * Finds the living entity whose box the look ray enters first. Candidates are gathered by
	 * sweeping the player's box along the look vector and growing it by 1.2; each candidate box,
	 * grown by 0.35, is then clipped against the eye-to-end segment. The shooter and entities
	 * failing m_6084_ are excluded. The smallest m_82557_ value from the eye wins, e.g. a creature
	 * entered at 3 blocks beats one entered at 5; null when none intersect.
	 */
	@Nullable
	private static LivingEntity rayLiving(ServerPlayer player, ServerLevel level, double range) {
		Vec3 eye = player.m_146892_();
		Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));
		net.minecraft.world.phys.AABB search = player.m_20191_().m_82369_(player.m_20154_().m_82490_(range)).m_82400_(1.2);
		LivingEntity best = null;
		double bestD = Double.MAX_VALUE;
		for (LivingEntity cand : level.m_6443_(LivingEntity.class, search,
				e -> e != player && e.m_6084_())) {
			Optional<Vec3> clip = cand.m_20191_().m_82400_(0.35).m_82371_(eye, end);
			if (clip.isEmpty()) continue;
			double d = eye.m_82557_(clip.get());
			if (d < bestD) {
				bestD = d;
				best = cand;
			}
		}
		return best;
	}

	/**
	 * The gun takes priority: only when no gun is held is entry 3 of player.m_150109_().f_35975_
	 * checked for an EvilEyepatchItem, so one call changes at most one item's skin.
	 */
	public static void cycleSkin(ServerPlayer player) {
		ItemStack gun = findGun(player);
		if (gun != null) {
			String next = CosmeticSkins.cycle(gun, CosmeticSkins.GUN_SKINS);
			player.m_5661_(Component.m_237110_("rickportal.msg.skin_set", CosmeticSkins.label(next)), true);
			return;
		}
		ItemStack eye = player.m_150109_().f_35975_.get(3);
		if (eye.m_41720_() instanceof EvilEyepatchItem) {
			String next = CosmeticSkins.cycle(eye, CosmeticSkins.EYE_SKINS);
			player.m_5661_(Component.m_237110_("rickportal.msg.skin_set", CosmeticSkins.label(next)), true);
			return;
		}
		player.m_5661_(Component.m_237115_("rickportal.msg.need_gun_or_eye"), true);
	}

	/** Close the portal the player is looking at (by colour and position). */
	private static void closeLooking(ServerLevel level, Player player, ItemStack gun, BlockPos hitPos) {
		Block hit = level.m_8055_(hitPos).m_60734_();
		if (hit instanceof PortalBlock pb) {
			boolean isB = pb.getSlot() == PortalSlot.B;
			Direction face = level.m_8055_(hitPos).m_61143_(PortalBlock.FACING);
			BlockPos master = hitPos;
			if (level.m_7702_(hitPos) instanceof PortalBlockEntity portalBE) {
				master = portalBE.getMasterPos();
				BlockState ms = level.m_8055_(master);
				if (ms.m_60734_() instanceof PortalBlock) face = ms.m_61143_(PortalBlock.FACING);
			}
			closePortalAt(level, player, gun, isB, master, face);
		}
	}

	/** Close the aimed-at portal and/or the tracked portals of one or both colours. */
	public static void closeLookingOrSlot(ServerPlayer player, int mode) {
		// A mode outside 0 to 3 passes the jam and gun checks and then changes nothing. Mode 0
		// with a portal in view closes only that portal; mode 3 closes it and then both slots.
		if (PortalGunJam.blockIfJammed(player)) return;
		ItemStack gun = findGun(player);
		if (gun == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.need_gun_short"), true);
			return;
		}
		ServerLevel level = player.m_284548_();
		BlockHitResult hit = ray(player, AIM_REACH);
		// Modes: 0 = aimed portal, else both slots; 1 = A slot; 2 = B slot; 3 = aimed portal plus both slots.
		if ((mode == 0 || mode == 3) && hit.m_6662_() == HitResult.Type.BLOCK
				&& level.m_8055_(hit.m_82425_()).m_60734_() instanceof PortalBlock) {
			closeLooking(level, player, gun, hit.m_82425_());
			if (mode == 0) return;
		}
		// Tracked closing works from the gun's own tag, so it reaches portals far away or in other
		// dimensions, unlike the aimed close.
		CompoundTag tag = gun.m_41784_();
		if (mode == 1 || mode == 3) closeTracked(level, player, gun, tag, false);
		if (mode == 2 || mode == 3) closeTracked(level, player, gun, tag, true);
		if (mode == 0) {
			// Nothing in view: reset both slots.
			closeTracked(level, player, gun, tag, false);
			closeTracked(level, player, gun, tag, true);
			player.m_5661_(Component.m_237115_("rickportal.msg.portals_reset"), true);
		} else if (mode == 3) {
			player.m_5661_(Component.m_237115_("rickportal.msg.portals_reset"), true);
		}
	}

	/**
	 * Closes the portal recorded for one colour. If the stored dimension does not resolve to a
	 * server level, the three keys are dropped without touching any blocks. Otherwise the stored
	 * face (NORTH when it does not parse) is replaced by the live block's facing when a
	 * PortalBlock sits at the master.
	 */
	private static void closeTracked(ServerLevel level, Player player, ItemStack gun, CompoundTag tag, boolean isB) {
		String dimKey = isB ? "PortalBDim" : "PortalADim";
		String posKey = isB ? "PortalBPos" : "PortalAPos";
		String faceKey = isB ? "PortalBFace" : "PortalAFace";
		if (!tag.m_128441_(posKey) || !tag.m_128441_(faceKey) || !tag.m_128441_(dimKey)) return;
		ResourceKey<net.minecraft.world.level.Level> dim = dimFromTag(tag, dimKey);
		ServerLevel target = dim == null ? null : level.m_7654_().m_129880_(dim);
		if (target == null) {
			tag.m_128473_(dimKey);
			tag.m_128473_(posKey);
			tag.m_128473_(faceKey);
			return;
		}
		BlockPos master = BlockPos.m_122022_(tag.m_128454_(posKey));
		Direction face = Direction.m_122402_(tag.m_128461_(faceKey));
		if (face == null) face = Direction.NORTH;
		BlockState st = target.m_8055_(master);
		if (st.m_60734_() instanceof PortalBlock) face = st.m_61143_(PortalBlock.FACING);
		closePortalAt(target, player, gun, isB, master, face);
	}

	/**
	 * Three outcomes: a hit on a portal frames an air placement at min(5.5, hit distance); a hit
	 * on another block tries a surface placement on the hit face; a miss, or a surface that
	 * canPlace rejects, falls back to an air placement. Null can only come from
	 * PortalPlacement.airPlacement.
	 */
	@Nullable
	public static Placement resolvePlacement(ServerLevel level, Player player, BlockHitResult hit) {
		if (hit.m_6662_() == HitResult.Type.BLOCK) {
			BlockPos hitPos = hit.m_82425_();
			double hitDistance = player.m_146892_().m_82554_(hit.m_82450_());
			if (level.m_8055_(hitPos).m_60734_() instanceof PortalBlock) {
				return PortalPlacement.airPlacement(player,
						Math.min(AIR_PLACE_DISTANCE, hitDistance), PLACE_REACH);
			}

			Direction outward = hit.m_82434_();
			// The hit point is moved 0.08 along the face's outward direction, so snapOrigin gets a
			// point just off the surface on the anchor cell's side.
			Vec3 aim = hit.m_82450_().m_82549_(Vec3.m_82528_(outward.m_122436_()).m_82490_(0.08));
			BlockPos anchor = hitPos.m_121945_(outward);
			BlockPos origin = PortalPlacement.snapOrigin(anchor, outward, aim, player);
			if (PortalPlacement.canPlace(level, origin, outward)) {
				return new Placement(origin, outward);
			}
			// The air fallback sits just short of the wall: e.g. a hit 4.0 away gives 3.65, while
			// a hit 1.0 away is raised to the 1.5 minimum.
			return PortalPlacement.airPlacement(player,
					Math.max(1.5, hitDistance - 0.35), PLACE_REACH);
		}

		return PortalPlacement.airPlacement(player, AIR_PLACE_DISTANCE, PLACE_REACH);
	}

	/** Place a portal, or a linked pair when the gun targets another dimension. */
	public static void placePortal(ServerLevel level, Player player, ItemStack stack,
			BlockPos origin, Direction face, boolean isB) {
		// Derives the evil flag from the stack itself.
		placePortal(level, player, stack, origin, face, isB, isEvilGun(stack));
	}

	public static void placePortal(ServerLevel level, Player player, ItemStack stack,
			BlockPos origin, Direction face, boolean isB, boolean evil) {
		// When TAG_TARGET names another dimension, isB is ignored: A is always opened here and B
		// is queued for the target, and a player that is not a ServerPlayer gets nothing placed on
		// that path. A target that fails to parse or equals the current dimension falls through to
		// a normal local placement.
		CompoundTag tag = stack.m_41784_();
		// A dimension target opens A here and B in the target dimension.
		if (tag.m_128441_(DimPortal.TAG_TARGET)) {
			ResourceKey<net.minecraft.world.level.Level> targetKey =
					DimPortal.parse(tag.m_128461_(DimPortal.TAG_TARGET));
			if (targetKey != null && !targetKey.equals(level.m_46472_())) {
				if (player instanceof ServerPlayer sp) {
					placeLinkedDimPair(sp, stack, level, origin, face, targetKey, null, true);
				}
				return;
			}
		}
		placePortalLocal(level, player, stack, origin, face, isB, evil);
	}

	/** A→here + warmup-open B→target at an approx-mapped anchor. */
	private static boolean placeLinkedDimPair(ServerPlayer player, ItemStack stack, ServerLevel here,
			BlockPos originA, Direction faceA,
			ResourceKey<net.minecraft.world.level.Level> destKey,
			@Nullable BlockPos approxOverride, boolean announce) {
		// Returns false with nothing placed when DimPockets has no level for destKey. On success
		// it returns true as soon as A is placed and B is queued, before B exists.
		ServerLevel dest = DimPockets.get(player.f_8924_, destKey);
		if (dest == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.dimension_unavailable"), true);
			return false;
		}
		boolean evil = isEvilGun(stack);
		placePortalLocal(here, player, stack, originA, faceA, false, evil, true);
		// approxOverride, such as a waypoint's coordinates, takes precedence over
		// DimPortal.mapApprox.
		BlockPos approx = approxOverride != null ? approxOverride : DimPortal.mapApprox(here, originA, dest);
		DimPortalWarmup.enqueueRemotePair(player, stack, originA, faceA, destKey, approx, evil, announce);
		return true;
	}

	/** Open B in the destination level and link it to A. */
	public static void placeRemoteB(ServerPlayer player, ItemStack stack, ServerLevel dest,
			BlockPos origin, Direction face, boolean evil) {
		// After the normal placement the block at origin is checked; if it is not a PortalBlock,
		// the portal is placed again directly through PortalPlacement, the B keys are rewritten,
		// and linking is retried from the player's current level.
		placePortalLocal(dest, player, stack, origin, face, true, evil, true);
		if (!(dest.m_8055_(origin).m_60734_() instanceof PortalBlock)) {
			PortalPlacement.placePortal(dest, player, origin, face, true, player.m_20148_(), evil);
			stack.m_41784_().m_128359_("PortalBDim", dest.m_46472_().m_135782_().toString());
			stack.m_41784_().m_128356_("PortalBPos", origin.m_121878_());
			stack.m_41784_().m_128359_("PortalBFace", face.m_7912_());
			tryLink(player.m_284548_(), stack, player, true);
		}
	}

	private static void placePortalLocal(ServerLevel level, Player player, ItemStack stack,
			BlockPos origin, Direction face, boolean isB, boolean evil) {
		// Overload without quiet, for callers that want the open and link messages.
		placePortalLocal(level, player, stack, origin, face, isB, evil, false);
	}

	private static void placePortalLocal(ServerLevel level, Player player, ItemStack stack,
			BlockPos origin, Direction face, boolean isB, boolean evil, boolean quiet) {
		// Steps run in a fixed order: close at most one overlapping other-colour portal, remove
		// this colour's previous portal, place the new one, then rewrite the keys and link. The
		// previous portal must be removed before the keys are overwritten, because clearOldPortal
		// finds it only through those keys.
		CompoundTag tag = stack.m_41784_();
		// Close an other-colour portal occupying the new cells.
		for (BlockPos p : PortalPlacement.cells(origin, face)) {
			BlockState st = level.m_8055_(p);
			Block block = st.m_60734_();
			if (!(block instanceof PortalBlock pb)) continue;
			boolean otherB = pb.getSlot() == PortalSlot.B;
			// Only the first other-colour cell found is handled before the loop stops; cells of
			// the same colour are left to clearOldPortal.
			if (otherB != isB) {
				Direction oface = st.m_61143_(PortalBlock.FACING);
				BlockPos master = p;
				BlockEntity be = level.m_7702_(p);
				if (be instanceof PortalBlockEntity portalBE) {
					master = portalBE.getMasterPos();
					BlockState ms = level.m_8055_(master);
					if (ms.m_60734_() instanceof PortalBlock) oface = ms.m_61143_(PortalBlock.FACING);
				}
				closePortalAt(level, player, stack, otherB, master, oface);
				break;
			}
		}

		// Same-slot replace: remove this colour's previous portal.
		clearOldPortal(level.m_7654_(), tag, isB);

		// The placement receives the player's UUID and the evil flag; the keys are written
		// afterwards, recording this level's id, the packed origin and the face name.
		PortalPlacement.placePortal(level, player, origin, face, isB, player.m_20148_(), evil);
		tag.m_128359_(isB ? "PortalBDim" : "PortalADim", level.m_46472_().m_135782_().toString());
		tag.m_128356_(isB ? "PortalBPos" : "PortalAPos", origin.m_121878_());
		tag.m_128359_(isB ? "PortalBFace" : "PortalAFace", face.m_7912_());
		// tryLink links only when both colours are recorded and present; quiet suppresses its
		// messages as well as the open message below.
		tryLink(level, stack, player, quiet);

		// Sounds play even when quiet; B uses pitch 0.85 and A uses 1.25.
		level.m_5594_(null, origin, ModSounds.PORTAL_OPEN.get(), SoundSource.PLAYERS,
				0.7F, isB ? 0.85F : 1.25F);
		level.m_5594_(null, origin, ModSounds.GUN_FIRE.get(), SoundSource.PLAYERS, 0.45F, 1.1F);
		if (quiet) return;
		String key;
		if (evil) {
			key = isB ? "rickportal.msg.portal_open_evil_b" : "rickportal.msg.portal_open_evil_a";
		} else {
			key = isB ? "rickportal.msg.portal_open_b" : "rickportal.msg.portal_open_a";
		}
		player.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.ITALIC), true);
	}

	/** Close a portal and clear its tracked slot when the position matches. */
	public static void closePortalAt(ServerLevel level, Player player, ItemStack stack,
			boolean isB, BlockPos master, Direction face) {
		// The block expected for isB, PORTAL_B or PORTAL_A, is passed to
		// PortalPlacement.removePortal together with master and face.
		CompoundTag tag = stack.m_41784_();
		Block expected = isB ? ModBlocks.PORTAL_B.get() : ModBlocks.PORTAL_A.get();
		PortalPlacement.removePortal(level, master, face, expected);
		String dimKey = isB ? "PortalBDim" : "PortalADim";
		String posKey = isB ? "PortalBPos" : "PortalAPos";
		String faceKey = isB ? "PortalBFace" : "PortalAFace";
		// The slot is cleared only when the stored packed position equals master; e.g. closing an
		// A portal elsewhere than the recorded A origin leaves the recorded A keys untouched.
		if (tag.m_128441_(posKey) && tag.m_128454_(posKey) == master.m_121878_()) {
			tag.m_128473_(dimKey);
			tag.m_128473_(posKey);
			tag.m_128473_(faceKey);
		}
		// The other colour's recorded portal loses its link whether or not the slot was cleared
		// above.
		tryUnlinkOther(level, tag, !isB);
		level.m_5594_(null, master, ModSounds.PORTAL_CLOSE.get(), SoundSource.PLAYERS,
				0.75F, 1.25F);
		String key = isB ? "rickportal.msg.portal_closed_b" : "rickportal.msg.portal_closed_a";
		player.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.ITALIC), true);
	}

	/** Break a surviving colour's link when its partner closes. */
	private static void tryUnlinkOther(ServerLevel level, CompoundTag tag, boolean otherIsB) {
		// Walks the other colour's recorded cells in its stored dimension and calls setLink(null,
		// null) on each PortalBlockEntity. Missing keys or an unresolvable dimension make it a
		// no-op, and a face that does not parse falls back to NORTH.
		String posKey = otherIsB ? "PortalBPos" : "PortalAPos";
		String faceKey = otherIsB ? "PortalBFace" : "PortalAFace";
		String dimKey = otherIsB ? "PortalBDim" : "PortalADim";
		if (!tag.m_128441_(posKey) || !tag.m_128441_(faceKey) || !tag.m_128441_(dimKey)) return;
		ResourceKey<net.minecraft.world.level.Level> dim = dimFromTag(tag, dimKey);
		ServerLevel target = dim == null ? null : level.m_7654_().m_129880_(dim);
		if (target == null) return;
		BlockPos origin = BlockPos.m_122022_(tag.m_128454_(posKey));
		Direction face = Direction.m_122402_(tag.m_128461_(faceKey));
		if (face == null) face = Direction.NORTH;
		for (BlockPos p : PortalPlacement.cells(origin, face)) {
			BlockEntity be = target.m_7702_(p);
			if (be instanceof PortalBlockEntity portalBE) portalBE.setLink(null, null);
		}
	}

	/**
	 * Removes one colour's previous portal using only the tag and leaves the keys in place,
	 * because placePortalLocal overwrites them right after this call.
	 */
	private static void clearOldPortal(net.minecraft.server.MinecraftServer server, CompoundTag tag, boolean isB) {
		String dimKey = isB ? "PortalBDim" : "PortalADim";
		String posKey = isB ? "PortalBPos" : "PortalAPos";
		String faceKey = isB ? "PortalBFace" : "PortalAFace";
		if (!tag.m_128441_(posKey) || !tag.m_128441_(dimKey) || !tag.m_128441_(faceKey)) return;
		ResourceKey<net.minecraft.world.level.Level> dim = dimFromTag(tag, dimKey);
		ServerLevel target = dim == null ? null : server.m_129880_(dim);
		if (target == null) return;
		BlockPos old = BlockPos.m_122022_(tag.m_128454_(posKey));
		Direction face = Direction.m_122402_(tag.m_128461_(faceKey));
		if (face == null) face = Direction.NORTH;
		// Prefer the facing of the portal actually in the world.
		BlockState st = target.m_8055_(old);
		if (st.m_60734_() instanceof PortalBlock) face = st.m_61143_(PortalBlock.FACING);
		Block expected = isB ? ModBlocks.PORTAL_B.get() : ModBlocks.PORTAL_A.get();
		PortalPlacement.removePortal(target, old, face, expected);
	}

	// ---- Dimension target and waypoints -----------------------

	/** Advance the gun to its next dimension target. */
	public static void cycleDimTarget(ServerPlayer player) {
		ItemStack gun = findGun(player);
		if (gun == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.need_gun"), true);
			return;
		}
		CompoundTag tag = gun.m_41784_();
		// With no target stored the gun counts as DimPortal.LOCAL. The next target is turned into
		// an index, so cycling and direct selection share setDimTarget's write and message.
		String cur = tag.m_128441_(DimPortal.TAG_TARGET) ? tag.m_128461_(DimPortal.TAG_TARGET) : DimPortal.LOCAL;
		setDimTarget(player, DimPortal.indexOf(DimPortal.cycleTarget(cur)));
	}

	/** Set the gun's dimension target by {@code index}; "local" clears it. */
	public static void setDimTarget(ServerPlayer player, int index) {
		ItemStack gun = findGun(player);
		if (gun == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.need_gun"), true);
			return;
		}
		// Whatever DimPortal.targetAt returns for index is written; LOCAL removes the key, so
		// placePortal treats the gun as same-dimension.
		String next = DimPortal.targetAt(index);
		CompoundTag tag = gun.m_41784_();
		if (DimPortal.LOCAL.equals(next)) tag.m_128473_(DimPortal.TAG_TARGET);
		else tag.m_128359_(DimPortal.TAG_TARGET, next);
		player.m_5661_(Component.m_237110_("rickportal.msg.dim_cycled", DimPortal.label(next)), true);
	}

	/** Save the block the player stands on as a waypoint (at most 8). */
	public static void saveWaypoint(ServerPlayer player) {
		ItemStack gun = findGun(player);
		if (gun == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.need_gun"), true);
			return;
		}
		// Fullness is checked here and again through add's result, so a refused add also reports
		// waypoint_full.
		if (GunWaypoints.count(gun) >= GunWaypoints.MAX) {
			player.m_5661_(Component.m_237110_("rickportal.msg.waypoint_full", GunWaypoints.MAX), true);
			return;
		}
		BlockPos pos = player.m_20183_();
		// The automatic name numbers from the current count: with 3 saved the new one gets 4.
		// After a deletion a number can repeat an existing name.
		String name = Component.m_237110_("rickportal.waypoint.auto_name",
				GunWaypoints.count(gun) + 1).getString();
		if (!GunWaypoints.add(gun, name, player.m_9236_().m_46472_(), pos)) {
			player.m_5661_(Component.m_237110_("rickportal.msg.waypoint_full", GunWaypoints.MAX), true);
			return;
		}
		player.m_5661_(Component.m_237110_("rickportal.msg.waypoint_saved", name,
				pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), true);
	}

	public static void deleteWaypoint(ServerPlayer player, int index) {
		ItemStack gun = findGun(player);
		if (gun == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.need_gun"), true);
			return;
		}
		CompoundTag wp = GunWaypoints.get(gun, index);
		if (wp == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.waypoint_missing"), true);
			return;
		}
		// The display name is read before removal so the message can still show it.
		String name = GunWaypoints.displayName(wp);
		GunWaypoints.remove(gun, index);
		player.m_5661_(Component.m_237110_("rickportal.msg.waypoint_deleted", name), true);
	}

	/** Set B to a saved waypoint and open the cross-dim pair at your aim. */
	public static void openWaypointAsB(ServerPlayer player, int index) {
		if (PortalGunJam.blockIfJammed(player)) return;
		ItemStack gun = findGun(player);
		if (gun == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.need_gun"), true);
			return;
		}
		CompoundTag wp = GunWaypoints.get(gun, index);
		if (wp == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.waypoint_missing"), true);
			return;
		}
		// The waypoint's Dim string must parse. TAG_TARGET is set to it before the placement is
		// tried, so the gun's target stays changed even when no space is found or the pair fails.
		ResourceKey<net.minecraft.world.level.Level> dim = DimPortal.parse(wp.m_128461_("Dim"));
		if (dim == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.dimension_unavailable"), true);
			return;
		}
		gun.m_41784_().m_128359_(DimPortal.TAG_TARGET, dim.m_135782_().toString());
		ServerLevel here = player.m_284548_();
		Placement aim = resolvePlacement(here, player, ray(player));
		if (aim == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.no_space"), true);
			return;
		}
		// The waypoint's X, Y and Z become approxOverride in place of the mapped anchor; announce
		// is false, so only waypoint_opened is shown on success.
		BlockPos approx = new BlockPos(wp.m_128451_("X"), wp.m_128451_("Y"), wp.m_128451_("Z"));
		if (placeLinkedDimPair(player, gun, here, aim.origin(), aim.facing(), dim, approx, false)) {
			player.m_5661_(Component.m_237110_("rickportal.msg.waypoint_opened",
					GunWaypoints.displayName(wp), DimPortal.label(dim)), true);
		}
	}

	/** Open a linked pair to the home base dimension. */
	public static void openBase(ServerPlayer player) {
		if (PortalGunJam.blockIfJammed(player)) return;
		ItemStack gun = findGun(player);
		if (gun == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.need_gun"), true);
			return;
		}
		// The target is written before the same-dimension check, so the gun keeps targeting the
		// base even when the call stops early.
		gun.m_41784_().m_128359_(DimPortal.TAG_TARGET, DimPortal.OBBEMEX_BASE_ID);
		ServerLevel here = player.m_284548_();
		if (here.m_46472_().equals(DimPortal.OBBEMEX_BASE)) {
			player.m_5661_(Component.m_237115_("rickportal.msg.already_in_target"), true);
			return;
		}
		Placement aim = resolvePlacement(here, player, ray(player));
		if (aim == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.no_space"), true);
			return;
		}
		// Checking DimPockets here means an unavailable base fails before A is placed.
		ServerLevel dest = DimPockets.get(player.f_8924_, DimPortal.OBBEMEX_BASE);
		if (dest == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.dimension_unavailable"), true);
			return;
		}
		if (placeLinkedDimPair(player, gun, here, aim.origin(), aim.facing(),
				DimPortal.OBBEMEX_BASE, null, false)) {
			player.m_5661_(Component.m_237115_("rickportal.msg.base_opened"), true);
		}
	}

	/** Open a linked pair to the bedrock void dimension. */
	public static void openVoid(ServerPlayer player) {
		if (PortalGunJam.blockIfJammed(player)) return;
		ItemStack gun = findGun(player);
		if (gun == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.need_gun"), true);
			return;
		}
		// As in openBase, the target is written before the same-dimension check.
		gun.m_41784_().m_128359_(DimPortal.TAG_TARGET, DimPortal.BEDROCK_VOID_ID);
		ServerLevel here = player.m_284548_();
		if (here.m_46472_().equals(DimPortal.BEDROCK_VOID)) {
			player.m_5661_(Component.m_237115_("rickportal.msg.already_in_target"), true);
			return;
		}
		Placement aim = resolvePlacement(here, player, ray(player));
		if (aim == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.no_space"), true);
			return;
		}
		// Checking DimPockets here means an unavailable void fails before A is placed.
		ServerLevel dest = DimPockets.get(player.f_8924_, DimPortal.BEDROCK_VOID);
		if (dest == null) {
			player.m_5661_(Component.m_237115_("rickportal.msg.dimension_unavailable"), true);
			return;
		}
		if (placeLinkedDimPair(player, gun, here, aim.origin(), aim.facing(),
				DimPortal.BEDROCK_VOID, null, false)) {
			player.m_5661_(Component.m_237115_("rickportal.msg.void_opened"), true);
		}
	}

	/**
	 * Open a linked pair from the shooter's aim to beside {@code targetId}'s player.
	 * Targeting yourself (or nobody) fails with a message.
	 */
	public static void openToPlayer(ServerPlayer shooter, java.util.UUID targetId) {
		if (PortalGunJam.blockIfJammed(shooter)) return;
		ItemStack gun = findGun(shooter);
		if (gun == null) {
			shooter.m_5661_(Component.m_237115_("rickportal.msg.need_gun"), true);
			return;
		}
		// A null id is treated like targeting oneself and shares its message.
		if (targetId == null || targetId.equals(shooter.m_20148_())) {
			shooter.m_5661_(Component.m_237115_("rickportal.msg.player_portal_self"), true);
			return;
		}
		net.minecraft.server.MinecraftServer server = shooter.f_8924_;
		ServerPlayer target = server.m_6846_().m_11259_(targetId);
		if (target == null || !target.m_6084_()) {
			shooter.m_5661_(Component.m_237115_("rickportal.msg.player_portal_offline"), true);
			return;
		}
		ServerLevel here = shooter.m_284548_();
		Placement aim = resolvePlacement(here, shooter, ray(shooter));
		if (aim == null) {
			shooter.m_5661_(Component.m_237115_("rickportal.msg.no_space"), true);
			return;
		}
		// Load the target's chunk and find room beside them.
		ServerLevel dest = target.m_284548_();
		// Requests the target's chunk before findBesidePlayer searches it, passing 5 where
		// fireTrapInner passes 4.
		dest.m_46745_(target.m_20183_());
		Placement near = DimPortal.findBesidePlayer(dest, target, 5);
		if (near == null) {
			shooter.m_5661_(Component.m_237110_("rickportal.msg.player_portal_no_space", target.m_7755_()), true);
			return;
		}
		boolean evil = isEvilGun(gun);
		// TAG_TARGET is removed so later shots from this gun are local. A goes at the shooter's
		// aim and B beside the target, both quiet, and the second placement's tryLink links them
		// across levels.
		gun.m_41784_().m_128473_(DimPortal.TAG_TARGET);
		placePortalLocal(here, shooter, gun, aim.origin(), aim.facing(), false, evil, true);
		placePortalLocal(dest, shooter, gun, near.origin(), near.facing(), true, evil, true);
		shooter.m_5661_(Component.m_237110_("rickportal.msg.player_portal_ok", target.m_7755_()), true);
	}

	/** Link A and B portals once both are placed. */
	private static void tryLink(ServerLevel level, ItemStack stack, Player player) {
		// Non-quiet overload that reports link results and failures.
		tryLink(level, stack, player, false);
	}

	/**
	 * Links only when all six keys exist, both dimensions resolve through DimPockets and both
	 * faces parse. The stored origins must still hold a PortalBlock after their chunks are
	 * requested. Missing levels or blocks report a message unless quiet, other gaps return
	 * silently, and success messages tell a same-level link (citadel_link) from a cross-dimension
	 * one.
	 */
	private static void tryLink(ServerLevel level, ItemStack stack, Player player, boolean quiet) {
		CompoundTag tag = stack.m_41784_();
		if (!tag.m_128441_("PortalAPos") || !tag.m_128441_("PortalBPos")) return;
		if (!tag.m_128441_("PortalAFace") || !tag.m_128441_("PortalBFace")) return;
		if (!tag.m_128441_("PortalADim") || !tag.m_128441_("PortalBDim")) return;

		ResourceKey<net.minecraft.world.level.Level> dimA = dimFromTag(tag, "PortalADim");
		ResourceKey<net.minecraft.world.level.Level> dimB = dimFromTag(tag, "PortalBDim");
		if (dimA == null || dimB == null) return;
		ServerLevel levelA = DimPockets.get(level.m_7654_(), dimA);
		ServerLevel levelB = DimPockets.get(level.m_7654_(), dimB);
		if (levelA == null || levelB == null) {
			if (!quiet) player.m_5661_(Component.m_237115_("rickportal.msg.dimension_unavailable"), true);
			return;
		}

		BlockPos a = BlockPos.m_122022_(tag.m_128454_("PortalAPos"));
		BlockPos b = BlockPos.m_122022_(tag.m_128454_("PortalBPos"));
		Direction fa = Direction.m_122402_(tag.m_128461_("PortalAFace"));
		Direction fb = Direction.m_122402_(tag.m_128461_("PortalBFace"));
		if (fa == null || fb == null) return;

		levelA.m_46745_(a);
		levelB.m_46745_(b);
		if (!(levelA.m_8055_(a).m_60734_() instanceof PortalBlock)) {
			if (!quiet) player.m_5661_(Component.m_237115_("rickportal.msg.link_missing_a"), true);
			return;
		}
		if (!(levelB.m_8055_(b).m_60734_() instanceof PortalBlock)) {
			if (!quiet) player.m_5661_(Component.m_237115_("rickportal.msg.link_missing_b"), true);
			return;
		}

		PortalPlacement.linkPair(levelA, a, fa, dimA, levelB, b, fb, dimB, player.m_20148_());
		if (quiet) return;
		Component msg = dimA.equals(dimB)
				? Component.m_237115_("rickportal.msg.citadel_link")
				: Component.m_237110_("rickportal.msg.dim_link",
					DimPortal.label(dimA), DimPortal.label(dimB));
		player.m_5661_(msg, true);
	}

	/** Visible portal beam when the gun fires (own colour when evil). */
	public static void spawnBeam(ServerLevel level, Vec3 from, Vec3 to, boolean isB) {
		// Overload for the non-evil beam, always green.
		spawnBeam(level, from, to, isB, false);
	}

	public static void spawnBeam(ServerLevel level, Vec3 from, Vec3 to, boolean isB, boolean evil) {
		// Colour is Vfx.YELLOW for evil guns and Vfx.GREEN otherwise; B beams are wider (0.12
		// against 0.1), and each beam ends in a burst at the target point.
		int color = evil ? Vfx.YELLOW : Vfx.GREEN;
		float width = isB ? 0.12F : 0.1F;
		Vfx.beam(level, from, to, color, width, 10);
		Vfx.burst(level, to, 0.7F, color, 8);
	}
}
