/*
 * Supplies client item extensions that swap in custom humanoid armor models. Each public method
 * hands one extension object to the consumer it is given. That object builds its model on the
 * first request from the layer baked under a ModModelLayers location, then returns the same
 * instance on every later call.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.client.model.CombatSuitArmorModel;
import com.obbemex.rickportal.client.model.EyepatchArmorModel;
import com.obbemex.rickportal.client.model.GogglesArmorModel;
import com.obbemex.rickportal.client.model.GravityBootsArmorModel;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Подключает кастомные модели брони к предметам через IClientItemExtensions. */
public final class ArmorClientExt {

    private ArmorClientExt() {}

    public static void eyepatch(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Cached for each extension instance; it stays null until the first request.
            private HumanoidModel<?> empty;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack,
                                                          EquipmentSlot slot, HumanoidModel<?> original) {
                if (empty == null) {
                    empty = new EyepatchArmorModel(Minecraft.m_91087_()
                            .m_167973_().m_171103_(ModModelLayers.EYEPATCH_EMPTY));
                }
                // Runs on every request, not only when the model is built, so the model is hidden
                // every time it is returned.
                empty.m_8009_(false); // все части модели скрыты
                return empty;
            }
        });
    }

    public static void gravityBoots(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(lazyModel(ModModelLayers.GRAVITY_BOOTS, GravityBootsArmorModel::new));
    }

    public static void goggles(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(lazyModel(ModModelLayers.GOGGLES, GogglesArmorModel::new));
    }

    public static void combatSuit(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(lazyModel(ModModelLayers.COMBAT_SUIT, CombatSuitArmorModel::new));
    }

    /**
     * Shared lazy wrapper: the factory receives the baked ModelPart for the layer, and the result
     * is kept in the anonymous object's field, so each lazyModel call has its own cache.
     */
    private static IClientItemExtensions lazyModel(ModelLayerLocation layer,
                                                   Function<ModelPart, HumanoidModel<?>> factory) {
        return new IClientItemExtensions() {
            private HumanoidModel<?> model;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack,
                                                          EquipmentSlot slot, HumanoidModel<?> original) {
                if (model == null) {
                    model = factory.apply(Minecraft.m_91087_().m_167973_().m_171103_(layer));
                }
                return model;
            }
        };
    }
}
