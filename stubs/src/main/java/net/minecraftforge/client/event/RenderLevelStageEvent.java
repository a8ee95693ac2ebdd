// Stand-in for RenderLevelStageEvent (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final Camera camera;
    private final float partialTick;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera, float partialTick) { this.stage = stage; this.poseStack = poseStack; this.camera = camera; this.partialTick = partialTick; }

    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return poseStack; }
    public Camera getCamera() { return camera; }
    public float getPartialTick() { return partialTick; }

    /**
     * Only two stages are defined here, while Forge's Stage has more, such as AFTER_SKY and
     * AFTER_SOLID_BLOCKS.
     */
    public static class Stage {
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");
        public static final Stage AFTER_PARTICLES = new Stage("after_particles");
        private final String name;

        private Stage(String name) { this.name = name; }

        @Override public String toString() { return name; }
    }
}
