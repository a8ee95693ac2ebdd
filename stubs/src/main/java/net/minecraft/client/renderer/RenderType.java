// Stand-in for RenderType (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    public static RenderType m_110458_(ResourceLocation tex) { return new RenderType("armor_cutout_no_cull", tex); } // armorCutoutNoCull
    public static RenderType m_110488_(ResourceLocation tex) { return new RenderType("eyes", tex); } // eyes
    public static RenderType m_110473_(ResourceLocation tex) { return new RenderType("entity_translucent", tex); } // entityTranslucent
    public static RenderType m_234338_(ResourceLocation tex) { return new RenderType("entity_translucent_emissive", tex); } // entityTranslucentEmissive

    @Override public String toString() { return name + "[" + texture + "]"; }
}
