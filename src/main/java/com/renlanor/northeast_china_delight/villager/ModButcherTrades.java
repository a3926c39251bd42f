/*
 * Adds the mod's items to the butcher's trade pool when the villager trades event fires. Offers
 * are appended to the per-level lists the event hands over, from level 1 up to 5. Levels 1 and 3
 * use buy, levels 2 and 4 use sell, and level 5 mixes one buyBlock with sells.
 */
package com.renlanor.northeast_china_delight.villager;

import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.item.ModItems;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

public final class ModButcherTrades {
    private ModButcherTrades() {
    }

    public static void addTrades(VillagerTradesEvent event) {
        // The event carries one profession at a time; any other type returns before its map is
        // touched, so only butcher lists change.
        if (event.getType() != VillagerProfession.BUTCHER) {
            return;
        }

        // Each get assumes the map already holds a mutable list for that level; a missing level
        // would give null and the add would throw.
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

        // In every call the last argument is fixed per level, rising 2, 5, 10, 15, 30. The
        // argument before it is 16 at levels 1 to 3, 12 at level 4, and 12 or 8 at level 5.
        trades.get(1).add(TradeHelpers.buy(ModItems.PIG_LIVER.get(), 6, 16, 2));
        trades.get(1).add(TradeHelpers.buy(ModItems.PORK_HOCK.get(), 4, 16, 2));

        trades.get(2).add(TradeHelpers.sell(6, ModItems.PORK_RIBS.get(), 1, 16, 5));
        trades.get(2).add(TradeHelpers.sell(5, ModItems.OIL_EDGE.get(), 1, 16, 5));

        trades.get(3).add(TradeHelpers.buy(ModItems.PORK_INTESTINE.get(), 10, 16, 10));
        trades.get(3).add(TradeHelpers.buy(ModItems.PIG_BLOOD.get(), 12, 16, 10));

        trades.get(4).add(TradeHelpers.sell(8, ModItems.GRILLED_CHICKEN_FRAME.get(), 1, 12, 15));
        trades.get(4).add(TradeHelpers.sell(9, ModItems.GRILLED_OIL_EDGE.get(), 1, 12, 15));
        trades.get(4).add(TradeHelpers.sell(7, ModItems.RED_SAUSAGE.get(), 1, 12, 15));
        trades.get(4).add(TradeHelpers.sell(6, ModItems.BLOOD_SAUSAGE.get(), 1, 12, 15));
        trades.get(4).add(TradeHelpers.sell(6, ModItems.RICE_SAUSAGE.get(), 1, 12, 15));

        // The one block trade goes through buyBlock; the dishes after it carry first arguments
        // from 12 to 17.
        trades.get(5).add(TradeHelpers.buyBlock(ModBlocks.ANIMAL_OIL_BLOCK.get(), 1, 12, 30));
        trades.get(5).add(TradeHelpers.sell(14, ModItems.HONG_SHAO_PAI_GU.get(), 1, 12, 30));
        trades.get(5).add(TradeHelpers.sell(16, ModItems.XIAO_JI_DUN_MO_GU_BOWL.get(), 1, 8, 30));
        trades.get(5).add(TradeHelpers.sell(12, ModItems.ZHU_ROU_DUN_FEN_TIAO_BOWL.get(), 1, 8, 30));
        trades.get(5).add(TradeHelpers.sell(13, ModItems.XUN_JIANG_PIN_PAN.get(), 1, 8, 30));
        trades.get(5).add(TradeHelpers.sell(15, ModItems.OLD_STYLE_GUO_BAO_ROU.get(), 1, 8, 30));
        trades.get(5).add(TradeHelpers.sell(16, ModItems.NEW_STYLE_GUO_BAO_ROU.get(), 1, 8, 30));
        trades.get(5).add(TradeHelpers.sell(17, ModItems.ORANGE_GUO_BAO_ROU.get(), 1, 8, 30));
        trades.get(5).add(TradeHelpers.sell(13, ModItems.LIU_ROU_DUAN.get(), 1, 8, 30));
    }
}
