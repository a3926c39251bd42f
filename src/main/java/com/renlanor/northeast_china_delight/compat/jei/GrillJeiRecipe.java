package com.renlanor.northeast_china_delight.compat.jei;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI-side view of a grill recipe.
 *
 * @param seasonings one inner list of acceptable stacks per seasoning slot
 */
public record GrillJeiRecipe(
        ResourceLocation id,
        List<ItemStack> ingredient,
        List<List<ItemStack>> seasonings,
        ItemStack result,
        int seconds
) {
}
