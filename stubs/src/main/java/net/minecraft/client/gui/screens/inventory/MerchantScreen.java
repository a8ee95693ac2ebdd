// Stand-in for Minecraft's MerchantScreen (the game is not available here): a villager's offers, a button each ("cost -> result").
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantScreen extends Screen {
    private final MerchantMenu menu;

    public MerchantScreen(MerchantMenu menu, Component title) { super(title); this.menu = menu; }

    @Override
    protected void m_7856_() { // init: one button per offer; its choice goes to the server's menu (one process: at once)
        List<MerchantOffer> offers = menu.offers();
        for (int i = 0; i < offers.size(); i++) {
            int index = i;
            m_142416_(new Button(5, 20 + 20 * i, 200, 20, label(offers.get(i)), b -> menu.trade(index), n -> n.get()) {});
        }
    }
    private static Component label(MerchantOffer offer) {
        MutableComponent c = amount(offer.m_45352_());
        if (!offer.m_45364_().m_41619_()) c.m_130946_(" + ").m_7220_(amount(offer.m_45364_()));
        return c.m_130946_(" -> ").m_7220_(amount(offer.m_45368_()));
    }
    private static MutableComponent amount(ItemStack s) { return Component.m_237113_(s.m_41613_() + " ").m_7220_(s.m_41786_()); }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { // render: the trader's name over its offers
        g.m_280614_(f_96547_, f_96539_, 5, 5, 0x404040, false);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
    @Override public boolean m_7043_() { return false; } // isPauseScreen: trading does not pause the game
}
