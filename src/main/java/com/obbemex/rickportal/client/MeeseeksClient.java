/*
 * Client-only entry point that creates a MeeseeksTaskScreen bound to the given hand and passes it
 * to m_91152_; the private constructor keeps the class purely static.
 */
package com.obbemex.rickportal.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Client opener for the Meeseeks task screen. */
@OnlyIn(Dist.CLIENT)
public final class MeeseeksClient {

    private MeeseeksClient() {
    }

    public static void openTaskScreen(InteractionHand hand) {
        Minecraft.m_91087_().m_91152_(new MeeseeksTaskScreen(hand));
    }
}
