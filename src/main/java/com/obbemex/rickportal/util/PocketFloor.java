/*
 * Gives the Y of the floor in a pocket dimension, one block below its saved portal anchor. It
 * falls back to 64 when the level is null, is not a pocket type, the anchor lookup throws, or the
 * result falls outside the level's height limits.
 */
package com.obbemex.rickportal.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class PocketFloor {
	private PocketFloor() {
	}

	public static int floorY(ServerLevel level) {
		if (level == null) {
			return 64;
		}
		BlockPos anchor = null;
		try {
			ResourceKey<Level> dim = level.m_46472_();
			if (dim.equals(DimPortal.OBBEMEX_BASE)) {
				anchor = ObbemexBaseData.get(level).portalAnchor();
			} else if (dim.equals(DimPortal.BEDROCK_VOID)) {
				anchor = BedrockVoidData.get(level).portalAnchor();
			} else if (DimPortal.isIslandPocket(dim)) {
				anchor = PocketIslandData.get(level).portalAnchor();
			}
		} catch (Throwable ignored) {
		}
		// Fall back to 64 when the anchor is missing or outside the usable height range
		int y = anchor != null ? anchor.m_123342_() - 1 : 64;
		// If m_141937_ and m_151558_ give -64 and 320, only y from -62 to 312 is kept.
		if (y <= level.m_141937_() + 1 || y > level.m_151558_() - 8) {
			y = 64;
		}
		return y;
	}
}
