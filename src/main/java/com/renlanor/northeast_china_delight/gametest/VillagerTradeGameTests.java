/*
 * Checks the villager trades the mod registers. These are the listings it added to vanilla
 * professions, read straight from VillagerTrades.TRADES level by level, and a side dish merchant
 * that must reach level 5 through trading before its canned yellow peach offer appears. wares
 * turns each listing into one item by generating an offer against a villager that is never added
 * to the level, and peaches counts the offers whose result is the peach. The merchant test trades
 * on a fixed tick rhythm and checks on every tick that no peach is offered before level 5.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.villager.ModVillagerProfessions;

import java.util.Arrays;
import java.util.List;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Trades added through the trade event when the server loaded its data, and the master side dish merchant. */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class VillagerTradeGameTests {
    private VillagerTradeGameTests() {
    }

    /** The stand-in has no vanilla trades, so each level holds just what the mod added. */
    @GameTest(template = "empty")
    public static void tradesAddedAtTheirLevels(GameTestHelper helper) {
        // The villager only supplies the entity and random source the listings need to build
        // offers; it is never added to the level.
        Villager trader = new Villager(EntityType.VILLAGER, helper.getLevel());
        helper.assertTrue(wares(trader, VillagerProfession.BUTCHER, 1).equals(List.of(ModItems.PIG_LIVER.get(),
                ModItems.PORK_HOCK.get())), "新手屠夫应收购猪肝和猪肘");
        // Levels 4 and 5 are checked by count, plus the first level-5 ware being the animal oil
        // block's item, so the order in which listings are added matters.
        helper.assertTrue(wares(trader, VillagerProfession.BUTCHER, 4).size() == 5
                && wares(trader, VillagerProfession.BUTCHER, 5).getFirst() == ModBlocks.ANIMAL_OIL_BLOCK.get().asItem()
                && wares(trader, VillagerProfession.BUTCHER, 5).size() == 9, "屠夫 4、5 级交易数不对");
        helper.assertTrue(wares(trader, VillagerProfession.FISHERMAN, 1).isEmpty()
                && wares(trader, VillagerProfession.FISHERMAN, 2).equals(List.of(ModItems.SHRIMP.get()))
                && wares(trader, VillagerProfession.FISHERMAN, 5).size() == 3, "渔夫交易等级不对");
        helper.assertTrue(wares(trader, VillagerProfession.TOOLSMITH, 3).isEmpty()
                && wares(trader, VillagerProfession.TOOLSMITH, 4).equals(List.of(ModItems.BRASS_BOWL.get()))
                && wares(trader, VillagerProfession.TOOLSMITH, 5).equals(List.of(ModItems.LARGE_BASIN.get())),
                "工具匠只在 4、5 级加交易");
        // The first level-2 butcher listing is built once to check its full terms: 6 emeralds as
        // base cost, pork ribs out and 5 xp.
        MerchantOffer ribs = VillagerTrades.TRADES.get(VillagerProfession.BUTCHER).get(2)[0].getOffer(trader,
                trader.getRandom());
        helper.assertTrue(ribs.getBaseCostA().is(Items.EMERALD) && ribs.getBaseCostA().getCount() == 6
                && ribs.getResult().is(ModItems.PORK_RIBS.get()) && ribs.getXp() == 5, "排骨应 6 绿宝石卖 1 个");
        helper.succeed();
    }

    /** Trading levels a side dish merchant up; only at level 5 does it add the canned yellow peach. */
    @GameTest(template = "empty", timeoutTicks = 400)
    public static void masterSideDishMerchantOffersCannedYellowPeach(GameTestHelper helper) {
        Villager merchant = new Villager(EntityType.VILLAGER, helper.getLevel());
        // The profession is set before addFreshEntity, so the merchant enters the level already a
        // side dish merchant.
        merchant.setVillagerData(merchant.getVillagerData().setProfession(ModVillagerProfessions.SIDE_DISH_MERCHANT.get()));
        helper.getLevel().addFreshEntity(merchant);
        // A player trades the newest offer ten times, then leaves the merchant 50 ticks to level up.
        helper.onEachTick(() -> {
            helper.assertTrue(merchant.getVillagerData().getLevel() == 5 || peaches(merchant) == 0, "未满 5 级不应有黄桃罐头");
            // The loop body runs only on ticks where getTick() % 50 == 1, that is ticks 1, 51, 101
            // and so on; on other ticks the condition is false at once. Each burst trades the last
            // offer ten times, so the newest offer is the one traded.
            for (int trade = 0; trade < 10 && helper.getTick() % 50 == 1; trade++) {
                // notifyTrade records the trade on the villager as a completed trade would, and
                // the gap before the next burst gives it time to level up and add the next level's
                // offers.
                merchant.notifyTrade(merchant.getOffers().getLast());
            }
        });
        // 11 offers at level 5 means two per level over five levels plus the peach; bursts at
        // ticks 1 through 351 give eight rounds of ten trades within the 400-tick timeout.
        helper.succeedWhen(() -> helper.assertTrue(merchant.getVillagerData().getLevel() == 5
                && peaches(merchant) == 1 && merchant.getOffers().size() == 11, "5 级配菜商人应有两项每级交易外加黄桃罐头"));
    }

    /** The item each listing of the level trades besides emeralds. */
    private static List<Item> wares(Villager trader, VillagerProfession profession, int level) {
        // An offer whose result is emeralds buys from the player, so its cost item is taken;
        // otherwise the item sold is taken, keeping the listings' order.
        return Arrays.stream(VillagerTrades.TRADES.get(profession).get(level))
                .map(listing -> listing.getOffer(trader, trader.getRandom()))
                .map(offer -> offer.getResult().is(Items.EMERALD) ? offer.getBaseCostA().getItem() : offer.getResult().getItem())
                .toList();
    }

    private static long peaches(Villager merchant) {
        return merchant.getOffers().stream().filter(offer -> offer.getResult().is(ModItems.CANNED_YELLOW_PEACH.get())).count();
    }
}
