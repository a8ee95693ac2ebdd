/*
 * Registers the mod's four blocks under the "rickportal" namespace through one deferred register:
 * two portal blocks that differ only in their PortalBlock.PortalSlot, a science bench and a goo
 * block. Each entry is a supplier, so no block object is built when this class loads. Construction
 * waits until register attaches BLOCKS to an event bus, and the RegistryObject fields resolve only
 * after that.
 */
package com.obbemex.rickportal.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "rickportal");

    /**
     * PORTAL_A and PORTAL_B each call portalProps inside their own supplier, so each block gets
     * the result of a separate run of the builder chain.
     */
    public static final RegistryObject<Block> PORTAL_A = BLOCKS.register("portal_a",
            () -> new PortalBlock(portalProps(), PortalBlock.PortalSlot.A));
    public static final RegistryObject<Block> PORTAL_B = BLOCKS.register("portal_b",
            () -> new PortalBlock(portalProps(), PortalBlock.PortalSlot.B));

    public static final RegistryObject<Block> SCIENCE_BENCH = BLOCKS.register("science_bench",
            () -> new ScienceBenchBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_).m_60978_(3.5f).m_60918_(SoundType.f_56743_).m_60953_(s -> 6).m_60999_()));

    public static final RegistryObject<Block> PORTAL_GOO = BLOCKS.register("portal_goo",
            () -> new PortalGooBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283916_).m_60978_(0.4f).m_60918_(SoundType.f_56750_).m_60953_(s -> 8).m_60956_(0.6f)
                    .m_60955_()));

    /**
     * Shared settings for both portal slots, so a change here alters PORTAL_A and PORTAL_B alike.
     */
    private static BlockBehaviour.Properties portalProps() {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283916_)
                .m_60910_()
                .m_60913_(-1.0f, 3_600_000f)
                .m_60953_(s -> 12)
                .m_60918_(SoundType.f_56744_)
                .m_60955_()
                .m_278166_(PushReaction.BLOCK)
                .m_222994_();
    }

    /**
     * Must be called once with the bus that fires registration; until then none of the suppliers
     * above run and the RegistryObject fields stay unresolved.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }
}
