/*
 * A game test that reads the loot viewer's pages for this mod's global loot modifiers and for the
 * side-dish merchant's trades. It renders each modifier's page once into a list of operations,
 * keyed by the path of its serializer's registry key, and then checks counts, specific items,
 * chances and conditions against the mod's data. The helpers node and items turn operations into
 * item nodes and items; a remove operation becomes air in items, so positions in the list still
 * line up.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.item.ModItems;
import com.yanny.ali.api.IOperation;
import com.yanny.ali.manager.PluginManager;
import com.yanny.ali.plugin.common.nodes.ItemNode;
import com.yanny.ali.plugin.glm.IPageLootModifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The loot viewer (ALI) finds AliGlmPlugin by its annotation and shows the mod's loot modifiers and trades. */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class AliPluginGameTests {
    private AliPluginGameTests() {
    }

    @GameTest(template = "empty")
    public static void pagesListTheModifiersTablesAndTradeLevels(GameTestHelper helper) {
        Map<String, List<IOperation>> ops = new HashMap<>();
        // If two modifiers shared a serializer, the later page would overwrite the earlier one in
        // the map, so the size check below also requires seven distinct serializers.
        PluginManager.lootModifierPages().forEach((modifier, page) -> {
            // Each modifier's page on its first table; the chest filter names none, so a village chest.
            ResourceLocation table = page.tables().isEmpty()
                    ? ResourceLocation.parse("minecraft:chests/village/village_butcher") : page.tables().getFirst();
            // The context set follows the table path: chests/ gives CHEST, gameplay/ (as in
            // minecraft:gameplay/fishing) gives FISHING, and anything else, such as entities/pig,
            // gives ENTITY.
            ops.put(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getKey(modifier.codec()).getPath(),
                    page.operations(new IPageLootModifier.Page(table, table.getPath().startsWith("chests/")
                            ? LootContextParamSets.CHEST : table.getPath().startsWith("gameplay/")
                            ? LootContextParamSets.FISHING : LootContextParamSets.ENTITY)));
        });
        // Every loaded loot modifier must have a page, and the loop must have produced exactly
        // seven keys.
        helper.assertTrue(PluginManager.lootModifierPages().keySet().containsAll(LootModifierManager.getAllLootMods())
                && ops.size() == 7, "每个全局战利品修改器都应有一页");
        // Nine items are expected, with smoked pig liver last.
        List<Item> offal = items(ops.get("pig_offal"));
        helper.assertTrue(offal.size() == 9 && offal.getLast() == ModItems.SMOKED_PIG_LIVER.get(),
                "猪下水页：7 项加 2 项熏制替换");
        // The first fishing node is the shrimp, taken from its add or replace operation so that
        // its chance and conditions can be read.
        ItemNode shrimp = node(ops.get("northeast_fishing").getFirst());
        helper.assertTrue(items(ops.get("northeast_fishing")).equals(List.of(ModItems.SHRIMP.get(),
                ModItems.HAIRTAIL.get(), ModItems.OYSTER.get(), ModItems.SEA_CUCUMBER.get()))
                && shrimp.chance() == 0.4F && shrimp.conditions().size() == 1,
                "钓鱼页应合并 CATCH 表并带上随机条件");
        ItemNode ribs = node(ops.get("butcher").getFirst());
        // The expected chance is 0.18 × 4 / 16 = 0.045; it is compared within 1e-6 because the
        // float product need not equal the stored value exactly.
        helper.assertTrue(ops.get("butcher").size() == 12 && ribs.stack().is(ModItems.PORK_RIBS.get())
                && Math.abs(ribs.chance() - 0.18F * 4 / 16) < 1e-6 && ribs.count().max() == 2,
                "屠夫页：排骨 18%×4/16，1-2 个");
        List<Item> village = items(ops.get("village_seeds"));
        helper.assertTrue(items(ops.get("fisherman")).size() == 10 && items(ops.get("structure_seeds")).size() == 16
                && village.size() == 12 && village.getLast() == ModItems.PICKLED_SNOW_MUSTARD.get(),
                "渔夫、结构种子、村庄种子页的物品数不对");
        // This is a plain entity page, used to show that a modifier whose page lists no tables
        // yields nothing outside chests.
        IPageLootModifier.Page pig = new IPageLootModifier.Page(ResourceLocation.parse("minecraft:entities/pig"),
                LootContextParamSets.ENTITY);
        // The check covers every page: each one either names tables, or yields an empty list when
        // rendered for the pig table.
        helper.assertTrue(ops.get("chest_loot_config").getFirst() instanceof IOperation.RemoveOperation
                && PluginManager.lootModifierPages().values().stream().allMatch(page -> !page.tables().isEmpty()
                        || page.operations(pig).isEmpty()), "箱子配置只在箱子页移除物品");
        PluginManager.TradePage trades = PluginManager.tradePages().getFirst();
        // The villager is created only to be passed to getOffer and is never added to the level.
        Villager trader = new Villager(EntityType.VILLAGER, helper.getLevel());
        // levels is read with 4 and 5 while it holds five entries, so it is keyed by villager
        // level rather than by a zero-based index; listings is read the same way, with [0] and [2]
        // being the first and third offers.
        helper.assertTrue(trades.id().toString().equals("northeast_china_delight:side_dish_merchant")
                && trades.entityType() == EntityType.VILLAGER && trades.levels().size() == 5
                && trades.levels().get(4).offers().max() == 2 && trades.levels().get(5).offers().max() == 3
                && trades.listings().get(1)[0].getOffer(trader, trader.getRandom()).getBaseCostA()
                        .is(ModItems.NAPA_CABBAGE.get())
                && trades.listings().get(5)[2].getOffer(trader, trader.getRandom()).getResult()
                        .is(ModItems.CANNED_YELLOW_PEACH.get()),
                "配菜商人页：5 级，每级 2 项，5 级 3 项含黄桃罐头");
        helper.succeed();
    }

    private static ItemNode node(IOperation op) {
        // A replace operation's node comes from calling its factory with null and taking the first
        // result; anything else is cast to an add operation, so a remove operation must never
        // reach this method.
        return (ItemNode) (op instanceof IOperation.ReplaceOperation replace ? replace.factory().apply(null).getFirst()
                : ((IOperation.AddOperation) op).node());
    }

    private static List<Item> items(List<IOperation> ops) {
        // Remove operations map to air instead of being dropped, which keeps each list as long as
        // its operation count.
        return ops.stream().map(op -> op instanceof IOperation.RemoveOperation ? Items.AIR : node(op).stack().getItem())
                .toList();
    }
}
