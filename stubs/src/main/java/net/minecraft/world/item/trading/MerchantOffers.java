// Stand-in for MerchantOffers (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
}
