/*
 * Turns a client action into a server-side call. Each packet carries an action code and one
 * argument byte, which encode and decode write and read in that order. handle dispatches on the
 * code to the portal gun, eyepatch, jet flight or science bench helpers, passing the argument
 * where the action takes one.
 */
package com.obbemex.rickportal.network;

import com.obbemex.rickportal.ability.EyeAbility;
import com.obbemex.rickportal.ability.JetFlight;
import com.obbemex.rickportal.item.EvilEyepatchItem;
import com.obbemex.rickportal.util.PortalGunActions;
import com.obbemex.rickportal.util.ScienceBenchActions;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ServerboundModActionPacket {

    /**
     * Action codes sent as the first byte. Each must stay distinct because handle switches on it,
     * and a code with no case is ignored.
     */
    public static final byte PORTAL_A = 1;
    public static final byte PORTAL_B = 2;
    public static final byte CLOSE_ALL = 3;
    public static final byte CYCLE_DIM = 4;
    public static final byte ABILITY_CYCLE = 5;
    public static final byte ABILITY_USE = 6;
    public static final byte SET_DIM = 7;
    public static final byte SAVE_WAYPOINT = 8;
    public static final byte OPEN_WAYPOINT = 9;
    public static final byte DELETE_WAYPOINT = 10;
    public static final byte OPEN_BASE = 11;
    public static final byte OPEN_VOID = 12;
    public static final byte OPEN_TRAP = 13;
    public static final byte CYCLE_SKIN = 14;
    public static final byte JET_START = 15;
    public static final byte JET_BOOST = 16;
    public static final byte BENCH_REFILL = 17;
    public static final byte BENCH_SET_SKIN = 18;
    public static final byte BENCH_UNLOCK = 19;

    /**
     * ARMED is -1, which matches no case in handle and which ability() would map to null because
     * it is below zero.
     */
    public static final byte ARMED = -1;

    /**
     * The meaning of arg depends on the action, and the one-argument constructor sets it to 0.
     */
    private final byte action;
    private final byte arg;

    public ServerboundModActionPacket(byte action) {
        this(action, (byte) 0);
    }

    public ServerboundModActionPacket(byte action, byte arg) {
        this.action = action;
        this.arg = arg;
    }

    public static void encode(ServerboundModActionPacket pkt, FriendlyByteBuf buf) {
        buf.writeByte(pkt.action);
        buf.writeByte(pkt.arg);
    }

    public static ServerboundModActionPacket decode(FriendlyByteBuf buf) {
        return new ServerboundModActionPacket(buf.readByte(), buf.readByte());
    }

    public static void handle(ServerboundModActionPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The action runs inside enqueueWork, and a missing sender ends it before any helper is
        // called.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }
            switch (pkt.action) {
                case PORTAL_A -> PortalGunActions.firePortal(player, false);
                case PORTAL_B -> PortalGunActions.firePortal(player, true);
                case CLOSE_ALL -> PortalGunActions.closeLookingOrSlot(player, 3);
                case CYCLE_DIM -> PortalGunActions.cycleDimTarget(player);
                // Any non-negative arg steps by 1 and a negative one by -1, so the default arg of
                // 0 cycles forward.
                case ABILITY_CYCLE -> EvilEyepatchItem.cycleAbility(player,
                        pkt.arg >= 0 ? 1 : -1);
                // The arg is an EyeAbility ordinal; an out-of-range value reaches useAbility as
                // null.
                case ABILITY_USE -> EvilEyepatchItem.useAbility(player,
                        ability(pkt.arg));
                case SET_DIM -> PortalGunActions.setDimTarget(player, pkt.arg);
                case SAVE_WAYPOINT -> PortalGunActions.saveWaypoint(player);
                case OPEN_WAYPOINT -> PortalGunActions.openWaypointAsB(player, pkt.arg);
                case DELETE_WAYPOINT -> PortalGunActions.deleteWaypoint(player, pkt.arg);
                case OPEN_BASE -> PortalGunActions.openBase(player);
                case OPEN_VOID -> PortalGunActions.openVoid(player);
                case OPEN_TRAP -> PortalGunActions.fireTrap(player);
                case CYCLE_SKIN -> PortalGunActions.cycleSkin(player);
                case JET_START -> JetFlight.tryStart(player);
                case JET_BOOST -> JetFlight.boost(player);
                case BENCH_REFILL -> ScienceBenchActions.refillCharge(player);
                case BENCH_SET_SKIN -> ScienceBenchActions.setSkin(player, pkt.arg);
                case BENCH_UNLOCK -> ScienceBenchActions.unlockAbility(player, pkt.arg);
                // Unknown action codes fall through here and do nothing.
                default -> {
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Returns the EyeAbility with that ordinal, or null when the value is negative or not below
     * the number of constants. For example, 2 gives the third constant and -1 gives null.
     */
    private static EyeAbility ability(byte ordinal) {
        EyeAbility[] all =
                EyeAbility.values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : null;
    }
}
