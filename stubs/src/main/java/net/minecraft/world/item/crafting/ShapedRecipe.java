// Stand-in for Minecraft's ShapedRecipe (the game can't be had here): a crafting recipe whose ingredients must
// lie in the grid in its pattern's shape.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.Map;

public class ShapedRecipe implements CraftingRecipe {
    final ShapedRecipePattern pattern;
    final ItemStack result;
    final String group;
    final CraftingBookCategory category;
    final boolean showNotification;

    public ShapedRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern, ItemStack result,
            boolean showNotification) {
        this.group = group;
        this.category = category;
        this.pattern = pattern;
        this.result = result;
        this.showNotification = showNotification;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return pattern.matches(input);
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width >= pattern.width() && height >= pattern.height();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return pattern.ingredients();
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public CraftingBookCategory category() {
        return category;
    }

    @Override
    public boolean showNotification() {
        return showNotification;
    }

    public int getWidth() {
        return pattern.width();
    }

    public int getHeight() {
        return pattern.height();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return RecipeSerializer.SHAPED_RECIPE;
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        private static final MapCodec<String> GROUP = Codec.STRING.optionalFieldOf("group", "");
        private static final MapCodec<CraftingBookCategory> CATEGORY =
                CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC);
        private static final MapCodec<ItemStack> RESULT = ItemStack.CODEC.fieldOf("result");
        private static final MapCodec<Boolean> SHOW_NOTIFICATION = Codec.BOOL.optionalFieldOf("show_notification", true);
        private static final MapCodec<ShapedRecipe> CODEC = new MapCodec<>() {
            @Override
            public <T> DataResult<ShapedRecipe> decode(DynamicOps<T> ops, MapLike<T> input) {
                return ShapedRecipePattern.MAP_CODEC.decode(ops, input).flatMap(pattern -> RESULT.decode(ops, input)
                        .flatMap(result -> GROUP.decode(ops, input).flatMap(group -> CATEGORY.decode(ops, input)
                                .flatMap(category -> SHOW_NOTIFICATION.decode(ops, input).map(show ->
                                        new ShapedRecipe(group, category, pattern, result, show))))));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(ShapedRecipe recipe, DynamicOps<T> ops, Map<String, T> out) {
                // Encoding always fails in this stub, unlike Minecraft's shaped recipe codec,
                // which writes the recipe back out.
                return DataResult.error(() -> "The stand-in does not write shaped recipes");
            }
        };

        @Override
        public MapCodec<ShapedRecipe> codec() {
            return CODEC;
        }

        /** The stand-in sends no recipes to clients. */
        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> streamCodec() {
            return StreamCodec.of((buffer, recipe) -> {
                throw new UnsupportedOperationException("The stand-in does not sync recipes");
            }, buffer -> {
                throw new UnsupportedOperationException("The stand-in does not sync recipes");
            });
        }
    }
}
