/*
 * Adds extra offers to fisherman villagers by reacting to the trade event. Other professions are
 * ignored; for fishermen, the event's level-keyed lists of offers get new entries built by the
 * TradeHelpers buy and sell helpers, spread from level 2 to level 5.
 */
package com.renlanor.northeast_china_delight.villager;

import com.renlanor.northeast_china_delight.item.ModItems;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

public final class ModFishermanTrades {
    private ModFishermanTrades() {
    }

    public static void addTrades(VillagerTradesEvent event) {
        // The event fires once per profession, so this check keeps these offers out of every other
        // villager's pool.
        if (event.getType() != VillagerProfession.FISHERMAN) {
            return;
        }

        // The lists are changed in place and keyed by villager level, so each add appends one more
        // candidate offer to that tier.
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();
        trades.get(2).add(TradeHelpers.sell(5, ModItems.SHRIMP.get(), 1, 16, 5));
        trades.get(3).add(TradeHelpers.buy(ModItems.SALTED_FISH.get(), 6, 16, 10));
        trades.get(3).add(TradeHelpers.sell(6, ModItems.OYSTER.get(), 1, 16, 10));
        trades.get(4).add(TradeHelpers.buy(ModItems.SEA_CUCUMBER.get(), 4, 16, 15));
        trades.get(4).add(TradeHelpers.sell(7, ModItems.HAIRTAIL.get(), 1, 12, 15));
        trades.get(5).add(TradeHelpers.sell(8, ModItems.XIAN_YU_BING_ZI.get(), 1, 12, 30));
        trades.get(5).add(TradeHelpers.sell(18, ModItems.CONG_SHAO_HAI_SHEN.get(), 1, 8, 30));
        trades.get(5).add(TradeHelpers.sell(15, ModItems.SUAN_CAI_HAI_XIAN_GUO_BOWL.get(), 1, 8, 30));
    }
}
