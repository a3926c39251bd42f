/*
 * Supplies the side dish merchant's trades in two forms. addTrades appends them to the villager
 * trade event for this profession only. tradeListingArrays returns them as a level-keyed map whose
 * level 5 also carries the canned yellow peach. Both build fresh listings through listings(), so
 * neither changes the other's arrays.
 */
package com.renlanor.northeast_china_delight.villager;

import com.renlanor.northeast_china_delight.item.ModItems;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.entity.npc.VillagerTrades;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

/**
 * 配菜商人的交易：收购蔬菜，出售酸菜、咸菜等配菜。
 * Each level has two listings, so a villager takes both when it reaches that level. At level 5
 * the canned yellow peach is added on top by SideDishMerchantTradeMixin.
 */
public final class SideDishMerchantTrades {
    private SideDishMerchantTrades() {
    }

    /** Index 0 is level 1 (novice), index 4 is level 5 (master). */
    private static VillagerTrades.ItemListing[][] listings() {
        // Each row is one level; at level 1 the merchant buys 16 napa cabbage for an emerald, up
        // to 16 times, for 2 experience.
        return new VillagerTrades.ItemListing[][] {
            {TradeHelpers.buy(ModItems.NAPA_CABBAGE.get(), 16, 16, 2),
                TradeHelpers.buy(ModItems.CUCUMBER.get(), 16, 16, 2)},
            {TradeHelpers.sell(2, ModItems.SOUR_CABBAGE.get(), 2, 16, 5),
                TradeHelpers.sell(2, ModItems.PICKLED_CUCUMBER.get(), 2, 16, 5)},
            {TradeHelpers.buy(ModItems.GREEN_RADISH.get(), 16, 16, 10),
                TradeHelpers.sell(3, ModItems.PICKLED_SNOW_MUSTARD.get(), 2, 12, 10)},
            {TradeHelpers.sell(4, ModItems.SPICY_CABBAGE.get(), 2, 12, 15),
                TradeHelpers.sell(4, ModItems.PICKLED_GREEN_RADISH.get(), 2, 12, 15)},
            {TradeHelpers.sell(5, ModItems.PICKLED_CARROT.get(), 2, 12, 30),
                TradeHelpers.sell(6, ModItems.DRIED_TOFU.get(), 2, 12, 30)},
        };
    }

    public static void addTrades(VillagerTradesEvent event) {
        // Every profession's trade event comes through here; only this profession's is changed.
        if (event.getType() != ModVillagerProfessions.SIDE_DISH_MERCHANT.get()) {
            return;
        }
        VillagerTrades.ItemListing[][] listings = listings();
        for (int level = 1; level <= 5; level++) {
            // Appends to the lists the event already holds for levels 1 to 5 rather than replacing
            // them.
            event.getTrades().get(level).addAll(List.of(listings[level - 1]));
        }
    }

    /** 黄桃罐头：大师级配菜商人必有的交易。 */
    public static VillagerTrades.ItemListing cannedYellowPeachTrade() {
        return TradeHelpers.sell(8, ModItems.CANNED_YELLOW_PEACH.get(), 1, 8, 30);
    }

    /** Level to listings as the merchant trades them; level 5 also lists the canned yellow peach. */
    public static Int2ObjectMap<VillagerTrades.ItemListing[]> tradeListingArrays() {
        VillagerTrades.ItemListing[][] listings = listings();
        Int2ObjectMap<VillagerTrades.ItemListing[]> byLevel = new Int2ObjectOpenHashMap<>();
        for (int level = 1; level <= 5; level++) {
            byLevel.put(level, listings[level - 1]);
        }
        // The copy is one slot longer, with the new last slot null until the peach trade fills it,
        // so level 5 ends with three listings.
        VillagerTrades.ItemListing[] master = Arrays.copyOf(listings[4], listings[4].length + 1);
        master[master.length - 1] = cannedYellowPeachTrade();
        // Replaces the level 5 array the loop put in.
        byLevel.put(5, master);
        return byLevel;
    }
}
