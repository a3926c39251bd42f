/*
 * Wraps a vanilla shaped recipe and forwards matching, assembly, grid-size checks, result,
 * ingredients, group and category to it. Only getRemainingItems differs, returning empty stacks so
 * nothing stays in the grid. The nested Serializer reuses the vanilla shaped codecs: it converts
 * each decoded ShapedRecipe into this wrapper and reads the wrapped recipe back out when encoding.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

/**
 * 有序合成，但合成格里什么都不留：桶、瓶等容器随原料一起用掉。
 * JSON 与原版 crafting_shaped 相同。
 */
public class NoRemainderShapedRecipe implements CraftingRecipe {
    /**
     * The wrapped recipe; every method except getRemainingItems delegates to it, and both codecs
     * unwrap it when encoding.
     */
    private final ShapedRecipe shaped;

    public NoRemainderShapedRecipe(ShapedRecipe shaped) {
        this.shaped = shaped;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return shaped.matches(input, level);
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return shaped.assemble(input, registries);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return shaped.canCraftInDimensions(width, height);
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return shaped.getResultItem(registries);
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return shaped.getIngredients();
    }

    @Override
    public String getGroup() {
        return shaped.getGroup();
    }

    @Override
    public CraftingBookCategory category() {
        return shaped.category();
    }

    /**
     * Skips the default remainder logic entirely: a 3x3 input yields nine empty stacks, so buckets
     * or bottles in the grid are consumed with the ingredients.
     */
    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        // No crafting remainders at all.
        return NonNullList.withSize(input.size(), ItemStack.EMPTY);
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModCraftingRecipes.NO_REMAINDER_SHAPED.get();
    }

    public static class Serializer implements RecipeSerializer<NoRemainderShapedRecipe> {
        /**
         * xmap wraps each decoded ShapedRecipe and unwraps the field on encode, so data files use
         * exactly the crafting_shaped fields.
         */
        private static final MapCodec<NoRemainderShapedRecipe> CODEC =
                RecipeSerializer.SHAPED_RECIPE.codec().xmap(NoRemainderShapedRecipe::new, recipe -> recipe.shaped);
        /**
         * The network form maps the same way, so clients receive the plain shaped payload and wrap
         * it identically.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, NoRemainderShapedRecipe> STREAM_CODEC =
                RecipeSerializer.SHAPED_RECIPE.streamCodec().map(NoRemainderShapedRecipe::new, recipe -> recipe.shaped);

        @Override
        public MapCodec<NoRemainderShapedRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, NoRemainderShapedRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
