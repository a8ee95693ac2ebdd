/*
 * Stores up to eight named waypoints on an item's tag, each as a compound holding a dimension id
 * and block coordinates. Reads go through list, which returns an empty list when the tag or entry
 * is absent. add creates the tag when needed and writes the whole list back on every change.
 */
package com.obbemex.rickportal.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class GunWaypoints {
	public static final String TAG = "Waypoints";
	public static final int MAX = 8;

	private GunWaypoints() {
	}

	// 9 = list tag, 10 = compound tag
	public static ListTag list(ItemStack gun) {
		CompoundTag tag = gun.m_41783_();
		// A missing tag and a Waypoints entry of another type both read as no waypoints, so
		// callers need no null checks.
		if (tag == null || !tag.m_128425_(TAG, 9)) {
			return new ListTag();
		}
		return tag.m_128437_(TAG, 10);
	}

	public static int count(ItemStack gun) {
		return list(gun).size();
	}

	@Nullable
	public static CompoundTag get(ItemStack gun, int index) {
		ListTag list = list(gun);
		if (index < 0 || index >= list.size()) {
			return null;
		}
		return list.m_128728_(index);
	}

	public static boolean add(ItemStack gun, String name, ResourceKey<Level> dim, BlockPos pos) {
		CompoundTag root = gun.m_41784_();
		ListTag list = root.m_128425_(TAG, 9)
				? root.m_128437_(TAG, 10)
				: new ListTag();
		// Once MAX entries exist, add returns false and nothing is appended.
		if (list.size() >= MAX) {
			return false;
		}
		CompoundTag wp = new CompoundTag();
		wp.m_128359_("Name", name);
		wp.m_128359_("Dim", dim.m_135782_().toString());
		wp.m_128405_("X", pos.m_123341_());
		wp.m_128405_("Y", pos.m_123342_());
		wp.m_128405_("Z", pos.m_123343_());
		list.add(wp);
		root.m_128365_(TAG, list);
		return true;
	}

	public static boolean remove(ItemStack gun, int index) {
		CompoundTag root = gun.m_41783_();
		if (root == null || !root.m_128425_(TAG, 9)) {
			return false;
		}
		ListTag list = root.m_128437_(TAG, 10);
		if (index < 0 || index >= list.size()) {
			return false;
		}
		list.remove(index);
		root.m_128365_(TAG, list);
		return true;
	}

	public static String displayName(CompoundTag wp) {
		String name = wp.m_128461_("Name");
		// An unnamed waypoint shows as a dash instead of a blank.
		return name.isEmpty() ? "—" : name;
	}
}
