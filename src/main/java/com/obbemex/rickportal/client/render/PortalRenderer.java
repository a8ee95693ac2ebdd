/*
 * Draws one animated 2x2 portal per portal structure, from the block whose PART is 0. The EVIL
 * property picks the sheet and tint. A millisecond clock picks one of 32 vertically stacked
 * frames, and a periodic pulse scales the alpha values. align moves and turns the pose to the
 * block's facing. quadColored then emits every layer as a double-sided rectangle in local x-y
 * space from 0 to 2: three widening glow layers, the main sheet, an inner overlay and a core.
 */
package com.obbemex.rickportal.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.obbemex.rickportal.RickPortalMod;
import com.obbemex.rickportal.block.PortalBlock;
import com.obbemex.rickportal.blockentity.PortalBlockEntity;

import net.minecraft.Util;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

/**
 * Рисует портал 2x2 из вертикального лист-спрайта (32 кадра) со слоями свечения и пульсацией.
 */
public class PortalRenderer implements BlockEntityRenderer<PortalBlockEntity> {

    /** Зелёный — обычный портал, жёлтый — evil. */
    private static final ResourceLocation GREEN = RickPortalMod.id("textures/block/portal_sheet_green.png");
    private static final ResourceLocation YELLOW = RickPortalMod.id("textures/block/portal_sheet_yellow.png");
    /**
     * Each frame takes 1/FRAMES of the sheet's height, which sets the V slice chosen below.
     */
    private static final int FRAMES = 32;
    private static final float FPS = 60f;
    /**
     * Depth, in blocks, of the portal plane from one block face, applied by align in every facing.
     */
    private static final float ROOM = 0.08f;

    public PortalRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void m_6922_(PortalBlockEntity be, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        BlockState state = be.m_58900_();
        // A block entity whose block is no longer a portal is skipped, since reading portal
        // properties from another block's state would throw.
        if (!(state.m_60734_() instanceof PortalBlock)) {
            return;
        }
        // Only part 0 draws, because its quads already cover the whole 2x2 area; drawing from
        // every part would stack copies.
        if (state.m_61143_(PortalBlock.PART) != 0) {
            return;
        }

        boolean evil = state.m_61143_(PortalBlock.EVIL);
        Direction facing = state.m_61143_(PortalBlock.FACING);
        ResourceLocation tex = evil ? YELLOW : GREEN;

        // At 1500 ms frameF is 90, frame is 90 mod 32 = 26, so V spans 26/32 to 27/32.
        float frameF = Util.m_137550_() / 1000.0f * FPS;
        int frame = Math.floorMod((int) frameF, FRAMES);
        float v0 = (float) frame / FRAMES;
        float v1 = (float) (frame + 1) / FRAMES;

        float pulse = 0.92f + 0.08f * Mth.m_14031_(frameF * 0.12f);
        // At pulse 1.0, sheetA is 250 and glowA is 110, both under the 255 channel maximum.
        int sheetA = (int) (220f + 30f * pulse);
        int glowA = (int) (70f + 40f * pulse);

        // The push before align and the pop at the end keep the facing transform confined to these
        // quads.
        pose.m_85836_();
        align(pose, facing);

        int gr = evil ? 255 : 80;
        int gg = evil ? 200 : 255;
        int gb = evil ? 50 : 150;

        VertexConsumer glow = buffers.m_6299_(RenderType.m_234338_(tex));
        // Every quad uses the fixed light 0xF000F0 instead of packedLight, so surrounding light
        // does not change the portal's brightness. The three glow layers reach 0.22, 0.12 and 0.04
        // past the 0..2 square, at 35%, 70% and 100% of glowA.
        quadColored(glow, pose.m_85850_().m_252922_(), 0xF000F0, -0.22f, -0.22f, 2.22f, 2.22f, v0, v1, gr, gg, gb, (int) (glowA * 0.35f));
        quadColored(glow, pose.m_85850_().m_252922_(), 0xF000F0, -0.12f, -0.12f, 2.12f, 2.12f, v0, v1, gr, gg, gb, (int) (glowA * 0.70f));
        quadColored(glow, pose.m_85850_().m_252922_(), 0xF000F0, -0.04f, -0.04f, 2.04f, 2.04f, v0, v1, gr, gg, gb, glowA);

        VertexConsumer vc = buffers.m_6299_(RenderType.m_110473_(tex));
        // The main sheet is untinted and drawn 0.01 inside each edge of the 2x2 area.
        quadColored(vc, pose.m_85850_().m_252922_(), 0xF000F0, 0.01f, 0.01f, 2f - 0.01f, 2f - 0.01f, v0, v1, 255, 255, 255, sheetA);

        // With the periodic term at 0, inset is 0.22, so the overlay spans 0.22 to 1.78.
        float inset = 0.22f + 0.06f * Mth.m_14031_(frameF * 0.25f);
        quadColored(vc, pose.m_85850_().m_252922_(), 0xF000F0, inset, inset, 2f - inset, 2f - inset, v0, v1,
                evil ? 255 : 190, evil ? 245 : 255, evil ? 140 : 230, (int) (110f * pulse));

        // With the periodic term at 0, the core spans 0.55 to 1.45. It goes into the glow buffer,
        // not the sheet's.
        float core = 0.55f + 0.08f * Mth.m_14031_(frameF * 0.45f);
        quadColored(glow, pose.m_85850_().m_252922_(), 0xF000F0, core, core, 2f - core, 2f - core, v0, v1, 255, 255, 255, (int) (90f * pulse));

        pose.m_85849_();
    }

    /**
     * Each case translates first and then rotates about the new origin, so the offsets are in
     * block units.
     */
    private static void align(PoseStack pose, Direction facing) {
        switch (facing) {
            case SOUTH -> {
                pose.m_85837_(1.0, 0.0, ROOM);
                pose.m_252781_(Axis.f_252436_.m_252977_(180f));
            }
            case NORTH -> pose.m_85837_(0.0, 0.0, 1.0f - ROOM);
            case EAST -> {
                pose.m_85837_(ROOM, 0.0, 1.0);
                pose.m_252781_(Axis.f_252436_.m_252977_(90f));
            }
            case WEST -> {
                pose.m_85837_(1.0f - ROOM, 0.0, 0.0);
                pose.m_252781_(Axis.f_252436_.m_252977_(-90f));
            }
            case UP -> {
                pose.m_85837_(0.0, ROOM, 0.0);
                pose.m_252781_(Axis.f_252529_.m_252977_(90f));
            }
            case DOWN -> {
                pose.m_85837_(0.0, 1.0f - ROOM, 0.0);
                pose.m_252781_(Axis.f_252529_.m_252977_(-90f));
            }
        }
    }

    /**
     * The rectangle is emitted twice with reversed winding and opposite normals, so it shows from
     * both sides. U spans the full width, and v1 sits at the y0 edge.
     */
    private static void quadColored(
            VertexConsumer vc, Matrix4f mat, int light,
            float x0, float y0, float x1, float y1,
            float v0, float v1,
            int r, int g, int b, int a
    ) {
        // The plane's depth comes entirely from align, so every layer shares one plane.
        float z = 0f;
        vert(vc, mat, x0, y0, z, 0f, v1, light, 0, 0, 1, r, g, b, a);
        vert(vc, mat, x1, y0, z, 1f, v1, light, 0, 0, 1, r, g, b, a);
        vert(vc, mat, x1, y1, z, 1f, v0, light, 0, 0, 1, r, g, b, a);
        vert(vc, mat, x0, y1, z, 0f, v0, light, 0, 0, 1, r, g, b, a);

        vert(vc, mat, x0, y1, z, 0f, v0, light, 0, 0, -1, r, g, b, a);
        vert(vc, mat, x1, y1, z, 1f, v0, light, 0, 0, -1, r, g, b, a);
        vert(vc, mat, x1, y0, z, 1f, v1, light, 0, 0, -1, r, g, b, a);
        vert(vc, mat, x0, y0, z, 0f, v1, light, 0, 0, -1, r, g, b, a);
    }

    private static void vert(
            VertexConsumer vc,
            Matrix4f mat,
            float x, float y, float z,
            float u, float v,
            int light,
            float nx, float ny, float nz,
            int r, int g, int b, int a
    ) {
        // Each vertex is finished by the last call in the chain before the next one starts.
        vc.m_252986_(mat, x, y, z)
                .m_6122_(r, g, b, a)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_5601_(nx, ny, nz)
                .m_5752_();
    }

    /**
     * True for every portal, whatever its state or part.
     */
    @Override
    public boolean m_5932_(PortalBlockEntity be) {
        return true;
    }

    /**
     * Fixed at 128 for every portal.
     */
    @Override
    public int m_142163_() {
        return 128;
    }
}
