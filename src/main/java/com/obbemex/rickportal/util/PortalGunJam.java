package com.obbemex.rickportal.util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * PORTAL GUN JAM — one player can silence another player's portal gun.
 * Jammed players are told "gun jammed" by {@link #blockIfJammed} until the jam is cleared.
 * Stored on the victim's persistent data; the list of who each caster jammed is on the caster
 * so bulk-clear works.
 */
public final class PortalGunJam {
    private PortalGunJam() {}

    public static final String TAG_JAMMED = "RickPortalGunJammed";
    public static final String TAG_BY = "RickPortalGunJammedBy";
    public static final String TAG_LIST = "RickPortalJamVictims"; // on the caster: UUIDs they jammed

    /**
     * A null player counts as not jammed.
     */
    public static boolean isJammed(Player player) {
        return player != null && player.getPersistentData().m_128471_(TAG_JAMMED);
    }

    /** If jammed, tell the player (action bar) and return true so the caller can abort. */
    public static boolean blockIfJammed(ServerPlayer player) {
        if (!isJammed(player)) return false;
        player.m_5661_(Component.m_237115_("rickportal.msg.gun_jammed"), true);
        return true;
    }

    /** Jam {@code victim} on behalf of {@code caster}, close the victim's portal, announce both. */
    public static void jam(ServerPlayer caster, ServerPlayer victim) {
        try {
            if (PortalGunActions.findGun(victim) != null) PortalGunActions.closeLookingOrSlot(victim, 3);
        } catch (Throwable ignored) {
            // Closing the victim's portal is best-effort; a failure must not skip the jam.
        }
        CompoundTag tag = victim.getPersistentData();
        tag.m_128379_(TAG_JAMMED, true);
        // A second caster overwrites the owner here. The first caster's list still names the
        // victim, and clearAllBy skips that entry because the owner no longer matches.
        tag.m_128362_(TAG_BY, caster.m_20148_());

        // Remember the victim on the caster for bulk clear.
        CompoundTag casterData = caster.getPersistentData();
        ListTag list = casterData.m_128437_(TAG_LIST, 11);
        UUID victimId = victim.m_20148_();
        // The victim list is scanned first so that jamming the same victim again never adds a
        // duplicate entry.
        boolean seen = false;
        for (int i = 0; i < list.size(); i++) {
            if (NbtUtils.m_129233_(list.get(i)).equals(victimId)) { seen = true; break; }
        }
        if (!seen) {
            list.add(NbtUtils.m_129226_(victimId));
            // The list is written back so that it is stored even when it did not exist on the
            // caster before.
            casterData.m_128365_(TAG_LIST, list);
        }

        victim.m_5661_(Component.m_237110_("rickportal.msg.gun_jammed_victim", caster.m_7755_()), true);
        caster.m_5661_(Component.m_237110_("rickportal.msg.gun_jammed_caster", victim.m_7755_()), true);
    }

    /** Clear the jam on one player. */
    public static void clear(ServerPlayer victim) {
        // A null victim is ignored. The unjammed message is sent even if the player was not
        // jammed.
        if (victim == null) return;
        CompoundTag tag = victim.getPersistentData();
        tag.m_128473_(TAG_JAMMED);
        tag.m_128473_(TAG_BY);
        victim.m_5661_(Component.m_237115_("rickportal.msg.gun_unjammed"), true);
    }

    /** Clear every jam this player cast on players that are online; offline ones stay listed for a later clear. Returns how many were cleared. */
    public static int clearAllBy(ServerPlayer caster) {
        MinecraftServer server = caster.m_20194_();
        // Without a server nothing is cleared and the stored list is left as it was.
        if (server == null) return 0;
        ListTag list = caster.getPersistentData().m_128437_(TAG_LIST, 11);
        List<UUID> ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ids.add(NbtUtils.m_129233_(list.get(i)));
        }
        // The list is rebuilt from offline victims only. Online victims are dropped from it
        // whether they were cleared, were no longer jammed, or are now owned by another caster.
        ListTag offline = new ListTag();
        int cleared = 0;
        for (UUID id : ids) {
            ServerPlayer victim = server.m_6846_().m_11259_(id);
            if (victim == null) {
                offline.add(NbtUtils.m_129226_(id));
                continue;
            }
            if (!isJammed(victim)) continue;
            // Only clear if THIS caster still owns the jam.
            UUID by = jammedBy(victim);
            // A jam with no recorded owner is cleared by any caster who has the victim listed.
            if (by != null && !by.equals(caster.m_20148_())) continue;
            clear(victim);
            cleared++;
        }
        caster.getPersistentData().m_128365_(TAG_LIST, offline);
        return cleared;
    }

    /** Who jammed this player (or null). */
    @Nullable
    public static UUID jammedBy(Player player) {
        CompoundTag tag = player.getPersistentData();
        // Returns null when no owner is stored.
        return tag.m_128403_(TAG_BY) ? tag.m_128342_(TAG_BY) : null;
    }
}
