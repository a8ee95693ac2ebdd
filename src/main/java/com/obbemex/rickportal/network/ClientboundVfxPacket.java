package com.obbemex.rickportal.network;

import com.obbemex.rickportal.client.fx.ClientFx;
import com.obbemex.rickportal.util.FxKind;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client, a one shot VFX cue: a {@link FxKind}, two endpoints, a color, a width and a
 * lifespan, which {@link ClientFx} spawns on the client.
 *
 * <p>On the wire: the kind as a byte, six floats, then color, width and life (as a var int).
 * A missing kind falls back to {@link FxKind#BEAM}, and the lifespan is clamped to at least 1 tick.
 */
public class ClientboundVfxPacket {
    public final FxKind kind;
    public final float x0, y0, z0, x1, y1, z1;
    public final int color;
    public final float width;
    public final int life;

    public ClientboundVfxPacket(FxKind kind, Vec3 from, Vec3 to,
                                int packedRgb, float width, int lifeTicks) {
        this.kind = kind == null ? FxKind.BEAM : kind;
        this.x0 = (float) from.f_82479_;  this.y0 = (float) from.f_82480_;  this.z0 = (float) from.f_82481_;
        this.x1 = (float) to.f_82479_;    this.y1 = (float) to.f_82480_;    this.z1 = (float) to.f_82481_;
        this.color = packedRgb;
        this.width = width;
        this.life = Math.max(1, lifeTicks);
    }

    public static void encode(ClientboundVfxPacket pkt, FriendlyByteBuf buf) {
        buf.writeByte(pkt.kind.ordinal());
        buf.writeFloat(pkt.x0);
        buf.writeFloat(pkt.y0);
        buf.writeFloat(pkt.z0);
        buf.writeFloat(pkt.x1);
        buf.writeFloat(pkt.y1);
        buf.writeFloat(pkt.z1);
        buf.writeInt(pkt.color);
        buf.writeFloat(pkt.width);
        buf.m_130130_(pkt.life);
    }

    public static ClientboundVfxPacket decode(FriendlyByteBuf buf) {
        FxKind kind = FxKind.byId(buf.readUnsignedByte());
        float x0 = buf.readFloat();
        float y0 = buf.readFloat();
        float z0 = buf.readFloat();
        float x1 = buf.readFloat();
        float y1 = buf.readFloat();
        float z1 = buf.readFloat();
        int color = buf.readInt();
        float width = buf.readFloat();
        int life = buf.m_130242_();
        return new ClientboundVfxPacket(kind,
                new Vec3(x0, y0, z0), new Vec3(x1, y1, z1), color, width, life);
    }

    public static void handle(ClientboundVfxPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientFx.spawn(pkt)));
        ctx.get().setPacketHandled(true);
    }
}
