/*
 * Sets up a deferred registry of block entity types under the "rickportal" namespace and adds one
 * "portal" type built from PortalBlockEntity::new. The type is shared by ModBlocks.PORTAL_A and
 * PORTAL_B, and register must be given the event bus so the entries are created.
 */
package com.obbemex.rickportal.blockentity;

import com.obbemex.rickportal.block.ModBlocks;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "rickportal");

    /**
     * The supplier runs only when the registry fires, so both portal blocks must already be
     * registered by then.
     */
    public static final RegistryObject<BlockEntityType<PortalBlockEntity>> PORTAL =
            BLOCK_ENTITIES.register("portal", () -> BlockEntityType.Builder.<PortalBlockEntity>m_155273_(
                    PortalBlockEntity::new,
                    ModBlocks.PORTAL_A.get(),
                    ModBlocks.PORTAL_B.get()
            ).m_58966_(null));

    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
    }
}
