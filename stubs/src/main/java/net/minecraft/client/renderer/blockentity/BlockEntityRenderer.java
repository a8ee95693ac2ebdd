// Stand-in for BlockEntityRenderer (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity> {
    void m_6922_(T be, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay); // render
    default boolean m_5932_(T be) { return false; } // shouldRenderOffScreen
    default int m_142163_() { return 64; } // getViewDistance
}
