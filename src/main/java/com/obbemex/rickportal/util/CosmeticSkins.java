/*
 * Keeps a cosmetic skin id as a string under CitadelSkin on an item's tag and steps it through a
 * palette. get reads the id, or "default" when the tag or key is absent, and cycle advances to the
 * next palette entry and writes it back.
 */
package com.obbemex.rickportal.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Cosmetic skin ids stored on ItemStack tag. */
public final class CosmeticSkins {

    public static final String TAG = "CitadelSkin";

    public static final String[] GUN_SKINS = {"default", "citadel", "blood", "archive"};
    public static final String[] EYE_SKINS = {"default", "chrome", "void", "gold"};

    private CosmeticSkins() {}

    public static String get(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG)) return tag.m_128461_(TAG);
        return "default";
    }

    public static String cycle(ItemStack stack, String[] palette) {
        String cur = get(stack);
        int idx = 0;
        // An id not found in the palette leaves idx at 0, so the result is palette[1].
        for (int i = 0; i < palette.length; i++) {
            if (palette[i].equals(cur)) {
                idx = i;
                break;
            }
        }
        // Wraps around: in GUN_SKINS, "archive" at index 3 goes to (3 + 1) % 4 = 0, "default"; an
        // empty palette throws ArithmeticException.
        String next = palette[(idx + 1) % palette.length];
        stack.m_41784_().m_128359_(TAG, next);
        return next;
    }

    public static Component label(String skin) {
        // The key is built from the raw id, e.g. "rickportal.skin.chrome".
        return Component.m_237115_("rickportal.skin." + skin);
    }
}
