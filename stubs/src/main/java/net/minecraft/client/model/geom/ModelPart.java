// Stand-in for ModelPart (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class ModelPart {
    public boolean f_104207_ = true; // visible
    private final Map<String, ModelPart> children = new HashMap<>();

    public ModelPart m_171324_(String name) { return children.computeIfAbsent(name, n -> new ModelPart()); } // getChild
    public void m_104315_(ModelPart other) { } // copyFrom
    public void m_104299_(PoseStack pose) { } // translateAndRotate
    public void m_104306_(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) { } // render
}
