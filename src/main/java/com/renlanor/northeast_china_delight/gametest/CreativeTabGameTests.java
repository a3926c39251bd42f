/*
 * This game test checks the three creative tab item lists. Each tab must be non-empty, no item may
 * repeat, sample items must sit in their expected tabs, and four items must stay out of every tab
 * while appearing in HIDDEN_CREATIVE_ITEMS. Each registered holder is resolved to its Item before
 * comparison, and the test stops at the first failing assertion.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.item.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * With prefixing turned off, the template name "empty" is used as written instead of being
 * prefixed with the class name.
 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class CreativeTabGameTests {
    private CreativeTabGameTests() {
    }

    @GameTest(template = "empty")
    public static void oldStyleKeepsThreeTabsAndHiddenItemsStayOut(GameTestHelper helper) {
        // Calling get on each holder requires item registration to be complete before the test
        // runs.
        List<Item> ingredients = ModItems.INGREDIENT_TAB_ITEMS.stream().map(holder -> holder.get()).toList();
        List<Item> dishes = ModItems.DISH_TAB_ITEMS.stream().map(holder -> holder.get()).toList();
        List<Item> blocks = ModItems.BLOCK_TAB_ITEMS.stream().map(holder -> holder.get()).toList();
        List<Item> all = new ArrayList<>();
        all.addAll(ingredients);
        all.addAll(dishes);
        all.addAll(blocks);
        // The set drops duplicates, so its size equals the combined list size only when no item
        // repeats, whether within one tab or across tabs.
        Set<Item> unique = new HashSet<>(all);

        helper.assertFalse(ingredients.isEmpty(), "食材与杂项物品栏不能为空");
        helper.assertFalse(dishes.isEmpty(), "菜肴物品栏不能为空");
        helper.assertFalse(blocks.isEmpty(), "方块与建材物品栏不能为空");
        helper.assertTrue(unique.size() == all.size(), "三个创造栏之间不得出现重复物品");
        helper.assertTrue(ingredients.contains(ModItems.SOYBEAN.get()), "大豆应在食材与杂项栏");
        helper.assertTrue(ingredients.contains(ModItems.MUSIC_DISC_NORTHEAST.get()), "唱片应在食材与杂项栏");
        helper.assertTrue(dishes.contains(ModItems.NEW_STYLE_GUO_BAO_ROU.get()), "锅包肉应在菜肴栏");
        // The later check against all also covers this case; this line narrows a failure down to
        // the dishes tab.
        helper.assertFalse(dishes.contains(ModItems.MYSTERY_STEW.get()), "盆装谜之炖菜不得出现在菜肴创造栏");
        helper.assertFalse(all.contains(ModItems.MYSTERY_STEW.get()), "盆装谜之炖菜必须保持隐藏");
        helper.assertTrue(blocks.contains(ModItems.PAPER_CUT.get()), "窗花应在方块与建材栏");
        helper.assertFalse(all.contains(ModItems.SEA_WATER_BUCKET.get()), "海水桶必须保持隐藏");
        helper.assertFalse(all.contains(ModItems.CREATIVE_VAT.get()), "创造大缸必须保持隐藏");
        helper.assertFalse(all.contains(ModItems.SOUL_CABBAGE.get()), "灵魂酸菜必须保持隐藏");
        // These checks compare the registry holders themselves, not the resolved items, against
        // the hidden collection.
        helper.assertTrue(ModItems.HIDDEN_CREATIVE_ITEMS.contains(ModItems.SEA_WATER_BUCKET), "海水桶必须登记在隐藏集合中");
        helper.assertTrue(ModItems.HIDDEN_CREATIVE_ITEMS.contains(ModItems.CREATIVE_VAT), "创造大缸必须登记在隐藏集合中");
        helper.assertTrue(ModItems.HIDDEN_CREATIVE_ITEMS.contains(ModItems.SOUL_CABBAGE), "灵魂酸菜必须登记在隐藏集合中");
        helper.assertTrue(ModItems.HIDDEN_CREATIVE_ITEMS.contains(ModItems.MYSTERY_STEW), "盆装谜之炖菜必须登记在隐藏集合中");
        helper.succeed();
    }
}
