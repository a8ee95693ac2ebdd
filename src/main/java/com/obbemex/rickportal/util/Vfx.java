/*
 * Wraps each visual shape in a ClientboundVfxPacket carrying a FxKind, two vectors, a colour, a
 * width and a lifetime, and sends it on ModNetworking.CHANNEL to players near a point in the
 * level's dimension. Line shapes fill both vectors with their endpoints and are centred on the
 * midpoint. Radial shapes put the radius in the x component of the second vector and use a fixed
 * width per shape. The ParticleOptions overloads turn the particle into a colour through colorOf,
 * then call the colour-based methods.
 */
package com.obbemex.rickportal.util;

import com.obbemex.rickportal.network.ClientboundVfxPacket;
import com.obbemex.rickportal.network.ModNetworking;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side dispatcher for {@link ClientboundVfxPacket}s. One method per
 * shape keeps the call sites short; each shape is sent to players within a
 * fixed range of its center.
 */
public final class Vfx {

    // ARGB 0xAARRGGBB for sign'd ints
    public static final int YELLOW = 0xFFFFE14A;
    public static final int GREEN  = 0xFF3DFF6A;
    public static final int CYAN   = 0xFF66E7FF;
    public static final int PURPLE = 0xFFCC66FF;
    public static final int RED    = 0xFFFF3A4A;
    public static final int ORANGE = 0xFFFF8A2A;
    public static final int GOLD   = 0xFFE6B800;
    public static final int MAGENTA= 0xFFE066FF;
    public static final int WHITE  = 0xFFFFFFFF;
    public static final int GREY   = 0xFFAABBCC;

    private Vfx() {}

    public static void beam(ServerLevel level, Vec3 from, Vec3 to, int argb, float width, int ttl) {
        // Players within 64 blocks of the midpoint receive it, so a long beam is still sent when
        // only its middle is nearby.
        send(level, mid(from, to), 64, new ClientboundVfxPacket(FxKind.BEAM, from, to, argb, width, ttl));
    }

    public static void bolt(ServerLevel level, Vec3 from, Vec3 to, int argb, float width, int ttl) {
        send(level, mid(from, to), 64, new ClientboundVfxPacket(FxKind.BOLT, from, to, argb, width, ttl));
    }

    public static void arc(ServerLevel level, Vec3 from, Vec3 to, int argb, float width, int ttl) {
        // Arcs use a slightly larger range of 72.
        send(level, mid(from, to), 72, new ClientboundVfxPacket(FxKind.ARC, from, to, argb, width, ttl));
    }

    public static void ring(ServerLevel level, Vec3 center, float radius, int argb, int ttl) {
        // Only x of the second vector is meaningful here; y and z stay 0.
        send(level, center, 48, new ClientboundVfxPacket(FxKind.RING, center, new Vec3(radius, 0, 0), argb, 0.1f, ttl));
    }

    public static void burst(ServerLevel level, Vec3 center, float radius, int argb, int ttl) {
        send(level, center, 48, new ClientboundVfxPacket(FxKind.BURST, center, new Vec3(radius, 0, 0), argb, 0.2f, ttl));
    }

    public static void pulse(ServerLevel level, Vec3 center, float radius, int argb, int ttl) {
        send(level, center, 56, new ClientboundVfxPacket(FxKind.PULSE, center, new Vec3(radius, 0, 0), argb, 0.12f, ttl));
    }

    public static void orb(ServerLevel level, Vec3 center, float radius, int argb, int ttl) {
        // Orbs reuse the radius as the width instead of a fixed value.
        send(level, center, 40, new ClientboundVfxPacket(FxKind.ORB, center, new Vec3(radius, 0, 0), argb, radius, ttl));
    }

    /** Particle-options-based convenience for callers that already pick a vanilla particle:
     *  fires a quick beam, plus a burst at the target when {@code flash} is set. */
    public static void beam(ServerLevel level, Vec3 from, Vec3 to, ParticleOptions particle, boolean flash) {
        int color = colorOf(particle);
        // Setting flash lengthens the beam from 6 to 8 ticks and adds a 7-tick burst at the
        // target.
        beam(level, from, to, color, 0.09f, flash ? 8 : 6);
        if (flash) burst(level, to, 0.55f, color, 7);
    }

    public static void burst(ServerLevel level, ParticleOptions dust, double x, double y, double z, int count, double spread) {
        // The radius is never below 0.4: a spread of 2 gives 0.9, while a spread of 0.5 gives
        // 0.225 and is raised to 0.4.
        burst(level, new Vec3(x, y, z), (float) Math.max(0.4, spread * 0.45), colorOf(dust), 8);
        if (count > 0) {
            // The vanilla particle count is count / 6 capped at 4, so a count of 30 gives 4 and a
            // count of 1 to 5 gives 0.
            level.m_8767_(dust, x, y, z, Math.min(4, count / 6), spread * 0.15, spread * 0.1, spread * 0.15, 0.01);
        }
    }

    /** {@code to - from}, normalized and scaled; straight up when the points coincide. */
    public static Vec3 pushAway(Vec3 from, Vec3 to, double scale) {
        Vec3 d = to.m_82546_(from);
        double len2 = d.m_82556_();
        // A squared length under 1e-6 is treated as coincident points, since normalising a
        // near-zero vector would be unstable.
        if (len2 < 1.0e-6) return new Vec3(0, scale * 0.35, 0);
        // For example, from (0,0,0) to (3,4,0) with scale 2 gives (1.2,1.6,0).
        return d.m_82541_().m_82490_(scale);
    }

    private static void send(ServerLevel level, Vec3 origin, double range, ClientboundVfxPacket pkt) {
        // The target point is built lazily by the supplier, and the level's dimension limits
        // delivery to players in that same dimension.
        ModNetworking.CHANNEL.send(PacketDistributor.NEAR.with(() ->
                new PacketDistributor.TargetPoint(origin.f_82479_, origin.f_82480_, origin.f_82481_, range, level.m_46472_())), pkt);
    }

    private static Vec3 mid(Vec3 a, Vec3 b) {
        // (a + b) / 2.
        return a.m_82549_(b).m_82490_(0.5);
    }

    /** Every particle currently maps to the same glow color. */
    private static int colorOf(ParticleOptions p) {
        return YELLOW;
    }
}
