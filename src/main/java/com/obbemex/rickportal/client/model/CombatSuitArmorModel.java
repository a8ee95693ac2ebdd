/*
 * Supplies the layer definition for an armor model and wraps the root part baked from it in a
 * humanoid model for living entities. The constructor expects the root part baked from the layer
 * that createBodyLayer returns.
 */
package com.obbemex.rickportal.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * Боевой костюм: стандартный humanoid, раздутый на 0.55 поверх тела.
 */
public class CombatSuitArmorModel extends HumanoidModel<LivingEntity> {

    public CombatSuitArmorModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(new CubeDeformation(0.55F), 0.0F);
        // The 64 by 32 size must match the suit texture's layout, or the cubes sample the wrong
        // pixels.
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }
}
