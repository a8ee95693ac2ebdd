/*
 * Tracks which lore entries a player has unlocked, stored as a list of string ids in the player's
 * persistent NBT under ROOT. unlock adds an id once, shows a message with the entry's translated
 * title, then sends the whole list to that player's client; sync can also be called alone to
 * resend it. unlocked reads the list back in stored order with duplicates removed. ORDER gives a
 * fixed sequence of the known ids, with TRAP placed third rather than last.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.network.ClientboundLorePacket;
import com.obbemex.rickportal.network.ModNetworking;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;

public final class CitadelLore {

    public static final String ROOT = "RickPortalLore";
    private static final String KEYS = "Entries";

    public static final String GUN_FIRST = "gun_first";
    public static final String EYE_FIRST = "eye_first";
    public static final String OVERRIDE = "override";
    public static final String EXIT = "exit";
    public static final String SHAHED = "shahed";
    public static final String FINGER_STUN = "finger_stun";
    public static final String GUN_HIJACK = "gun_hijack";
    public static final String BACK_RACK = "back_rack";
    public static final String OVERDRIVE = "overdrive";
    public static final String EYE_HACK = "eye_hack";
    public static final String PALM_LASER = "palm_laser";
    public static final String CURVE_BREAKER = "curve_breaker";
    public static final String OMEGA_MARK = "omega_mark";
    public static final String PORTAL_JAM = "portal_jam";
    public static final String PORTAL_STEP = "portal_step";
    public static final String ENERGY_SHIELD = "energy_shield";
    public static final String DRIFT = "drift";
    public static final String TIME_STOP = "time_stop";
    public static final String THRALL_DIM = "thrall_dim";
    public static final String CITADEL = "citadel";
    public static final String ARENA_WIN = "arena_win";
    public static final String COUNCIL = "council";
    public static final String TRAP = "trap";

    public static final String[] ORDER = {
            GUN_FIRST, EYE_FIRST, TRAP, OVERRIDE, EXIT, SHAHED, FINGER_STUN, GUN_HIJACK,
            BACK_RACK, OVERDRIVE, EYE_HACK, PALM_LASER, CURVE_BREAKER, OMEGA_MARK, PORTAL_JAM,
            PORTAL_STEP, ENERGY_SHIELD, DRIFT, TIME_STOP, THRALL_DIM, CITADEL, ARENA_WIN, COUNCIL
    };

    private CitadelLore() {}

    public static void unlock(ServerPlayer player, String id) {
        // Null or empty ids are ignored, so an empty id is never stored.
        if (player == null || id == null || id.isEmpty()) return;
        CompoundTag data = player.getPersistentData().m_128469_(ROOT);
        // 8 = тип строкового NBT-тега
        ListTag list = data.m_128437_(KEYS, 8);
        // A linear scan for duplicates; an id that is already present returns early, with no
        // message and no sync.
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.m_128778_(i))) return;
        }
        list.add(StringTag.m_129297_(id));
        // The list and root compound are put back explicitly, so the first unlock stores both even
        // when they were created empty on read.
        data.m_128365_(KEYS, list);
        player.getPersistentData().m_128365_(ROOT, data);
        // The message key takes as its argument a title key built from the id, e.g.
        // "rickportal.lore.trap.title" for TRAP.
        player.m_5661_(
                Component.m_237110_("rickportal.msg.lore_unlocked",
                        Component.m_237115_("rickportal.lore." + id + ".title")),
                true);
        sync(player);
    }

    public static void sync(ServerPlayer player) {
        // Goes only to this player, and carries the full unlocked list rather than just the new
        // id.
        ModNetworking.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientboundLorePacket(unlocked(player)));
    }

    public static List<String> unlocked(Player player) {
        // LinkedHashSet keeps first-seen order and drops any repeated ids that reached the stored
        // list.
        Set<String> out = new LinkedHashSet<>();
        CompoundTag data = player.getPersistentData().m_128469_(ROOT);
        ListTag list = data.m_128437_(KEYS, 8);
        for (int i = 0; i < list.size(); i++) {
            out.add(list.m_128778_(i));
        }
        return new ArrayList<>(out);
    }
}
