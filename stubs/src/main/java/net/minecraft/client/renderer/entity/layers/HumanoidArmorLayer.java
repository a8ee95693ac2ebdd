// Stand-in for HumanoidArmorLayer (the game and its libraries are not available here): the model each worn armour piece is drawn with.
package net.minecraft.client.renderer.entity.layers;

import java.util.EnumMap;
import java.util.Map;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final A innerModel, outerModel;
    public final Map<EquipmentSlot, HumanoidModel<?>> drawn = new EnumMap<>(EquipmentSlot.class); // the model of each slot in the last frame

    public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel) { super(renderer); this.innerModel = innerModel; this.outerModel = outerModel; }

    /**
     * Unlike the real layer, this draws nothing and does not copy the parent model's pose into the
     * armour model; it only records the model chosen for each worn piece.
     */
    @Override public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) { // render
        drawn.clear();
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD}) {
            ItemStack stack = entity.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_40402_() != slot) continue;
            A original = slot == EquipmentSlot.LEGS ? innerModel : outerModel;
            drawn.put(slot, IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, slot, original)); // ForgeHooksClient.getArmorModel
        }
    }
}
