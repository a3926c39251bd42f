/*
 * Wraps an ordinary shapeless recipe and adds one rule to matching: no seasoning bottle in the
 * grid may be partly used. Everything else, from the result to the recipe book category, is handed
 * to the wrapped recipe. The serializer reuses the shapeless codecs, so the data and network forms
 * stay the same as vanilla's.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.renlanor.northeast_china_delight.item.SeasoningBottleItem;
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
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;

/**
 * 无序合成，但用到的调味瓶必须是满瓶（没用过的）；半瓶不能拿来合成。
 * JSON 与原版 crafting_shapeless 相同。
 */
public class WholeBottleShapelessRecipe implements CraftingRecipe {
    /**
     * The wrapped recipe holds the ingredients, result and group; this class adds no state of its
     * own.
     */
    private final ShapelessRecipe shapeless;

    public WholeBottleShapelessRecipe(ShapelessRecipe shapeless) {
        this.shapeless = shapeless;
    }

    /**
     * The bottle test runs first and short-circuits, so a grid holding a partly used bottle never
     * reaches the shapeless match. Stacks that are not bottles pass the test.
     */
    @Override
    public boolean matches(CraftingInput input, Level level) {
        // Every seasoning bottle in the grid must be full, on top of the shapeless match.
        return input.items().stream().noneMatch(stack -> SeasoningBottleItem.isBottle(stack) && !SeasoningBottleItem.isFull(stack))
                && shapeless.matches(input, level);
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return shapeless.assemble(input, registries);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return shapeless.canCraftInDimensions(width, height);
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return shapeless.getResultItem(registries);
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return shapeless.getIngredients();
    }

    @Override
    public String getGroup() {
        return shapeless.getGroup();
    }

    @Override
    public CraftingBookCategory category() {
        return shapeless.category();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        // Returns this class's own serializer rather than the shapeless one, so the recipe is
        // written and synced as this type.
        return ModCraftingRecipes.WHOLE_BOTTLE_SHAPELESS.get();
    }

    public static class Serializer implements RecipeSerializer<WholeBottleShapelessRecipe> {
        /**
         * xmap wraps the recipe on decode and unwraps it on encode, so the JSON is exactly a
         * shapeless recipe's.
         */
        private static final MapCodec<WholeBottleShapelessRecipe> CODEC =
                RecipeSerializer.SHAPELESS_RECIPE.codec().xmap(WholeBottleShapelessRecipe::new, recipe -> recipe.shapeless);
        /**
         * The network form maps the same way, so clients rebuild the wrapper from the shapeless
         * data.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, WholeBottleShapelessRecipe> STREAM_CODEC =
                RecipeSerializer.SHAPELESS_RECIPE.streamCodec().map(WholeBottleShapelessRecipe::new, recipe -> recipe.shapeless);

        @Override
        public MapCodec<WholeBottleShapelessRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, WholeBottleShapelessRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
