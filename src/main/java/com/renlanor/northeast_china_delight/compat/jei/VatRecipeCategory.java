package com.renlanor.northeast_china_delight.compat.jei;

import com.renlanor.northeast_china_delight.item.ModItems;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI category for vat pages, laid out from the page's first state: main ingredients and
 * seasonings on the left, the liquid put in and the collecting containers in the middle, the
 * results on the right.
 */
public class VatRecipeCategory implements IRecipeCategory<VatJeiRecipe> {
    private static final int WIDTH = 176;
    private static final int HEIGHT = 64;
    private static final int STRIDE = 18;

    private final IDrawable icon;

    public VatRecipeCategory(IGuiHelper helper) {
        this.icon = helper.createDrawableItemLike(ModItems.VAT.get());
    }

    @Override
    public RecipeType<VatJeiRecipe> getRecipeType() {
        return NortheastJeiPlugin.VAT_TYPE;
    }

    @Override
    public ResourceLocation getRegistryName(VatJeiRecipe recipe) {
        return recipe.id();
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.northeast_china_delight.vat");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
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
    public void setRecipe(IRecipeLayoutBuilder builder, VatJeiRecipe recipe, IFocusGroup focuses) {
        VatJeiRecipe.State state = recipe.first();
        grid(builder, RecipeIngredientRole.INPUT, 1, 3, state.primary());
        grid(builder, RecipeIngredientRole.INPUT, 58, 2, state.seasoning());
        if (state.hasLiquid()) {
            builder.addSlot(RecipeIngredientRole.INPUT, 98, 1).setStandardSlotBackground()
                    .addFluidStack(state.liquid(), state.liquidMb());
        }
        if (!state.collectionContainers().isEmpty()) {
            builder.addSlot(RecipeIngredientRole.INPUT, 98, 46).setStandardSlotBackground()
                    .addItemStacks(state.collectionContainers());
        }
        grid(builder, RecipeIngredientRole.OUTPUT, 140, 2, state.results().stream().map(List::of).toList());
        if (state.hasResultFluid()) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, 140, 46).setStandardSlotBackground()
                    .addFluidStack(state.resultFluid(), state.resultFluidMb());
        }
    }

    /** One slot per list of alternatives, row by row in {@code columns} columns from x. */
    private static void grid(IRecipeLayoutBuilder builder, RecipeIngredientRole role, int x, int columns,
                             List<List<ItemStack>> slots) {
        for (int i = 0; i < slots.size(); i++) {
            builder.addSlot(role, x + i % columns * STRIDE, 1 + i / columns * STRIDE).setStandardSlotBackground()
                    .addItemStacks(slots.get(i));
        }
    }
}
