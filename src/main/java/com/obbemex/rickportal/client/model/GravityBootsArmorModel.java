/*
 * Builds the layer for gravity boots worn as armor, where only the two legs carry cubes on a 64×64
 * texture. createBodyLayer fills every humanoid part with empty cubes through
 * EyepatchArmorModel.emptyHumanoid. It then redefines right_leg and left_leg with the same three
 * boxes: a boot shell, a wider sole and a small block at the back. The constructor sets f_104207_
 * on f_102813_ and f_102814_ after the m_8009_(false) call.
 */
package com.obbemex.rickportal.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class GravityBootsArmorModel extends HumanoidModel<LivingEntity> {

    public GravityBootsArmorModel(ModelPart root) {
        super(root);
        this.m_8009_(false);
        this.f_102813_.f_104207_ = true;
        this.f_102814_.f_104207_ = true;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        EyepatchArmorModel.emptyHumanoid(root);
        // The boxes are placed relative to the pivot (-1.9, 12, 0), the same pivot emptyLimbs
        // gives this part. The shell spans y 7.5 to 12.2 and the sole 11.8 to 12.7, so the sole
        // overlaps the shell by 0.4 and extends 0.5 below it. The back block starts at z 2.46,
        // just past the shell's rear face at -2.45 + 4.9 = 2.45.
        root.m_171599_(
                "right_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-2.35F, 7.5F, -2.45F, 4.7F, 4.7F, 4.9F, new CubeDeformation(0.0F))
                        .m_171514_(0, 11)
                        .m_171488_(-2.55F, 11.8F, -3.05F, 5.1F, 0.9F, 5.9F, new CubeDeformation(0.0F))
                        .m_171514_(0, 19)
                        .m_171488_(-1.4F, 8.8F, 2.46F, 2.8F, 3.0F, 1.4F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-1.9F, 12.0F, 0.0F)
        );
        // The boxes match the right leg, but the texture offsets use column 24 instead of 0, so
        // each boot reads its own area of the sheet. The pivot x of 1.9 mirrors the right leg's
        // -1.9.
        root.m_171599_(
                "left_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(24, 0)
                        .m_171488_(-2.35F, 7.5F, -2.45F, 4.7F, 4.7F, 4.9F, new CubeDeformation(0.0F))
                        .m_171514_(24, 11)
                        .m_171488_(-2.55F, 11.8F, -3.05F, 5.1F, 0.9F, 5.9F, new CubeDeformation(0.0F))
                        .m_171514_(24, 19)
                        .m_171488_(-1.4F, 8.8F, 2.46F, 2.8F, 3.0F, 1.4F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(1.9F, 12.0F, 0.0F)
        );
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
