/*
 * Maps each grill recipe from GrillRecipes.all to one GrillJeiRecipe page, in the same order
 * (priority high to low, then id), and gives each page its own copies of every stack.
 */
package com.renlanor.northeast_china_delight.compat.jei;

import com.renlanor.northeast_china_delight.crafting.GrillRecipes;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;

/** 烤架配方适配器：每条配方（按稳定 ID）一页 JEI。 */
public final class GrillJeiRecipes {
    private GrillJeiRecipes() {
    }

    /** Input alternatives share one slot; each seasoning entry gets its own slot. Stacks are copies. */
    public static List<GrillJeiRecipe> all(RecipeManager manager) {
        return GrillRecipes.all(manager).stream().map(recipe -> new GrillJeiRecipe(recipe.id(),
                stacks(recipe.input()), recipe.seasonings().stream().map(GrillJeiRecipes::stacks).toList(),
                recipe.result().copy(), recipe.seconds())).toList();
    }

    /**
     * One copy per item the ingredient lists; an ingredient that lists none gives an empty slot.
     */
    private static List<ItemStack> stacks(Ingredient ingredient) {
        return Arrays.stream(ingredient.getItems()).map(ItemStack::copy).toList();
    }
}
