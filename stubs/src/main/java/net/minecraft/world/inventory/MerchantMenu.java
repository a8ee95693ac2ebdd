// Stand-in for Minecraft's MerchantMenu (the game is not available here): a villager's trading with a player, on the server side.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu {
    private final Player player;
    private final Villager trader;

    public MerchantMenu(Player player, Villager trader) { this.player = player; this.trader = trader; }

    public MerchantOffers offers() { return trader.m_6616_(); }

    // the offer chosen on the client: paid from the player's inventory, the result given, the use counted; false (nothing moves) if unpaid or used up
    public boolean trade(int index) {
        if (!trader.m_6084_() || index < 0 || index >= offers().size()) return false;
        MerchantOffer offer = offers().get(index);
        Inventory inv = player.m_150109_();
        if (offer.m_45380_() || !paid(inv, offer.m_45352_()) || !paid(inv, offer.m_45364_())) return false;
        take(inv, offer.m_45352_());
        take(inv, offer.m_45364_());
        ItemStack result = offer.m_45368_().m_41777_();
        if (!inv.m_36054_(result)) player.m_36176_(result, false);
        offer.m_45374_();
        return true;
    }

    private static boolean paid(Inventory inv, ItemStack cost) { return cost.m_41619_() || inv.m_18947_(cost.m_41720_()) >= cost.m_41613_(); }
    private static void take(Inventory inv, ItemStack cost) {
        int left = cost.m_41619_() ? 0 : cost.m_41613_();
        for (int i = 0; i < inv.m_6643_() && left > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_150930_(cost.m_41720_())) continue;
            int n = Math.min(left, s.m_41613_());
            s.m_41774_(n);
            left -= n;
        }
    }
}
