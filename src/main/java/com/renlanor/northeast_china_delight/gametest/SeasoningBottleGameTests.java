/*
 * Checks seasoning bottles through the game's own item capability and recipe lookup. One test
 * drains a full soy sauce bottle through its IFluidHandlerItem in five portions of
 * SeasoningBottleItem.PORTION_MB, expecting 50 mB of soy sauce each time and a glass bottle as the
 * container at the end. The other lays two part-used bottles in a 2x2 grid, lets the recipe
 * manager find the matching crafting recipe, and checks the merged amount and the glass bottle
 * left behind.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.fluid.ModFluids;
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
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Seasoning bottles in the started game: poured out portion by portion, merged at the crafting table. */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class SeasoningBottleGameTests {
    private SeasoningBottleGameTests() {
    }

    /** A full bottle's fluid capability pours five 50 mB portions of soy sauce, then leaves a glass bottle. */
    @GameTest(template = "empty")
    public static void bottleGivesItsPortions(GameTestHelper helper) {
        IFluidHandlerItem bottle = new ItemStack(ModItems.SOY_SAUCE.get()).getCapability(Capabilities.FluidHandler.ITEM);
        for (int portion = 0; portion < 5; portion++) {
            // EXECUTE really drains, so each pass lowers what the handler holds; SIMULATE would
            // report the same portion five times and never empty the bottle.
            FluidStack poured = bottle.drain(SeasoningBottleItem.PORTION_MB, IFluidHandler.FluidAction.EXECUTE);
            helper.assertTrue(poured.is(ModFluids.soySauceSource()) && poured.getAmount() == 50, "每次应倒出 50mb 酱油");
        }
        helper.assertTrue(bottle.getContainer().is(Items.GLASS_BOTTLE), "倒完五份后应剩空玻璃瓶");
        helper.succeed();
    }

    /** 100 mB and 50 mB of soy sauce found by the crafting table's lookup merge into one 150 mB bottle. */
    @GameTest(template = "empty")
    public static void partUsedBottlesMergeAtTheCraftingTable(GameTestHelper helper) {
        ItemStack first = new ItemStack(ModItems.SOY_SAUCE.get());
        // Damage counts the millibuckets already poured out: 150 damage leaves 100 mB and 200
        // damage leaves 50 mB, which together give the 150 mB asserted below, so a full bottle
        // holds 250 mB, five 50 mB portions.
        first.setDamageValue(150);
        ItemStack second = new ItemStack(ModItems.SOY_SAUCE.get());
        second.setDamageValue(200);
        // The grid is read row by row, so the bottles sit in slots 0 and 3, opposite corners;
        // index 3 of getRemainingItems is the second bottle's slot, where the empty glass bottle
        // is expected.
        CraftingInput grid = CraftingInput.of(2, 2, List.of(first, ItemStack.EMPTY, ItemStack.EMPTY, second));
        CraftingRecipe recipe = helper.getLevel().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, grid, helper.getLevel()).orElseThrow().value();
        ItemStack merged = recipe.assemble(grid, helper.getLevel().registryAccess());
        helper.assertTrue(merged.is(ModItems.SOY_SAUCE.get()) && SeasoningBottleItem.remainingMb(merged) == 150
                && recipe.getRemainingItems(grid).get(3).is(Items.GLASS_BOTTLE), "两瓶半瓶酱油应合成一瓶 150mb，并返还一个空瓶");
        helper.succeed();
    }
}
