/*
 * Declares the mod's entity types through one deferred register under the "rickportal" namespace
 * and supplies their attribute sets on the mod event bus. Each RegistryObject holds a supplier
 * that builds its type only when the register fires, so calling get() on one is valid only after
 * registration. The register(bus) method must attach the register to the mod bus first. Later,
 * onAttributes pairs six of the seven types with their built attributes; SHAHED_DRONE is not
 * included there.
 */
package com.obbemex.rickportal.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "rickportal", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntities {

    /**
     * Each string key passed to register below becomes a registry name in this namespace, for
     * example rickportal:citadel_drone.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "rickportal");

    /**
     * The lambda runs when the register fires, not when the class loads; the string passed to
     * m_20712_ repeats the registry key.
     */
    public static final RegistryObject<EntityType<CitadelDroneEntity>> CITADEL_DRONE =
            ENTITIES.register("citadel_drone", () -> EntityType.Builder.<CitadelDroneEntity>m_20704_(
                            CitadelDroneEntity::new, MobCategory.MISC)
                    .m_20699_(0.55f, 0.55f)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20712_("citadel_drone"));

    public static final RegistryObject<EntityType<CitadelDecoyEntity>> CITADEL_DECOY =
            ENTITIES.register("citadel_decoy", () -> EntityType.Builder.<CitadelDecoyEntity>m_20704_(
                            CitadelDecoyEntity::new, MobCategory.MISC)
                    .m_20699_(0.6f, 1.8f)
                    .m_20702_(10)
                    .m_20717_(2)
                    .m_20712_("citadel_decoy"));

    /**
     * This is the only type here that calls setShouldReceiveVelocityUpdates(true), so its velocity
     * is sent to clients.
     */
    public static final RegistryObject<EntityType<ShahedDroneEntity>> SHAHED_DRONE =
            ENTITIES.register("shahed_drone", () -> EntityType.Builder.<ShahedDroneEntity>m_20704_(
                            ShahedDroneEntity::new, MobCategory.MISC)
                    .m_20699_(0.85f, 0.5f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20719_()
                    .setShouldReceiveVelocityUpdates(true)
                    .m_20712_("shahed_drone"));

    public static final RegistryObject<EntityType<CitadelTraderEntity>> CITADEL_TRADER =
            ENTITIES.register("citadel_trader", () -> EntityType.Builder.<CitadelTraderEntity>m_20704_(
                            CitadelTraderEntity::new, MobCategory.MISC)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(10)
                    .m_20712_("citadel_trader"));

    /**
     * COUNCIL_RICK and TIME_COP use MobCategory.MONSTER and MEESEEKS uses CREATURE; the other
     * types use MISC.
     */
    public static final RegistryObject<EntityType<CouncilRickEntity>> COUNCIL_RICK =
            ENTITIES.register("council_rick", () -> EntityType.Builder.<CouncilRickEntity>m_20704_(
                            CouncilRickEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(12)
                    .m_20712_("council_rick"));

    public static final RegistryObject<EntityType<MeeseeksEntity>> MEESEEKS =
            ENTITIES.register("meeseeks", () -> EntityType.Builder.<MeeseeksEntity>m_20704_(
                            MeeseeksEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.4f)
                    .m_20702_(10)
                    .m_20712_("meeseeks"));

    public static final RegistryObject<EntityType<TimeCopEntity>> TIME_COP =
            ENTITIES.register("time_cop", () -> EntityType.Builder.<TimeCopEntity>m_20704_(
                            TimeCopEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(12)
                    .m_20712_("time_cop"));

    /**
     * Call this once with the mod event bus before any RegistryObject here is read.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // By the time this event fires, the types are registered, so get() resolves.
        // CITADEL_TRADER takes its builder from m_35503_ rather than createAttributes.
        event.put(CITADEL_DRONE.get(), CitadelDroneEntity.createAttributes().m_22265_());
        event.put(CITADEL_DECOY.get(), CitadelDecoyEntity.createAttributes().m_22265_());
        event.put(CITADEL_TRADER.get(), CitadelTraderEntity.m_35503_().m_22265_());
        event.put(COUNCIL_RICK.get(), CouncilRickEntity.createAttributes().m_22265_());
        event.put(MEESEEKS.get(), MeeseeksEntity.createAttributes().m_22265_());
        event.put(TIME_COP.get(), TimeCopEntity.createAttributes().m_22265_());
    }

    /**
     * Holds only static registrations and is never instantiated.
     */
    private ModEntities() {}
}
