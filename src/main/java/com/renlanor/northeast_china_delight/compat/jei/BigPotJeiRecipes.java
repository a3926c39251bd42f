/*
 * Converts every big-pot recipe from the recipe manager into a JEI display record. It copies the
 * container and result stacks and expands each ingredient entry into concrete item stacks, so one
 * slot lists all of an entry's alternatives.
 */
package com.renlanor.northeast_china_delight.compat.jei;

import com.renlanor.northeast_china_delight.crafting.BigPotRecipe;
import com.renlanor.northeast_china_delight.crafting.BigPotRecipes;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

public final class BigPotJeiRecipes {
    private BigPotJeiRecipes() {
    }

    public static List<BigPotJeiRecipe> all(RecipeManager manager) {
        return BigPotRecipes.all(manager).stream().map(BigPotJeiRecipes::of).toList();
    }

    /**
     * A recipe without a liquid gets an empty fluid list, zero for both amounts and a null tag id;
     * a liquid without a tag also gives a null tag id.
     */
    private static BigPotJeiRecipe of(BigPotRecipe recipe) {
        return new BigPotJeiRecipe(
                recipe.id(),
                recipe.liquid() == null ? List.of() : recipe.liquid().fluids(),
                recipe.liquid() == null ? 0 : recipe.liquid().min(),
                recipe.liquid() == null ? 0 : recipe.liquid().max(),
                recipe.liquid() == null || recipe.liquid().tag() == null ? null : recipe.liquid().tag().location(),
                slots(recipe.ingredients()),
                slots(recipe.seasonings()),
                recipe.container().copy(),
                recipe.result().copy(),
                recipe.cookingTime(),
                recipe.experience());
    }

    /**
     * Each entry becomes one slot holding every item its ingredient matches, each set to the
     * entry's count, so an entry of count 3 matching two items yields two stacks of 3.
     */
    private static List<List<ItemStack>> slots(List<BigPotRecipe.Entry> entries) {
        return entries.stream()
                .map(entry -> Arrays.stream(entry.ingredient().getItems())
                        .map(stack -> stack.copyWithCount(entry.count()))
                        .toList())
                .toList();
    }
}
