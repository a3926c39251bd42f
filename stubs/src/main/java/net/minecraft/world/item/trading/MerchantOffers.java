// Stand-in for Minecraft's MerchantOffers (the game can't be had here): a trader's list of offers.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
}
