// Stand-in for BlockEntityRendererProvider (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context ctx); // create

    public static class Context {
    }
}
