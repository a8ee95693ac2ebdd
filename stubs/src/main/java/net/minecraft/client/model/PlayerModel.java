// Stand-in for PlayerModel (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /**
     * Slim is ignored.
     */
    public PlayerModel(ModelPart root, boolean slim) { super(root); }
}
