package com.renlanor.northeast_china_delight.compat.jei;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI-side view of a drying recipe.
 */
public record DryingJeiRecipe(
        ResourceLocation id,
        List<ItemStack> ingredient,
        List<ItemStack> results
) {
}
