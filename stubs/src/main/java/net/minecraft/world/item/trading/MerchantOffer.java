// Stand-in for MerchantOffer (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft's MerchantOffer, this stub keeps no demand or special price, so nothing in it
 * can change what a trade costs.
 */
public class MerchantOffer {
    private final ItemStack costA, costB, result;
    private final int maxUses, xp;
    private final float priceMultiplier;
    private int uses;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier); }
    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA; this.costB = costB; this.result = result; this.maxUses = maxUses; this.xp = xp; this.priceMultiplier = priceMultiplier;
    }

    public ItemStack m_45352_() { return costA; } // getBaseCostA
    public ItemStack m_45364_() { return costB; } // getCostB
    public ItemStack m_45368_() { return result; } // getResult
    public int m_45371_() { return uses; } // getUses
    public int m_45373_() { return maxUses; } // getMaxUses
    public int m_45379_() { return xp; } // getXp
    public float m_45378_() { return priceMultiplier; } // getPriceMultiplier
    public boolean m_45380_() { return uses >= maxUses; } // isOutOfStock
    public void m_45374_() { uses++; } // increaseUses
}
