/*
 * Draws client-side visuals for the mod's ability effects in two passes. At the end of each client
 * tick, onTick spawns dust and vanilla particles around the local player for its own effects, and
 * around living entities near the player for three effects. After each living entity renders,
 * onRenderLiving draws additive glows and rings as one batch of quads in the pose the event
 * supplies. glow stacks billboard quads and ring builds a segmented band, and both feed vertices
 * through vert, so every glow and ring call must fall between the buffer begin and the tesselator
 * end.
 */
package com.obbemex.rickportal.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.obbemex.rickportal.effect.ModEffects;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Визуал активных аур: частицы вокруг игрока и ближних сущностей, свечения и кольца при рендере сущностей.
 */
@Mod.EventBusSubscriber(modid = "rickportal", value = Dist.CLIENT)
public final class AbilityAuraClient {

    /**
     * Each dust option pairs an RGB colour in the 0–1 range with a particle scale, and is built
     * once as a constant rather than for every spawn.
     */
    private static final DustParticleOptions PURPLE = new DustParticleOptions(new Vector3f(0.65F, 0.3F, 1.0F), 1.15F);
    private static final DustParticleOptions YELLOW = new DustParticleOptions(new Vector3f(1.0F, 0.88F, 0.2F), 1.2F);
    private static final DustParticleOptions GOLD = new DustParticleOptions(new Vector3f(0.95F, 0.7F, 0.1F), 1.25F);
    private static final DustParticleOptions CYAN = new DustParticleOptions(new Vector3f(0.33F, 0.88F, 1.0F), 1.2F);

    private AbilityAuraClient() {}

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        // Client tick events fire in two phases, so acting only in END keeps spawning to one pass
        // per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Returns before any spawning when there is no level or no local player, or when m_91104_
        // is true, so the code below never reads a null level or player.
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()) {
            return;
        }
        Player self = mc.f_91074_;
        // The modulo on the tick counter throttles spawns to every 2nd tick, and the extra vanilla
        // particle to every 4th, so it appears on half of the yellow ticks.
        if (self.m_21023_(ModEffects.PALM_LASER.get()) && self.f_19797_ % 2 == 0) {
            Vec3 hand = palmPos(self);
            mc.f_91073_.m_7106_(YELLOW, hand.f_82479_, hand.f_82480_, hand.f_82481_, 0, 0.02, 0);
            if (self.f_19797_ % 4 == 0) {
                mc.f_91073_.m_7106_(ParticleTypes.f_123810_, hand.f_82479_, hand.f_82480_, hand.f_82481_, 0, 0.01, 0);
            }
        }
        if (self.m_21023_(ModEffects.CURVE_BREACH.get()) && self.f_19797_ % 3 == 0) {
            // The angle advances 0.30 rad per tick and the particle sits on a circle of radius
            // 0.85, so successive spawns trace an orbit; at tick 30, a = 9.0 rad. The height bobs
            // by up to 0.15 around 1.0 above the player's y.
            double a = self.f_19797_ * 0.30;
            double r = 0.85;
            mc.f_91073_.m_7106_(GOLD,
                    self.m_20185_() + Mth.m_14089_((float) a) * r,
                    self.m_20186_() + 1.0 + 0.15 * Mth.m_14031_(self.f_19797_ * 0.20F),
                    self.m_20189_() + Mth.m_14031_((float) a) * r,
                    0, 0.02, 0);
        }
        if (self.m_21023_(ModEffects.ENERGY_SHIELD.get()) && self.f_19797_ % 4 == 0) {
            double a = self.f_19797_ * 0.22;
            mc.f_91073_.m_7106_(CYAN,
                    self.m_20185_() + Mth.m_14089_((float) a) * 0.75,
                    self.m_20186_() + 1.0,
                    self.m_20189_() + Mth.m_14031_((float) a) * 0.75,
                    0, 0.015, 0);
            if (self.f_19797_ % 8 == 0) {
                mc.f_91073_.m_7106_(ParticleTypes.f_123810_, self.m_20185_(), self.m_20186_() + 1.6, self.m_20189_(),
                        0, 0.02, 0);
            }
        }
        if (self.m_21023_(ModEffects.DRIFT.get()) && self.f_19797_ % 3 == 0) {
            double a = self.f_19797_ * 0.55;
            // The radius swings between 0.8 and 1.0 and the height between 0.3 and 0.9, so this
            // orbit wobbles; its step of 0.55 rad per tick makes it the fastest orbit here.
            double r = 0.9 + 0.1 * Mth.m_14031_(self.f_19797_ * 0.4F);
            mc.f_91073_.m_7106_(CYAN,
                    self.m_20185_() + Mth.m_14089_((float) a) * r,
                    self.m_20186_() + 0.6 + 0.3 * Mth.m_14031_(self.f_19797_ * 0.5F),
                    self.m_20189_() + Mth.m_14031_((float) a) * r,
                    0, 0.02, 0);
        }
        if (self.m_21023_(ModEffects.TIME_STOP.get()) && self.f_19797_ % 5 == 0) {
            double a = self.f_19797_ * 0.18;
            // This is the widest and slowest orbit: radius 1.4, 0.18 rad per tick, spawned every
            // 5th tick.
            double r = 1.4;
            mc.f_91073_.m_7106_(PURPLE,
                    self.m_20185_() + Mth.m_14089_((float) a) * r,
                    self.m_20186_() + 1.1,
                    self.m_20189_() + Mth.m_14031_((float) a) * r,
                    0, 0.01, 0);
        }
        // Searches a box grown by 28 in every direction around the player's bounding box, keeping
        // only entities for which m_6084_ returns true.
        AABB box = self.m_20191_().m_82400_(28.0);
        for (LivingEntity e : mc.f_91073_.m_6443_(LivingEntity.class, box, LivingEntity::m_6084_)) {
            // Throttling uses each entity's own tick counter, so different entities spawn on
            // different ticks.
            if (e.m_21023_(ModEffects.EYE_HACK.get()) && e.f_19797_ % 3 == 0) {
                Vec3 eye = e.m_146892_();
                mc.f_91073_.m_7106_(PURPLE, eye.f_82479_, eye.f_82480_, eye.f_82481_, 0, 0.01, 0);
                if (e.f_19797_ % 6 == 0) {
                    mc.f_91073_.m_7106_(ParticleTypes.f_123771_, eye.f_82479_, eye.f_82480_, eye.f_82481_, 0, 0.02, 0);
                }
            }
            if (e.m_21023_(ModEffects.OMEGA_MARK.get()) && e.f_19797_ % 2 == 0) {
                // Lifts the point by 70% of the entity's height so the marker scales with size; a
                // height of 1.8 puts it 1.26 up.
                Vec3 p = e.m_20182_().m_82520_(0, e.m_20206_() * 0.7, 0);
                mc.f_91073_.m_7106_(GOLD, p.f_82479_, p.f_82480_, p.f_82481_, 0, 0.03, 0);
                mc.f_91073_.m_7106_(YELLOW, p.f_82479_, p.f_82480_ + 0.2, p.f_82481_, 0, 0.02, 0);
            }
            if (e.m_21023_(ModEffects.DRIFT.get()) && e.f_19797_ % 4 == 0) {
                Vec3 p = e.m_20182_().m_82520_(0, e.m_20206_() * 0.4, 0);
                mc.f_91073_.m_7106_(CYAN, p.f_82479_, p.f_82480_, p.f_82481_, 0, 0.02, 0);
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Post<?, ?> event) {
        LivingEntity entity = event.getEntity();
        float pt = event.getPartialTick();
        PoseStack pose = event.getPoseStack();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        Camera cam = mc.f_91063_.m_109153_();
        // All seven flags are read first so that entities with no aura return before any render
        // state is touched.
        boolean eye = entity.m_21023_(ModEffects.EYE_HACK.get());
        boolean omega = entity.m_21023_(ModEffects.OMEGA_MARK.get());
        boolean palm = entity.m_21023_(ModEffects.PALM_LASER.get());
        boolean curve = entity.m_21023_(ModEffects.CURVE_BREACH.get());
        boolean shield = entity.m_21023_(ModEffects.ENERGY_SHIELD.get());
        boolean drift = entity.m_21023_(ModEffects.DRIFT.get());
        boolean time = entity.m_21023_(ModEffects.TIME_STOP.get());
        if (!eye && !omega && !palm && !curve && !shield && !drift && !time) {
            return;
        }

        // The pose push is paired with the pop at the end, so nothing done here reaches later
        // rendering.
        pose.m_85836_();
        RenderSystem.enableBlend();
        // SRC_ALPHA/ONE blending is additive, so overlapping glows brighten instead of covering
        // each other. Depth writes are off so the translucent quads do not hide one another, and
        // culling is off so quads show from both sides.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);
        // Vertices are transformed by this matrix, so every coordinate passed to glow and ring is
        // relative to the pose the event supplies.
        Matrix4f mat = pose.m_85850_().m_252922_();
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        // Opens one quad batch; each quad below appends four vertices, and the end call draws them
        // all together.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Adding the partial tick gives a fractional age, so pulses animate smoothly between
        // ticks.
        float age = entity.f_19797_ + pt;
        // Rotating the unit X and Y axes by the camera rotation gives screen-aligned right and up
        // vectors, which keep the billboard quads facing the camera.
        Quaternionf rot = cam.m_253121_();
        Vector3f rightV = new Vector3f(1, 0, 0).rotate(rot);
        Vector3f upV = new Vector3f(0, 1, 0).rotate(rot);
        Vec3 right = new Vec3(rightV.x, rightV.y, rightV.z);
        Vec3 up = new Vec3(upV.x, upV.y, upV.z);

        if (eye) {
            // The pulse ranges from 0.1 to 1.0; at its peak the outer glow size is 0.28 × 1.0 =
            // 0.28.
            float pulse = 0.55F + 0.45F * Mth.m_14031_(age * 0.35F);
            float y = entity.m_20206_() + 0.35F + 0.08F * Mth.m_14031_(age * 0.25F);
            glow(buf, mat, 0, y, 0, 0.28F * pulse, 0xFF9B5CFF, 0.75F, right, up);
            glow(buf, mat, 0, y, 0, 0.12F * pulse, 0xFFFFFFFF, 0.9F, right, up);
            ring(buf, mat, 0, y - 0.05F, 0, 0.32F + 0.04F * pulse, 0xFFCC66FF, 0.55F);
        }
        if (omega) {
            float pulse = 0.6F + 0.4F * Mth.m_14031_(age * 0.55F);
            float y = entity.m_20206_() * 0.55F;
            glow(buf, mat, 0, y, 0, 0.55F * pulse, 0xFFFFAA00, 0.7F, right, up);
            glow(buf, mat, 0, y, 0, 0.22F, 0xFFFFFFFF, 0.85F, right, up);
            ring(buf, mat, 0, 0.05F, 0, 0.70F * pulse, 0xFFE6B800, 0.65F);
            ring(buf, mat, 0, 0.05F, 0, 1.05F * pulse, 0xFFFFE14A, 0.35F);
        }
        // Limited to players. The f_20883_ angle is converted to radians and rotates an offset of
        // 0.35 forward and 0.28 sideways; at yaw 0, hx = -0.28 and hz = 0.35.
        if (palm && entity instanceof Player) {
            float yaw = entity.f_20883_ * ((float) Math.PI / 180F);
            float hx = -Mth.m_14031_(yaw) * 0.35F - Mth.m_14089_(yaw) * 0.28F;
            float hz = Mth.m_14089_(yaw) * 0.35F - Mth.m_14031_(yaw) * 0.28F;
            float hy = entity.m_20206_() * 0.55F;
            float pulse = 0.7F + 0.3F * Mth.m_14031_(age * 0.8F);
            glow(buf, mat, hx, hy, hz, 0.22F * pulse, 0xFFFFE14A, 0.85F, right, up);
            glow(buf, mat, hx, hy, hz, 0.09F, 0xFFFFFFFF, 0.95F, right, up);
        }
        if (curve) {
            float pulse = 0.5F + 0.5F * Mth.m_14031_(age * 0.4F);
            float y = entity.m_20206_() * 0.5F;
            ring(buf, mat, 0, y, 0, 0.9F + 0.15F * pulse, 0xFFE6B800, 0.45F);
            glow(buf, mat, 0, y, 0, 0.35F * pulse, 0xFFFFE14A, 0.4F, right, up);
        }
        if (shield) {
            float pulse = 0.6F + 0.4F * Mth.m_14031_(age * 0.5F);
            float y = entity.m_20206_() * 0.5F;
            ring(buf, mat, 0, y, 0, 0.75F + 0.1F * pulse, 0xFF55E0FF, 0.5F);
            ring(buf, mat, 0, y + 0.15F, 0, 1.05F + 0.15F * pulse, 0xFFBFEFFF, 0.3F);
            glow(buf, mat, 0, y, 0, 0.4F * pulse, 0xFF55E0FF, 0.5F, right, up);
            glow(buf, mat, 0, y, 0, 0.15F, 0xFFFFFFFF, 0.85F, right, up);
        }
        if (drift) {
            float pulse = 0.65F + 0.35F * Mth.m_14031_(age * 0.7F);
            float y = entity.m_20206_() * 0.45F;
            ring(buf, mat, 0, y, 0, 0.65F + 0.08F * pulse, 0xFF66E7FF, 0.55F);
            ring(buf, mat, 0, y + 0.1F, 0, 0.95F + 0.12F * pulse, 0xFFBFEFFF, 0.35F);
            glow(buf, mat, 0, y, 0, 0.3F * pulse, 0xFF66E7FF, 0.55F, right, up);
        }
        if (time) {
            float pulse = 0.5F + 0.5F * Mth.m_14031_(age * 0.3F);
            float y = entity.m_20206_() * 0.5F;
            ring(buf, mat, 0, y, 0, 1.1F + 0.2F * pulse, 0xFF9B5CFF, 0.5F);
            ring(buf, mat, 0, y, 0, 1.7F + 0.25F * pulse, 0xFFCC66FF, 0.3F);
            glow(buf, mat, 0, y, 0, 0.5F * pulse, 0xFF9B5CFF, 0.5F, right, up);
            glow(buf, mat, 0, y, 0, 0.2F, 0xFFFFFFFF, 0.9F, right, up);
        }

        // Ending the tesselator draws the batch, and the state set above is then undone in reverse
        // order.
        Tesselator.m_85913_().m_85914_();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        pose.m_85849_();
    }

    /**
     * Uses the same rotated-offset formula as the render-time hand glow, but a larger offset (0.4
     * and 0.32) and the m_146908_ angle, and returns world coordinates; at yaw 0 it adds (-0.32,
     * 0.55 × height, 0.4) to the player position.
     */
    private static Vec3 palmPos(Player player) {
        float yaw = player.m_146908_() * ((float) Math.PI / 180F);
        return player.m_20182_().m_82520_(
                -Mth.m_14031_(yaw) * 0.4 - Mth.m_14089_(yaw) * 0.32,
                player.m_20206_() * 0.55,
                Mth.m_14089_(yaw) * 0.4 - Mth.m_14031_(yaw) * 0.32);
    }

    /**
     * Stacks three concentric billboards: full size at 35% alpha, 55% size at 70% alpha, and a
     * white core at 25% size with full alpha. With size 0.28 and alpha 0.75, the alphas are
     * 0.2625, 0.525 and 0.75.
     */
    private static void glow(BufferBuilder buf, Matrix4f mat, float x, float y, float z,
                             float size, int color, float alpha, Vec3 right, Vec3 up) {
        Vec3 at = new Vec3(x, y, z);
        billboard(buf, mat, at, size, color, alpha * 0.35F, right, up);
        billboard(buf, mat, at, size * 0.55F, color, alpha * 0.7F, right, up);
        billboard(buf, mat, at, size * 0.25F, 0xFFFFFFFF, alpha, right, up);
    }

    /**
     * Builds a camera-facing square with half-width size from the right and up vectors; the two
     * lower corners get 20% alpha, so each quad fades toward its bottom edge.
     */
    private static void billboard(BufferBuilder buf, Matrix4f mat, Vec3 at, float size,
                                  int color, float alpha, Vec3 right, Vec3 up) {
        Vec3 r = right.m_82490_(size);
        Vec3 u = up.m_82490_(size);
        vert(buf, mat, at.m_82546_(r).m_82546_(u), color, alpha * 0.2F);
        vert(buf, mat, at.m_82549_(r).m_82546_(u), color, alpha * 0.2F);
        vert(buf, mat, at.m_82549_(r).m_82549_(u), color, alpha);
        vert(buf, mat, at.m_82546_(r).m_82549_(u), color, alpha);
    }

    /** Тонкое горизонтальное кольцо на высоте cy. */
    private static void ring(BufferBuilder buf, Matrix4f mat, float cx, float cy, float cz,
                             float radius, int color, float alpha) {
        // Each of the 28 segments becomes a quad extending w on both sides of the arc chord, with
        // the outer edge at full alpha and the inner edge at 30%.
        int segs = 28;
        float w = 0.04F;
        for (int i = 0; i < segs; i++) {
            float a0 = (float) (i * Math.PI * 2.0 / segs);
            float a1 = (float) ((i + 1) * Math.PI * 2.0 / segs);
            float mid = (a0 + a1) * 0.5F;
            Vec3 p0 = new Vec3(cx + Math.cos(a0) * radius, cy, cz + Math.sin(a0) * radius);
            Vec3 p1 = new Vec3(cx + Math.cos(a1) * radius, cy, cz + Math.sin(a1) * radius);
            // The offset is taken along the segment's mid-angle and applied to both ends, so each
            // quad gets the same width at both ends.
            Vec3 radial = new Vec3(Math.cos(mid), 0, Math.sin(mid)).m_82490_(w);
            vert(buf, mat, p0.m_82549_(radial), color, alpha);
            vert(buf, mat, p1.m_82549_(radial), color, alpha);
            vert(buf, mat, p1.m_82546_(radial), color, alpha * 0.3F);
            vert(buf, mat, p0.m_82546_(radial), color, alpha * 0.3F);
        }
    }

    private static void vert(BufferBuilder buf, Matrix4f mat, Vec3 p, int color, float alpha) {
        // Alpha is scaled to 0–255 and clamped. Only the colour's RGB bytes are used and its own
        // alpha byte is dropped; 0xFF9B5CFF gives r = 0x9B, g = 0x5C and b = 0xFF.
        int a = Mth.m_14045_((int) (alpha * 255.0F), 0, 255);
        int r = (color >>> 16) & 0xFF;
        int g = (color >>> 8) & 0xFF;
        int b = color & 0xFF;
        buf.m_252986_(mat, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_6122_(r, g, b, a).m_5752_();
    }
}
