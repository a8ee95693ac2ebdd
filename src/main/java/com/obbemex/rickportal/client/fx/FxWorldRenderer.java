/*
 * Draws the mod's client-side visual effects (beams, lightning, tethers, rings, bursts, pulses and
 * orbs) into the world each frame as additive, glowing quads. Effect state lives in ClientFx: the
 * tick handler advances it once per client tick, and the render handler reads its active list
 * after particles are drawn. Each per-kind draw method builds its shape from shared primitives:
 * ribbons, stacked camera-facing glows, flat or vertical ring bands and spark fans. Every
 * primitive ends in vert, which writes one vertex into a single QUADS batch. The renderer changes
 * the blend, depth and cull state before the batch and restores it afterwards, and it pairs the
 * pose push with a pop.
 */
package com.obbemex.rickportal.client.fx;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "rickportal", value = Dist.CLIENT)
public final class FxWorldRenderer {

  private FxWorldRenderer() {}

  @SubscribeEvent
  public static void onClientTick(TickEvent.ClientTickEvent event) {
    // ClientTickEvent fires in both START and END phases; filtering to END advances effects once
    // per client tick, so fx.age counts whole ticks that onRender then interpolates with the
    // partial tick.
    if (event.phase == TickEvent.Phase.END) {
      ClientFx.tick();
    }
  }

  @SubscribeEvent
  public static void onRender(RenderLevelStageEvent event) {
    // Only the AFTER_PARTICLES stage draws, so each effect is emitted once per frame; other stages
    // and frames with no active effects return before any GL state is touched.
    if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
    if (ClientFx.active().isEmpty()) return;

    Minecraft mc = Minecraft.m_91087_();
    if (mc.f_91073_ == null) return;

    PoseStack pose = event.getPoseStack();
    Camera camera = event.getCamera();
    Vec3 cam = camera.m_90583_();
    // pt is the fraction of the current tick already elapsed; adding it to each effect's tick age
    // below keeps motion smooth between ticks.
    float pt = event.getPartialTick();

    // build camera basis (view right/up) for camera-facing ribbons — cannot rely on fixed world axes
    Quaternionf rot = camera.m_253121_();
    // Rotating the unit X and Y axes by the camera rotation gives the screen-right and screen-up
    // directions in world space, which billboards and ribbon sides use to face the viewer.
    Vector3f right = new Vector3f(1, 0, 0).rotate(rot);
    Vector3f up = new Vector3f(0, 1, 0).rotate(rot);
    Vec3 camRight = new Vec3(right.x, right.y, right.z);
    Vec3 camUp = new Vec3(up.x, up.y, up.z);

    pose.m_85836_();
    // Offsetting by the negated camera position lets every vert call take absolute world
    // positions; the pop at the end of the method undoes this, so any early return added after
    // this point must pop as well.
    pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
    Matrix4f mat = pose.m_85850_().m_252922_();

    RenderSystem.enableBlend();
    // Source alpha times colour is added onto the destination, so overlapping layers brighten
    // instead of covering each other, which is how the stacked halos and white cores build their
    // gradients; with depth writes off, effects do not hide one another, while the depth test
    // still lets terrain hide them, and culling is off so quads show from either side.
    RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
    RenderSystem.disableCull();
    RenderSystem.enableDepthTest();
    RenderSystem.depthMask(false);
    RenderSystem.setShader(GameRenderer::m_172811_);
    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

    Tesselator tess = Tesselator.m_85913_();
    BufferBuilder buf = tess.m_85915_();
    // QUADS mode turns each run of four vertices into one quad, so every primitive below emits
    // vertices in groups of four; a helper that wrote a partial group would misalign all later
    // quads.
    buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

    for (ClientFx.Fx fx : ClientFx.active()) {
      float alpha = fx.alpha();
      // Nearly invisible effects are skipped to save vertices.
      if (alpha <= 0.01f) continue;
      float age = fx.age + pt;
      float prog = fx.progress();
      switch (fx.kind) {
        case BEAM -> drawBeam(buf, mat, fx.from, fx.to, fx.width, fx.color, alpha, age, camRight, camUp);
        case BOLT -> drawBolt(buf, mat, fx.from, fx.to, fx.width, fx.color, alpha, age, camRight, camUp);
        case ARC -> drawArc(buf, mat, fx.from, fx.to, fx.width, fx.color, alpha, age, camRight, camUp);
        // For the radial kinds the x component of fx.to carries a radius, not a point; RING alone
        // passes expand true so it grows with progress, while the others size themselves.
        case RING -> drawRing(buf, mat, fx.from, (float) fx.to.f_82479_, fx.width, fx.color, alpha, prog, true);
        case BURST -> drawBurst(buf, mat, fx.from, (float) fx.to.f_82479_, fx.color, alpha, prog, age, camRight, camUp);
        case PULSE -> drawPulse(buf, mat, fx.from, (float) fx.to.f_82479_, fx.color, alpha, prog, camRight, camUp);
        case ORB -> drawOrb(buf, mat, fx.from, (float) fx.to.f_82479_, fx.color, alpha, age, camRight, camUp);
        // Kinds without a case draw nothing.
        default -> { }
      }
    }

    // Submits the whole batch in one draw after every effect has appended its quads; the state is
    // then reset so later render stages are unaffected.
    tess.m_85914_();

    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    RenderSystem.depthMask(true);
    RenderSystem.enableCull();
    RenderSystem.defaultBlendFunc();
    RenderSystem.disableBlend();
    pose.m_85849_();
  }

  // -------------------------------------------------------------------------
  // BEAM — multi-layer additive ribbon with glowing head, tail and packets
  // -------------------------------------------------------------------------

  private static void drawBeam(BufferBuilder buf, Matrix4f mat, Vec3 from, Vec3 to, float width,
                               int color, float alpha, float age, Vec3 camRight, Vec3 camUp) {
    Vec3 dir = to.m_82546_(from);
    double len = dir.m_82553_();
    // Beams shorter than 0.05 blocks are skipped, which also keeps the 1/len division below away
    // from zero.
    if (len < 0.05) return;
    Vec3 n = dir.m_82490_(1.0 / len);

    Vec3 side = n.m_82537_(camUp);
    // When the beam runs along the camera's up direction the first side vector nearly vanishes, so
    // camRight is used instead; side2 then lies across both the beam and side, giving the second
    // crossed plane.
    if (side.m_82556_() < 1.0E-5) side = n.m_82537_(camRight);
    side = side.m_82541_();
    Vec3 side2 = n.m_82537_(side).m_82541_();

    // layered core: wide soft halo -> tinted plasma -> white-hot centre (x2 crossed planes)
    layeredRibbon(buf, mat, from, to, side, width * 3.2f, color, alpha * 0.18f, 4);
    layeredRibbon(buf, mat, from, to, side2, width * 2.4f, color, alpha * 0.16f, 3);
    layeredRibbon(buf, mat, from, to, side, width * 1.35f, color, alpha * 0.7f, 3);
    layeredRibbon(buf, mat, from, to, side2, width * 1.1f, color, alpha * 0.55f, 2);
    // white-hot core
    ribbon(buf, mat, from, to, side.m_82490_(width * 0.42), 0xFFFFFFFF, alpha);
    ribbon(buf, mat, from, to, side2.m_82490_(width * 0.32), 0xFFFFFFFF, alpha * 0.9f);
    ribbon(buf, mat, from, to, side.m_82490_(width * 0.16), 0xFFFFFFFF, alpha);

    // travelling energy packets along the beam
    int packets = Mth.m_14045_((int) (len * 0.55), 2, 8);
    for (int i = 0; i < packets; i++) {
      // Packets are spaced evenly by i/packets and all slide forward 0.18 of the beam length per
      // tick, wrapping at 1; with 5 packets at age 3, packet 0 sits at t = 0.54 and packet 1 at
      // 0.74.
      float t = (float) ((age * 0.18 + i / (float) packets) % 1.0);
      Vec3 p = from.m_82549_(dir.m_82490_(t));
      // Adding i to the phase keeps neighbouring packets from pulsing in step.
      float pulse = 0.65f + 0.35f * Mth.m_14031_(age * 3f + i);
      softGlow(buf, mat, p, width * (1.1f + pulse), color, alpha * 0.55f, camRight, camUp);
      softGlow(buf, mat, p, width * 0.45f * pulse, 0xFFFFFFFF, alpha * 0.85f, camRight, camUp);
    }

    // bright emitter core + double impact burst at the head
    softGlow(buf, mat, from, width * 2.2f, color, alpha * 0.7f, camRight, camUp);
    softGlow(buf, mat, to, width * 3.6f, color, alpha, camRight, camUp);
    softGlow(buf, mat, to, width * 1.5f, 0xFFFFFFFF, alpha * 0.95f, camRight, camUp);
    // Sparks are fanned around the beam direction n, so the spray opens around the point of
    // impact.
    sparks(buf, mat, to, n, width * 2.5f, color, alpha * 0.85f, age, 7, camRight, camUp);
  }

  // -------------------------------------------------------------------------
  // BOLT — jagged forked lightning: layered segments + branches + impact flash
  // -------------------------------------------------------------------------

  private static void drawBolt(BufferBuilder buf, Matrix4f mat, Vec3 from, Vec3 to, float width,
                               int color, float alpha, float age, Vec3 camRight, Vec3 camUp) {
    Vec3 dir = to.m_82546_(from);
    double len = dir.m_82553_();
    if (len < 0.05) return;
    Vec3 n = dir.m_82490_(1.0 / len);
    // Unlike the beam, the bolt's side axes come from world up, or world X when the bolt is
    // vertical, so the zig-zag offsets stay fixed in world space as the camera turns.
    Vec3 side = n.m_82537_(new Vec3(0, 1, 0));
    if (side.m_82556_() < 1.0E-4) side = n.m_82537_(new Vec3(1, 0, 0));
    side = side.m_82541_();
    Vec3 up = n.m_82537_(side).m_82541_();

    // About four segments per block, held between 10 and 28: a 5-block bolt gets 20.
    int segments = Mth.m_14045_((int) (len * 4.0), 10, 28);
    Vec3 prev = from;
    for (int i = 1; i <= segments; i++) {
      float t = i / (float) segments;
      Vec3 base = from.m_82549_(dir.m_82490_(t));
      // The final point is left unjittered, so the bolt always ends exactly at to.
      if (i < segments) {
        // Two waves with different rates and per-segment phases give an irregular sideways offset
        // of up to 4.8 widths, changing every frame.
        float jitter = (float) (Math.sin(age * 3.1 + i * 2.3) * width * 3.0
                         + Math.cos(age * 4.4 + i * 1.7) * width * 1.8);
        // The cast binds before the multiply, so flick only changes when the whole tick changes,
        // stepping in 0.08 increments up to 0.56; for i = 2 at age 3.4, (74 + 39) & 7 = 1 gives
        // 0.08.
        float flick = (((i * 37 + (int) age * 13) & 7) * 0.08f);
        base = base.m_82549_(side.m_82490_(jitter)).m_82549_(up.m_82490_(jitter * 0.55 + flick));
      }
      segBeam(buf, mat, prev, base, width, color, alpha, camRight, camUp);

      // occasional fork branch
      if (i > 2 && i < segments - 1 && ((i + (int) age) % 5 == 0)) {
        Vec3 branch = base.m_82549_(side.m_82490_(width * 4.5 * Math.sin(age + i)))
            .m_82549_(up.m_82490_(width * 2.5));
        segBeam(buf, mat, base, branch, width * 0.45f, color, alpha * 0.55f, camRight, camUp);
      }
      // Each segment starts where the previous one ended, keeping the bolt continuous.
      prev = base;
    }

    softGlow(buf, mat, to, width * 3.2f, color, alpha, camRight, camUp);
    softGlow(buf, mat, to, width * 1.2f, 0xFFFFFFFF, alpha, camRight, camUp);
    sparks(buf, mat, to, n, width * 3.0f, color, alpha, age, 9, camRight, camUp);
  }

  // -------------------------------------------------------------------------
  // ARC — bezier "tether" curve with flickering intensity + wobble
  // -------------------------------------------------------------------------

  private static void drawArc(BufferBuilder buf, Matrix4f mat, Vec3 from, Vec3 to, float width,
                              int color, float alpha, float age, Vec3 camRight, Vec3 camUp) {
    double dist = from.m_82554_(to);
    // The control point is the midpoint raised by 0.32 of the distance, so a 10-block tether
    // arches up toward a point 3.2 blocks above its middle.
    Vec3 mid = from.m_82549_(to).m_82490_(0.5).m_82520_(0, dist * 0.32, 0);
    int segs = 18;
    Vec3 prev = from;
    for (int i = 1; i <= segs; i++) {
      float t = i / (float) segs;
      // Quadratic Bezier weights (1-t)^2, 2(1-t)t and t^2 sum to 1; at t = 0.5 they are 0.25, 0.5
      // and 0.25. The loop starts at i = 1 because prev already holds the t = 0 point.
      Vec3 p = from.m_82490_((1 - t) * (1 - t))
          .m_82549_(mid.m_82490_(2 * (1 - t) * t))
          .m_82549_(to.m_82490_(t * t));
      // Wobble amplitude grows by 0.08 per block of distance and is applied across the chord in
      // the horizontal plane; when from and to are vertically aligned that direction vanishes and
      // wobble is skipped.
      float wobble = 0.08f * (float) Math.sin(age * 4.5 + t * 12f) * (float) dist;
      Vec3 across = to.m_82546_(from).m_82537_(new Vec3(0, 1, 0));
      if (across.m_82556_() > 1.0E-6) p = p.m_82549_(across.m_82541_().m_82490_(wobble));
      float pulse = 1.0f + 0.2f * Mth.m_14031_(age * 6f + t * 14f);
      segBeam(buf, mat, prev, p, width * pulse, color, alpha, camRight, camUp);
      prev = p;
    }
    softGlow(buf, mat, to, width * 2.8f, color, alpha, camRight, camUp);
    softGlow(buf, mat, from, width * 1.8f, color, alpha * 0.7f, camRight, camUp);
  }

  // -------------------------------------------------------------------------
  // RING — expanding/fading flat band (ground shockwave)
  // -------------------------------------------------------------------------

  private static void drawRing(BufferBuilder buf, Matrix4f mat, Vec3 center, float maxR,
                               float width, int color, float alpha, float progress, boolean expand) {
    // With expand, the radius follows progress but never drops below 15% of maxR or 0.2 blocks,
    // and alpha fades to 10% by progress 1; maxR 4 at progress 0.5 gives r = 2. Without expand the
    // ring keeps maxR and full alpha, which is how the other effects reuse it.
    float r = expand ? Math.max(0.2f, maxR * Math.max(0.15f, progress)) : maxR;
    float a = alpha * (expand ? 1.0f - progress * 0.9f : 1.0f);
    // The 0.04 floor keeps very thin rings from collapsing to nothing.
    float w = Math.max(0.04f, width);
    // wide outer glow + brighter coloured band + thin white core
    ringBand(buf, mat, center, r, w * 2.2f, color, a * 0.35f, 40);
    ringBand(buf, mat, center, r, w * 1.1f, color, a * 0.85f, 40);
    ringBand(buf, mat, center, r, w * 0.4f, 0xFFFFFFFF, a * 0.7f, 36);
  }

  // -------------------------------------------------------------------------
  // BURST — flash + shockwave rings + spark shower
  // -------------------------------------------------------------------------

  private static void drawBurst(BufferBuilder buf, Matrix4f mat, Vec3 center, float maxR, int color,
                                float alpha, float progress, float age, Vec3 camRight, Vec3 camUp) {
    // The radius runs from 20% of maxR at progress 0 to 135% at 1 while alpha falls linearly to
    // zero, so the burst ends invisible at full size.
    float r = maxR * (0.2f + progress * 1.15f);
    float a = alpha * (1.0f - progress);
    softGlow(buf, mat, center, r * 1.1f, color, a * 0.85f, camRight, camUp);
    softGlow(buf, mat, center, r * 0.55f, soften(color), a, camRight, camUp);
    softGlow(buf, mat, center, r * 0.22f, 0xFFFFFFFF, a * 0.95f, camRight, camUp);
    // These rings use expand false at the burst's current radius, so they grow along with it
    // rather than on their own schedule.
    drawRing(buf, mat, center, r * 0.95f, 0.10f, color, a, 1.0f, false);
    drawRing(buf, mat, center, r * 0.65f, 0.06f, 0xFFFFFFFF, a * 0.55f, 1.0f, false);
    sparks(buf, mat, center, new Vec3(0, 1, 0), r * 1.3f, color, a, age, 12, camRight, camUp);
  }

  // -------------------------------------------------------------------------
  // PULSE — staggered expanding shockwave (multiple offset rings + vertical ring)
  // -------------------------------------------------------------------------

  private static void drawPulse(BufferBuilder buf, Matrix4f mat, Vec3 center, float maxR, int color,
                                float alpha, float progress, Vec3 camRight, Vec3 camUp) {
    float a = alpha * (1.0f - progress * 0.92f);
    // several staggered rings trail behind for a "double pulse" feel
    for (int k = 0; k < 3; k++) {
      // Ring k starts after k * 0.12 of the lifetime and remaps the remainder to 0..1: at progress
      // 0.5, ring 1 has p = 0.38 / 0.88 ≈ 0.43 and ring 2 has p = 0.26 / 0.76 ≈ 0.34.
      float delay = k * 0.12f;
      float p = Mth.m_14036_((progress - delay) / (1f - delay), 0f, 1f);
      // Rings that have not started yet are skipped.
      if (p <= 0f) continue;
      float r = maxR * (0.12f + p * 0.95f);
      // Each later ring is 20% fainter, and every ring fades out as its own p reaches 1.
      float ka = a * (1f - p) * (1f - k * 0.2f);
      drawRing(buf, mat, center, r, 0.12f - k * 0.02f, color, ka, 1.0f, false);
    }
    // expanding vertical ring
    float r = maxR * Math.max(0.12f, progress);
    ringBandVertical(buf, mat, center, r, 0.10f, color, a * 0.65f, 28);
    ringBandVertical(buf, mat, center, r * 0.7f, 0.05f, 0xFFFFFFFF, a * 0.4f, 24);
    // The glow is raised 0.2 above center and grows by 0.1 per block of ring radius.
    softGlow(buf, mat, center.m_82520_(0, 0.2, 0), 0.55f + r * 0.1f, color, a * 0.8f, camRight, camUp);
    softGlow(buf, mat, center.m_82520_(0, 0.2, 0), 0.25f, 0xFFFFFFFF, a * 0.7f, camRight, camUp);
  }

  // -------------------------------------------------------------------------
  // ORB — breathing core + orbiting sparks + ground anchor ring
  // -------------------------------------------------------------------------

  private static void drawOrb(BufferBuilder buf, Matrix4f mat, Vec3 center, float radius, int color,
                              float alpha, float age, Vec3 camRight, Vec3 camUp) {
    float pulse = 1.0f + 0.12f * Mth.m_14031_(age * 0.55f); // slow breathing
    float r = radius * pulse;
    // Five concentric glows, faintest and widest first, alternate the base colour with its
    // lightened tint to build a graded core.
    softGlow(buf, mat, center, r * 2.1f, color, alpha * 0.22f, camRight, camUp);
    softGlow(buf, mat, center, r * 1.45f, soften(color), alpha * 0.4f, camRight, camUp);
    softGlow(buf, mat, center, r, color, alpha * 0.85f, camRight, camUp);
    softGlow(buf, mat, center, r * 0.55f, soften(color), alpha * 0.9f, camRight, camUp);
    softGlow(buf, mat, center, r * 0.22f, 0xFFFFFFFF, alpha * 0.95f, camRight, camUp);

    // five orbiting sparks that bob up and down
    for (int i = 0; i < 5; i++) {
      // The sparks sit a fifth of a turn apart and orbit 0.35 radians per tick, each bobbing
      // vertically with its own phase.
      float ang = age * 0.35f + i * (6.2831855f / 5f);
      Vec3 p = center.m_82520_(Math.cos(ang) * r * 1.15, Math.sin(age * 0.4 + i) * r * 0.25,
          Math.sin(ang) * r * 1.15);
      softGlow(buf, mat, p, r * 0.18f, color, alpha * 0.7f, camRight, camUp);
    }
    // ground anchor ring
    drawRing(buf, mat, center.m_82520_(0, 0.02, 0), r * 1.35f, 0.05f, color, alpha * 0.55f, 1.0f, false);
  }

  // -------------------------------------------------------------------------
  // Geometry primitives
  // -------------------------------------------------------------------------

  private static void segBeam(BufferBuilder buf, Matrix4f mat, Vec3 from, Vec3 to, float width,
                              int color, float alpha, Vec3 camRight, Vec3 camUp) {
    Vec3 seg = to.m_82546_(from);
    // Zero-length segments are skipped because their direction cannot be normalised.
    if (seg.m_82556_() < 1.0E-10) return;
    Vec3 n = seg.m_82541_();
    Vec3 side = n.m_82537_(camUp);
    if (side.m_82556_() < 1.0E-5) side = n.m_82537_(camRight);
    side = side.m_82541_();
    // Three widths per segment (lightened halo, coloured body, white core) stack additively into a
    // bright centre line.
    ribbon(buf, mat, from, to, side.m_82490_(width * 1.6), soften(color), alpha * 0.35f);
    ribbon(buf, mat, from, to, side.m_82490_(width * 0.85), color, alpha * 0.85f);
    ribbon(buf, mat, from, to, side.m_82490_(width * 0.28), 0xFFFFFFFF, alpha);
  }

  private static void layeredRibbon(BufferBuilder buf, Matrix4f mat, Vec3 from, Vec3 to,
                                    Vec3 sideUnit, float width, int color, float alpha, int layers) {
    // outer layer is faint & wide, inner layers brighter — additive stacking builds a gradient
    for (int i = layers; i >= 1; i--) {
      float t = i / (float) layers; // 1 = outer
      // Layer alpha rises from 0.35 at the outer layer toward full at the inner ones: with 4
      // layers, t is 1, 0.75, 0.5 and 0.25, giving factors 0.35, 0.51, 0.68 and 0.84.
      ribbon(buf, mat, from, to, sideUnit.m_82490_(width * t), color, alpha * (0.35f + 0.65f * (1f - t)));
    }
  }

  private static void ribbon(BufferBuilder buf, Matrix4f mat, Vec3 from, Vec3 to, Vec3 side,
                             int color, float alpha) {
    // One quad from from to to, offset by +side and -side, so the ribbon's full width is twice the
    // side vector's length; the -side edge is drawn at 85% alpha.
    vert(buf, mat, from.m_82549_(side), color, alpha);
    vert(buf, mat, to.m_82549_(side), color, alpha);
    vert(buf, mat, to.m_82546_(side), color, alpha * 0.85f);
    vert(buf, mat, from.m_82546_(side), color, alpha * 0.85f);
  }

  private static void softGlow(BufferBuilder buf, Matrix4f mat, Vec3 at, float size, int color,
                               float alpha, Vec3 camRight, Vec3 camUp) {
    // soft outer falloff, coloured mid halo, bright near-white core
    billboard(buf, mat, at, size * 1.0f, color, alpha * 0.25f, camRight, camUp);
    billboard(buf, mat, at, size * 0.72f, color, alpha * 0.45f, camRight, camUp);
    billboard(buf, mat, at, size * 0.45f, soften(color), alpha * 0.7f, camRight, camUp);
    billboard(buf, mat, at, size * 0.22f, 0xFFFFFFFF, alpha * 0.85f, camRight, camUp);
  }

  private static void billboard(BufferBuilder buf, Matrix4f mat, Vec3 at, float size, int color,
                                float alpha, Vec3 camRight, Vec3 camUp) {
    Vec3 r = camRight.m_82490_(size);
    Vec3 u = camUp.m_82490_(size);
    // The quad spans 2 * size on each axis; the bottom edge gets 15% alpha and the top edge full
    // alpha, and the second copy reverses this, so together they add up to an even 1.15 * alpha
    // across the face.
    vert(buf, mat, at.m_82546_(r).m_82546_(u), color, alpha * 0.15f);
    vert(buf, mat, at.m_82549_(r).m_82546_(u), color, alpha * 0.15f);
    vert(buf, mat, at.m_82549_(r).m_82549_(u), color, alpha);
    vert(buf, mat, at.m_82546_(r).m_82549_(u), color, alpha);
    // second quad with the vertical alpha gradient reversed
    vert(buf, mat, at.m_82546_(r).m_82546_(u), color, alpha);
    vert(buf, mat, at.m_82549_(r).m_82546_(u), color, alpha);
    vert(buf, mat, at.m_82549_(r).m_82549_(u), color, alpha * 0.15f);
    vert(buf, mat, at.m_82546_(r).m_82549_(u), color, alpha * 0.15f);
  }

  private static void ringBand(BufferBuilder buf, Matrix4f mat, Vec3 center, float r, float w,
                               int color, float alpha, int segs) {
    for (int i = 0; i < segs; i++) {
      // Each of the segs pieces spans 2π/segs radians; the band is pushed w outward and inward
      // along the piece's mid-angle, lifted 0.03 above center so it sits just over the ground, and
      // its inner edge is drawn at 35% alpha.
      float a0 = (float) (i * Math.PI * 2 / segs);
      float a1 = (float) ((i + 1) * Math.PI * 2 / segs);
      float mid = (a0 + a1) * 0.5f;
      Vec3 p0 = center.m_82520_(Math.cos(a0) * r, 0.03, Math.sin(a0) * r);
      Vec3 p1 = center.m_82520_(Math.cos(a1) * r, 0.03, Math.sin(a1) * r);
      Vec3 radial = new Vec3(Math.cos(mid), 0, Math.sin(mid)).m_82490_(w);
      vert(buf, mat, p0.m_82549_(radial), color, alpha);
      vert(buf, mat, p1.m_82549_(radial), color, alpha);
      vert(buf, mat, p1.m_82546_(radial), color, alpha * 0.35f);
      vert(buf, mat, p0.m_82546_(radial), color, alpha * 0.35f);
    }
  }

  private static void ringBandVertical(BufferBuilder buf, Matrix4f mat, Vec3 center, float r,
                                       float w, int color, float alpha, int segs) {
    // vertical ring in the YZ plane, band width along X
    for (int i = 0; i < segs; i++) {
      float a0 = (float) (i * Math.PI * 2 / segs);
      float a1 = (float) ((i + 1) * Math.PI * 2 / segs);
      Vec3 p0 = center.m_82520_(0, Math.sin(a0) * r, Math.cos(a0) * r);
      Vec3 p1 = center.m_82520_(0, Math.sin(a1) * r, Math.cos(a1) * r);
      // The band's width runs along world X and does not turn to face the camera; the -X edge is
      // drawn at 40% alpha.
      Vec3 side = new Vec3(w, 0, 0);
      vert(buf, mat, p0.m_82549_(side), color, alpha);
      vert(buf, mat, p1.m_82549_(side), color, alpha);
      vert(buf, mat, p1.m_82546_(side), color, alpha * 0.4f);
      vert(buf, mat, p0.m_82546_(side), color, alpha * 0.4f);
    }
  }

  private static void sparks(BufferBuilder buf, Matrix4f mat, Vec3 at, Vec3 axis, float scale,
                             int color, float alpha, float age, int count, Vec3 camRight, Vec3 camUp) {
    // A zero-length axis falls back to world up; s and u then complete a frame around the axis,
    // switching to world X when the axis is vertical.
    Vec3 n = axis.m_82556_() < 1.0E-6 ? new Vec3(0, 1, 0) : axis.m_82541_();
    Vec3 s = n.m_82537_(new Vec3(0, 1, 0));
    if (s.m_82556_() < 1.0E-4) s = n.m_82537_(new Vec3(1, 0, 0));
    s = s.m_82541_();
    Vec3 u = n.m_82537_(s).m_82541_();
    for (int i = 0; i < count; i++) {
      // Spark directions are spread evenly around the axis, turn 0.4 radians per tick, and are
      // tilted 0.15 toward the axis before normalising; each length varies with its own phase.
      float ang = i * (6.2831855f / count) + age * 0.4f;
      float len = scale * (0.55f + 0.45f * (0.5f + 0.5f * Mth.m_14031_(age * 2.1f + i)));
      Vec3 dir = s.m_82490_(Math.cos(ang)).m_82549_(u.m_82490_(Math.sin(ang))).m_82549_(n.m_82490_(0.15));
      if (dir.m_82556_() < 1.0E-8) continue;
      dir = dir.m_82541_();
      Vec3 tip = at.m_82549_(dir.m_82490_(len));
      Vec3 side = dir.m_82537_(camUp);
      if (side.m_82556_() < 1.0E-5) side = dir.m_82537_(camRight);
      // Each spark is a ribbon of half-width 6% of scale, capped at its tip by a white glow of 12%
      // of scale.
      side = side.m_82541_().m_82490_(scale * 0.06f);
      ribbon(buf, mat, at, tip, side, color, alpha * 0.75f);
      softGlow(buf, mat, tip, scale * 0.12f, 0xFFFFFFFF, alpha * 0.6f, camRight, camUp);
    }
  }

  private static void vert(BufferBuilder buf, Matrix4f mat, Vec3 p, int color, float alpha) {
    // Colours are packed ARGB; an alpha byte of 0 is treated as 255, so plain 0xRRGGBB values
    // work, and the requested alpha then scales that byte, held to 0..255: alpha 0.5 on 0x80FF0000
    // gives 64.
    int baseA = (color >>> 24) & 0xFF;
    if (baseA == 0) baseA = 255;
    int a = Mth.m_14045_((int) (alpha * baseA), 0, 255);
    int r = (color >>> 16) & 0xFF;
    int g = (color >>> 8) & 0xFF;
    int b = (color) & 0xFF;
    // Transforms the point by mat, then writes position followed by colour and ends the vertex;
    // this order has to match the vertex format passed when the buffer was begun.
    buf.m_252986_(mat, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_).m_6122_(r, g, b, a).m_5752_();
  }

  private static int soften(int color) {
    // Lightens each channel by 70, capped at 255, and forces full alpha: 0x3366CC becomes
    // 0xFF79ACFF.
    int r = Math.min(255, ((color >>> 16) & 0xFF) + 70);
    int g = Math.min(255, ((color >>> 8) & 0xFF) + 70);
    int b = Math.min(255, ((color) & 0xFF) + 70);
    return 0xFF000000 | (r << 16) | (g << 8) | b;
  }
}
