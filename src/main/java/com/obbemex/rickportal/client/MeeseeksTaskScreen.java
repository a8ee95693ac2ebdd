/*
 * Task entry form with an edit box and two CitadelButtons: the summon button and both Enter keys
 * route through submit, which sends the typed text with the hand fixed at construction via
 * ModNetworking.sendMeeseeksTask and then calls m_7379_. Widgets are rebuilt in m_7856_, centred
 * using half of f_96543_ and f_96544_.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.network.ModNetworking;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

/**
 * The task entry form of the Pocket Meeseeks. Submitting sends the entered text and the hand
 * to the server.
 */
public class MeeseeksTaskScreen extends Screen {

    /**
     * Fixed at construction and sent unchanged with every submission.
     */
    private final InteractionHand hand;
    private EditBox box;

    public MeeseeksTaskScreen(InteractionHand hand) {
        super(Component.m_237115_("rickportal.meeseeks.gui.title"));
        this.hand = hand;
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        this.box = new EditBox(this.f_96547_, centerX - 140, centerY - 10, 280, 20,
                Component.m_237115_("rickportal.meeseeks.gui.hint"));
        this.box.m_94199_(120);
        this.box.m_94144_("");
        this.box.m_257771_(Component.m_237115_("rickportal.meeseeks.gui.hint"));
        this.m_142416_(this.box);
        this.m_264313_(this.box);

        this.m_142416_(new CitadelButton(centerX - 90, centerY + 24, 80, 18,
                Component.m_237115_("rickportal.meeseeks.gui.summon"), b -> submit()));
        this.m_142416_(new CitadelButton(centerX + 10, centerY + 24, 80, 18,
                Component.m_237115_("rickportal.book.close"), b -> this.m_7379_()));
    }

    private void submit() {
        // Falls back to an empty task if submit runs before m_7856_ has created the box.
        String task = this.box != null ? this.box.m_94155_() : "";
        ModNetworking.sendMeeseeksTask(this.hand, task);
        this.m_7379_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Either Enter key submits directly and returns true, so the superclass handler never
        // receives it.
        if (keyCode == 257 || keyCode == 335) { // Enter / keypad enter
            submit();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);

        // The title and the examples line are drawn 40 and 26 pixels above the vertical centre,
        // above the edit box, whose top is at centre minus 10.
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 40, 0x55CCFF);
        g.m_280653_(this.f_96547_,
                Component.m_237115_("rickportal.meeseeks.gui.examples"),
                this.f_96543_ / 2, this.f_96544_ / 2 - 26, 0xAAAAAA);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
