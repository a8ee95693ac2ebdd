// Stand-in for IClientItemExtensions (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() { };

    static IClientItemExtensions of(ItemStack stack) { return stack.m_41720_().getRenderPropertiesInternal() instanceof IClientItemExtensions e ? e : DEFAULT; }
    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) { return original; }
    /**
     * Gives null here, while Forge's default returns the item renderer's shared
     * BlockEntityWithoutLevelRenderer.
     */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
}
