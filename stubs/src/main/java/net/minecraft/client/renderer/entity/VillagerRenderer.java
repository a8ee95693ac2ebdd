// Stand-in for VillagerRenderer (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

public class VillagerRenderer extends LivingEntityRenderer<Villager, EntityModel<Villager>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/villager/villager.png");

    /**
     * This adds none of the game's head, profession and crossed-arms item layers.
     */
    public VillagerRenderer(EntityRendererProvider.Context ctx) { super(ctx, new EntityModel<Villager>() { }, 0.5F); }

    @Override public ResourceLocation m_5478_(Villager entity) { return TEXTURE; } // getTextureLocation
}
