/*
 * Builds the layer definitions for an eyepatch worn as armor, both on a 64×64 texture: one where
 * only the head carries cubes, and one where every humanoid part is empty. The static helpers
 * emptyHumanoid and emptyLimbs fill the humanoid part names with empty cube lists at fixed pivots.
 * emptyHumanoid is also called by the goggles and gravity-boots models in this package. The
 * constructor adjusts f_104207_ on two baked parts after the superclass has built them from the
 * root.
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

/**
 * Повязка на глаз: весь humanoid скрыт, видна только голова с ремешком и пластиной на глазу.
 */
public class EyepatchArmorModel extends HumanoidModel<LivingEntity> {

    /**
     * The two per-part assignments come after the m_8009_(false) call, so their values are the
     * ones the parts hold when construction ends.
     */
    public EyepatchArmorModel(ModelPart root) {
        super(root);
        this.m_8009_(false);
        this.f_102808_.f_104207_ = true;
        this.f_102809_.f_104207_ = false;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition root = mesh.m_171576_();
        // Each of the four boxes takes its own texture offset. The -0.35 CubeDeformation pulls the
        // thin band inside its stated size. The front strap spans x -4.7 to 4.7. The plate runs
        // from x -4.05 to -0.35, with an inset from -3.7 to -0.8 that reaches z -4.95, so the
        // patch covers only the negative-x side of the face.
        root.m_171599_(
                "head",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-4.6F, -5.55F, -4.2F, 9.2F, 1.15F, 8.4F, new CubeDeformation(-0.35F))
                        .m_171514_(0, 10)
                        .m_171488_(-4.7F, -5.7F, -4.65F, 9.4F, 1.2F, 1.1F, new CubeDeformation(0.05F))
                        .m_171514_(0, 14)
                        .m_171488_(-4.05F, -6.35F, -4.85F, 3.7F, 3.55F, 1.15F, new CubeDeformation(0.12F))
                        .m_171514_(20, 14)
                        .m_171488_(-3.7F, -6.0F, -4.95F, 2.9F, 2.7F, 0.55F, new CubeDeformation(0.02F)),
                PartPose.f_171404_
        );
        // emptyLimbs runs after head is defined and adds every other part with no cubes, so only
        // the head contributes geometry.
        emptyLimbs(root);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Starts from the same mesh as createBodyLayer, but even head gets an empty cube list, so this
     * layer holds no geometry at all.
     */
    public static LayerDefinition createEmptyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        emptyHumanoid(mesh.m_171576_());
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    static void emptyHumanoid(PartDefinition root) {
        root.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        emptyLimbs(root);
    }

    /**
     * Arm pivots at x ±5, y 2 and leg pivots at x ±1.9, y 12 are set even with no cubes. The boots
     * model later redefines the legs at these same pivots.
     */
    private static void emptyLimbs(PartDefinition root) {
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        root.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        root.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, 2.0F, 0.0F));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.9F, 12.0F, 0.0F));
    }
}
