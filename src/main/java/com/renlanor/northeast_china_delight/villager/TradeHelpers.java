package com.renlanor.northeast_china_delight.villager;

import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Block;

/**
 * 交易项工具：村民用绿宝石收购或出售物品。
 * Every trade is priced in emeralds and uses the vanilla price multiplier of 0.05.
 */
public final class TradeHelpers {
    private static final float PRICE_MULTIPLIER = 0.05F;

    private TradeHelpers() {
    }

    /** The villager buys {@code count} of the item for one emerald. */
    public static VillagerTrades.ItemListing buy(Item item, int count, int maxUses, int xp) {
        return (trader, random) -> new MerchantOffer(new ItemCost(item, count), new ItemStack(Items.EMERALD),
                maxUses, xp, PRICE_MULTIPLIER);
    }

    /** The villager sells {@code count} of the item for {@code emeralds} emeralds. */
    public static VillagerTrades.ItemListing sell(int emeralds, Item item, int count, int maxUses, int xp) {
        return (trader, random) -> new MerchantOffer(new ItemCost(Items.EMERALD, emeralds), new ItemStack(item, count),
                maxUses, xp, PRICE_MULTIPLIER);
    }

    /** {@link #buy} for a block's item. */
    public static VillagerTrades.ItemListing buyBlock(Block block, int count, int maxUses, int xp) {
        return buy(block.asItem(), count, maxUses, xp);
    }
}
