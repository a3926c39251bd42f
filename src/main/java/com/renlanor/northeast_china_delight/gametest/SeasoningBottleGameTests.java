package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.SeasoningBottleItem;

import java.util.List;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Seasoning bottles in the started game: merged at the crafting table. */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class SeasoningBottleGameTests {
    private SeasoningBottleGameTests() {
    }

    /** 100 mB and 50 mB of soy sauce found by the crafting table's lookup merge into one 150 mB bottle. */
    @GameTest(template = "empty")
    public static void partUsedBottlesMergeAtTheCraftingTable(GameTestHelper helper) {
        ItemStack first = new ItemStack(ModItems.SOY_SAUCE.get());
        first.setDamageValue(150);
        ItemStack second = new ItemStack(ModItems.SOY_SAUCE.get());
        second.setDamageValue(200);
        CraftingInput grid = CraftingInput.of(2, 2, List.of(first, ItemStack.EMPTY, ItemStack.EMPTY, second));
        CraftingRecipe recipe = helper.getLevel().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, grid, helper.getLevel()).orElseThrow().value();
        ItemStack merged = recipe.assemble(grid, helper.getLevel().registryAccess());
        helper.assertTrue(merged.is(ModItems.SOY_SAUCE.get()) && SeasoningBottleItem.remainingMb(merged) == 150
                && recipe.getRemainingItems(grid).get(3).is(Items.GLASS_BOTTLE), "两瓶半瓶酱油应合成一瓶 150mb，并返还一个空瓶");
        helper.succeed();
    }
}
