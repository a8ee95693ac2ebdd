/*
 * Levels ground for a hub by passing each column of a circle or a square to prepareColumn.
 * prepareColumn lays the support block from fillDepth below floorY up to floorY, then sets every
 * block up to clearHeight above it to a fixed state, with both ranges clamped to the height bounds
 * the level reports.
 */
package com.obbemex.rickportal.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class HubTerrain {
	private HubTerrain() {
	}

	public static void prepareCircle(ServerLevel level, int cx, int cz, int radius, int floorY,
			int clearHeight, int fillDepth, BlockState fill) {
		int r2 = radius * radius;
		for (int x = -radius; x <= radius; x++) {
			for (int z = -radius; z <= radius; z++) {
				// Adding radius to r2 rounds the edge outward: with radius 3 the limit is 12, so
				// offset (3,1), at squared distance 10, is kept although it exceeds 9.
				if (x * x + z * z <= r2 + radius) {
					prepareColumn(level, cx + x, cz + z, floorY, clearHeight, fillDepth, fill);
				}
			}
		}
	}

	public static void prepareSquare(ServerLevel level, int half, int floorY, int clearHeight,
			int fillDepth, BlockState fill) {
		for (int x = -half; x <= half; x++) {
			for (int z = -half; z <= half; z++) {
				prepareColumn(level, x, z, floorY, clearHeight, fillDepth, fill);
			}
		}
	}

	// Fills the column up to floorY and clears air above it
	public static void prepareColumn(ServerLevel level, int x, int z, int floorY, int clearHeight,
			int fillDepth, BlockState fill) {
		int min = level.m_141937_();
		int max = level.m_151558_() - 1;

		int fillFrom = Math.max(min, floorY - fillDepth);
		BlockState support = fill.m_60795_() ? Blocks.f_50069_.m_49966_() : fill;
		for (int y = fillFrom; y <= floorY; y++) {
			level.m_7731_(new BlockPos(x, y, z), support, 2);
		}

		int clearTo = Math.min(max, floorY + clearHeight);
		for (int y = floorY + 1; y <= clearTo; y++) {
			level.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 2);
		}
	}
}
