package com.renlanor.northeast_china_delight.compat.jei;

import com.renlanor.northeast_china_delight.crafting.DryingRecipes;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

/** 风干配方适配器：每条数据包规则一页 JEI，候选食材在同一格轮换。 */
public final class DryingJeiRecipes {
    private DryingJeiRecipes() {
    }

    /**
     * One page per enabled drying rule (disabled ones are already left out by DryingRecipes.all).
     * Stacks are copies, so JEI can never change the recipe's own stacks.
     */
    public static List<DryingJeiRecipe> all(RecipeManager manager) {
        return DryingRecipes.all(manager).stream()
                .map(recipe -> new DryingJeiRecipe(recipe.id(),
                        Arrays.stream(recipe.input().getItems()).map(ItemStack::copy).toList(),
                        recipe.results().stream().map(ItemStack::copy).toList()))
                .toList();
    }
}
