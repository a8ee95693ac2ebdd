// Stand-in for ViewportEvent (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
    private final Camera camera;
    private final double partialTick;

    protected ViewportEvent(Camera camera, double partialTick) { this.camera = camera; this.partialTick = partialTick; }

    public Camera getCamera() { return camera; }
    public double getPartialTick() { return partialTick; }

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(Camera camera, float partialTick, float red, float green, float blue) { super(camera, partialTick); this.red = red; this.green = green; this.blue = blue; }

        public float getRed() { return red; }
        public float getGreen() { return green; }
        public float getBlue() { return blue; }
        public void setRed(float red) { this.red = red; }
        public void setGreen(float green) { this.green = green; }
        public void setBlue(float blue) { this.blue = blue; }
    }
    public static class RenderFog extends ViewportEvent { // cancelled, the frame takes its near and far distances instead of its own
        private float nearPlaneDistance, farPlaneDistance;

        /**
         * The fog mode, fog type and fog shape that Forge's RenderFog carries are left out, so
         * getMode, getType and setFogShape do not exist here.
         */
        public RenderFog(Camera camera, float partialTick, float nearPlaneDistance, float farPlaneDistance) { super(camera, partialTick); this.nearPlaneDistance = nearPlaneDistance; this.farPlaneDistance = farPlaneDistance; }

        public float getNearPlaneDistance() { return nearPlaneDistance; }
        public float getFarPlaneDistance() { return farPlaneDistance; }
        public void setNearPlaneDistance(float distance) { nearPlaneDistance = distance; }
        public void setFarPlaneDistance(float distance) { farPlaneDistance = distance; }
    }
}
