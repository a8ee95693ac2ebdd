/*
 * Runs on each portal tick and spawns zombies at the mouth of a portal whose link leads into the
 * Cronenberg dimension while the portal itself sits outside it. On game times divisible by 20, a
 * call may add one zombie 2.4 blocks out from the portal plane's centre along its facing, dropped
 * onto nearby ground. The spawn is skipped once 18 marked breach zombies are already near.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.blockentity.PortalBlockEntity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PortalBreach {
	private static final int SPAWN_INTERVAL = 20;
	private static final int MAX_NEAR = 18;

	private PortalBreach() {
	}

	// Spawns breach zombies out of portals that lead into the Cronenberg dimension
	public static void tick(Level level, PortalBlockEntity be, Direction facing) {
		if (!(level instanceof ServerLevel server) || level.f_46443_) {
			return;
		}
		if (be.getLinkedPos() == null || be.getLinkedDim() == null) {
			return;
		}
		boolean hereCron = DimPortal.isCronenberg(level.m_46472_());
		boolean linkCron = DimPortal.isCronenberg(be.getLinkedDim());
		if (hereCron || !linkCron) {
			return;
		}
		if (level.m_46467_() % SPAWN_INTERVAL != 0L) {
			return;
		}

		BlockPos master = be.getMasterPos();
		Vec3 out = Vec3.m_82528_(facing.m_122436_());
		Vec3 mouth = PortalPlacement.planeCenter(master, facing).m_82549_(out.m_82490_(2.4));
		BlockPos stand = BlockPos.m_274561_(mouth.f_82479_, mouth.f_82480_, mouth.f_82481_);
		// Snap the spawn point onto the first solid ground within 3 blocks below
		for (int dy = 0; dy >= -3; dy--) {
			BlockPos p = stand.m_7918_(0, dy, 0);
			if (!server.m_8055_(p).m_60795_() && server.m_8055_(p.m_7494_()).m_60795_()) {
				mouth = new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 1.01, p.m_123343_() + 0.5);
				break;
			}
		}

		AABB box = new AABB(mouth.f_82479_ - 18, mouth.f_82480_ - 8, mouth.f_82481_ - 18,
				mouth.f_82479_ + 18, mouth.f_82480_ + 10, mouth.f_82481_ + 18);
		int near = 0;
		// Counting stops at MAX_NEAR, so the 18th breach zombie found in the 36 by 18 by 36 box
		// cancels this spawn.
		for (Zombie z : server.m_6443_(Zombie.class, box, BreachZombie::isBreach)) {
			if (++near >= MAX_NEAR) {
				return;
			}
		}

		Zombie zombie = EntityType.f_20501_.m_20615_(server);
		if (zombie == null) {
			return;
		}

		// Yaw is atan2 of negated x and z, turning the zombie outward: facing +z gives 0 degrees
		// and facing +x gives -90.
		float yaw = (float) Math.toDegrees(Math.atan2(-out.f_82479_, out.f_82481_));
		zombie.m_7678_(mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, yaw, 0f);
		UUID owner = be.getOwner();
		BreachZombie.mark(zombie, owner);
		zombie.m_6518_(server, server.m_6436_(BlockPos.m_274446_(mouth)), MobSpawnType.MOB_SUMMONED, null, null);

		// Pushes the zombie outward at 0.55 times the facing unit vector, with a small upward
		// lift.
		zombie.m_20334_(out.f_82479_ * 0.55, 0.12, out.f_82481_ * 0.55);
		zombie.f_19812_ = true;
		zombie.m_21530_();
		server.m_7967_(zombie);
	}
}
