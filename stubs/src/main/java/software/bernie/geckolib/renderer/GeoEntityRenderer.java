// Stand-in for GeoEntityRenderer (the game and its libraries are not available here): only what rickportal calls.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context ctx, GeoModel<T> model) { super(ctx); this.model = model; }

    public GeoModel<T> getGeoModel() { return model; }
    @Override public ResourceLocation m_5478_(T entity) { return model.getTextureResource(entity); } // getTextureLocation
    /**
     * Draws no geometry and calls no super render, so neither the model nor a name tag appears,
     * unlike GeckoLib, which renders the model's bones.
     */
    @Override public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) { // render
        pose.m_85836_();
        model.getModelResource(entity); model.getAnimationResource(entity); m_5478_(entity); // the model, its animations and texture are looked up each frame
        applyRotations(entity, pose, entity.f_19797_ + partialTick, yaw, partialTick);
        pose.m_85849_();
    }
    protected void applyRotations(T entity, PoseStack pose, float ageInTicks, float rotationYaw, float partialTick) { pose.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(180f - rotationYaw)); }
}
