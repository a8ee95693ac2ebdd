// Stand-in for Camera (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();

    public void setup(Entity entity, float partialTick) {
        position = entity.m_20299_(partialTick);
        rotation.rotationYXZ((float) Math.toRadians(-entity.m_146908_()), (float) Math.toRadians(entity.m_146909_()), 0f);
    }
    public Vec3 m_90583_() { return position; } // getPosition
    public Quaternionf m_253121_() { return rotation; } // rotation
}
