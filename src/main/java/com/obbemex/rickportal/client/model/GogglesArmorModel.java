/*
 * Builds the layer for goggles worn as armor, on a 64×64 texture where only the head carries
 * cubes: a band around the head, two lenses and a bridge between them. createBodyLayer starts from
 * a new empty mesh and lets EyepatchArmorModel.emptyHumanoid add every humanoid part with no
 * cubes. It then defines head again with the goggle boxes.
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

/** Очки: из всего humanoid видна только голова с ремешком и двумя линзами. */
public class GogglesArmorModel extends HumanoidModel<LivingEntity> {

    public GogglesArmorModel(ModelPart root) {
        super(root);
        this.m_8009_(false);
        this.f_102808_.f_104207_ = true;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        EyepatchArmorModel.emptyHumanoid(root);
        // This head definition must come after emptyHumanoid, because both use the name head and
        // the later one is meant to carry the boxes. The lenses span x 0.5 to 3.9 and -3.9 to
        // -0.5, mirror images about x 0. The 1.2-wide bridge sits between them at -0.6 to 0.6. The
        // lens front at z -5.2 stands 0.65 ahead of the band's front at -4.55.
        root.m_171599_(
                "head",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-4.55F, -5.6F, -4.55F, 9.1F, 2.4F, 9.1F, new CubeDeformation(0.0F))
                        .m_171514_(0, 13)
                        .m_171488_(0.5F, -5.4F, -5.2F, 3.4F, 2.0F, 0.62F, new CubeDeformation(0.0F))
                        .m_171514_(10, 13)
                        .m_171488_(-3.9F, -5.4F, -5.2F, 3.4F, 2.0F, 0.62F, new CubeDeformation(0.0F))
                        .m_171514_(20, 13)
                        .m_171488_(-0.6F, -5.2F, -5.05F, 1.2F, 1.6F, 0.47F, new CubeDeformation(0.0F)),
                PartPose.f_171404_
        );
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
