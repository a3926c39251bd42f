/*
 * Adds two offers to toolsmith villagers through the trade event, one at level 4 and one at level
 * 5, and leaves other professions untouched.
 */
package com.renlanor.northeast_china_delight.villager;

import com.renlanor.northeast_china_delight.item.ModItems;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

public final class ModToolsmithTrades {
    private ModToolsmithTrades() {
    }

    public static void addTrades(VillagerTradesEvent event) {
        if (event.getType() != VillagerProfession.TOOLSMITH) {
            return;
        }

        // Appending to the event's lists keeps the existing offers at those levels and adds these
        // as extra candidates.
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();
        trades.get(4).add(TradeHelpers.sell(12, ModItems.BRASS_BOWL.get(), 1, 8, 15));
        trades.get(5).add(TradeHelpers.sell(18, ModItems.LARGE_BASIN.get(), 1, 4, 30));
    }
}
