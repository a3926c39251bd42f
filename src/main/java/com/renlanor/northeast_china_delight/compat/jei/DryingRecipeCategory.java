package com.renlanor.northeast_china_delight.compat.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * JEI category for drying pages: the food that goes before Create's encased fan on the left, what it
 * dries into on the right. The fan is Create's, so the category has no icon of its own and JEI shows
 * its catalyst instead.
 */
public class DryingRecipeCategory implements IRecipeCategory<DryingJeiRecipe> {
    private static final int WIDTH = 80;
    private static final int HEIGHT = 18;

    @Override
    public RecipeType<DryingJeiRecipe> getRecipeType() {
        return NortheastJeiPlugin.DRYING_TYPE;
    }

    @Override
    public ResourceLocation getRegistryName(DryingJeiRecipe recipe) {
        return recipe.id();
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.northeast_china_delight.drying");
    }

    @Override
    public @Nullable IDrawable getIcon() {
        return null;
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, DryingJeiRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 1, 1).setStandardSlotBackground()
                .addItemStacks(recipe.ingredient());
        for (int i = 0; i < recipe.results().size(); i++) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, 44 + i * 18, 1).setStandardSlotBackground()
                    .addItemStack(recipe.results().get(i));
        }
    }
}
