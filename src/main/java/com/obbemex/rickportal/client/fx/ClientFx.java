/*
 * Keeps a capped client-side list of visual effects built from network packets, ages them on each
 * tick call and drops each one once its lifetime runs out. spawn adds effects, tick ages and
 * expires them, and active returns a copy whose entries expose progress and alpha for fading.
 */
package com.obbemex.rickportal.client.fx;

import com.obbemex.rickportal.network.ClientboundVfxPacket;
import com.obbemex.rickportal.util.FxKind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientFx {
    private static final int MAX = 72;
    private static final CopyOnWriteArrayList<Fx> ACTIVE = new CopyOnWriteArrayList<>();

    private ClientFx() {
    }

    public static void spawn(ClientboundVfxPacket pkt) {
        // At the cap of 72, the oldest entry is dropped first.
        if (ACTIVE.size() >= MAX) ACTIVE.remove(0);
        // Life is stretched by 1.25 with a floor of 4: a packet life of 10 gives 12, and 2 gives
        // 4.
        int life = Math.max(4, (int) (pkt.life * 1.25f));
        ACTIVE.add(new Fx(
                pkt.kind,
                new Vec3(pkt.x0, pkt.y0, pkt.z0),
                new Vec3(pkt.x1, pkt.y1, pkt.z1),
                pkt.color,
                pkt.width * 1.15f,
                life
        ));
    }

    public static List<Fx> active() {
        return new ArrayList<>(ACTIVE);
    }

    public static void tick() {
        // The copy-on-write iterator walks a snapshot, so removing during the loop does not throw.
        Iterator<Fx> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Fx fx = it.next();
            fx.age++;
            if (fx.age >= fx.life) ACTIVE.remove(fx);
        }
    }

    public static final class Fx {
        public final FxKind kind;
        public final Vec3 from;
        public final Vec3 to;
        public final int color;
        public final float width;
        public final int life;
        public volatile int age;

        Fx(FxKind kind, Vec3 from, Vec3 to, int color, float width, int life) {
            this.kind = kind;
            this.from = from;
            this.to = to;
            this.color = color;
            this.width = width;
            this.life = life;
        }

        public float progress() {
            return life <= 0 ? 1f : (float) age / life;
        }

        // Sine fade-in over the first 8% of life, then cubic fade-out.
        public float alpha() {
            float p = progress();
            if (p < 0.08f)
                return Mth.m_14031_(p / 0.08f * (float) Math.PI * 0.5f);
            // Maps the remaining 92% of life onto 0..1. For example, p = 0.54 gives t = 0.5 and
            // alpha 0.125.
            float t = (p - 0.08f) / 0.92f;
            float inv = 1f - t;
            return inv * inv * inv;
        }
    }
}
