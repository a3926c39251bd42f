/*
 * Holds one big-pot recipe flattened for JEI: liquid choices with minimum and maximum amounts and
 * an optional tag id, per-slot ingredient and seasoning alternatives, container, result, cook time
 * and experience.
 */
package com.renlanor.northeast_china_delight.compat.jei;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.Nullable;

public record BigPotJeiRecipe(
        ResourceLocation id,
        List<Fluid> liquids,
        int liquidMb,
        int liquidMaxMb,
        @Nullable ResourceLocation liquidTag,
        List<List<ItemStack>> ingredients,
        List<List<ItemStack>> seasonings,
        ItemStack container,
        ItemStack result,
        int cookingTime,
        float experience) {
}
