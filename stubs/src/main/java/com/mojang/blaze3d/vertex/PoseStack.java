// Stand-in for PoseStack (the game and its libraries are not available here): only what rickportal calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.addLast(new Pose(new Matrix4f(), new Matrix3f())); }

    public void m_85836_() { Pose p = stack.getLast(); stack.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); } // pushPose
    public void m_85849_() { if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow"); stack.removeLast(); } // popPose
    public Pose m_85850_() { return stack.getLast(); } // last
    public boolean m_85851_() { return stack.size() == 1; } // clear (true when only the root pose is left)
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); } // translate
    public void m_252880_(float x, float y, float z) { stack.getLast().pose.translate(x, y, z); } // translate
    public void m_85841_(float x, float y, float z) { // scale
        Pose p = stack.getLast();
        p.pose.scale(x, y, z);
        // The real scale also flips normals on uniform negative scale and renormalizes them.
        if (x != y || y != z) p.normal.scale(1f / x, 1f / y, 1f / z);
    }
    public void m_252781_(Quaternionf q) { Pose p = stack.getLast(); p.pose.rotate(q); p.normal.rotate(q); } // mulPose

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        public Matrix4f m_252922_() { return pose; } // pose
        public Matrix3f m_252943_() { return normal; } // normal
    }
}
