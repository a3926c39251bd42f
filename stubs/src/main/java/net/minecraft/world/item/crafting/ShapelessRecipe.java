// Stand-in for Minecraft's ShapelessRecipe (the game can't be had here): a crafting recipe whose ingredients may
// lie anywhere in the grid, each stack taken by one ingredient.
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

import java.util.List;
import java.util.Map;

public class ShapelessRecipe implements CraftingRecipe {
    final String group;
    final CraftingBookCategory category;
    final ItemStack result;
    final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(String group, CraftingBookCategory category, ItemStack result,
            NonNullList<Ingredient> ingredients) {
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = input.items().stream().filter(stack -> !stack.isEmpty()).toList();
        return stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[ingredients.size()]);
    }

    /** Whether the stacks from this one on can each take a different ingredient not used yet. */
    private boolean assign(List<ItemStack> stacks, int index, boolean[] used) {
        if (index == stacks.size()) {
            return true;
        }
        for (int i = 0; i < ingredients.size(); i++) {
            if (!used[i] && ingredients.get(i).test(stacks.get(index))) {
                used[i] = true;
                if (assign(stacks, index + 1, used)) {
                    return true;
                }
                used[i] = false;
            }
        }
        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width * height >= ingredients.size();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return ingredients;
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
    public RecipeSerializer<?> getSerializer() {
        return RecipeSerializer.SHAPELESS_RECIPE;
    }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        private static final MapCodec<String> GROUP = Codec.STRING.optionalFieldOf("group", "");
        private static final MapCodec<CraftingBookCategory> CATEGORY =
                CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC);
        private static final MapCodec<ItemStack> RESULT = ItemStack.CODEC.fieldOf("result");
        private static final MapCodec<List<Ingredient>> INGREDIENTS =
                Ingredient.CODEC_NONEMPTY.listOf().fieldOf("ingredients");
        private static final MapCodec<ShapelessRecipe> CODEC = new MapCodec<>() {
            @Override
            public <T> DataResult<ShapelessRecipe> decode(DynamicOps<T> ops, MapLike<T> input) {
                return INGREDIENTS.decode(ops, input).flatMap(list -> list.isEmpty() || list.size() > 9
                        ? DataResult.error(() -> "A shapeless recipe takes 1 to 9 ingredients")
                        : RESULT.decode(ops, input).flatMap(result -> GROUP.decode(ops, input).flatMap(group ->
                                CATEGORY.decode(ops, input).map(category -> new ShapelessRecipe(group, category,
                                        result, NonNullList.of(Ingredient.EMPTY, list.toArray(Ingredient[]::new)))))));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(ShapelessRecipe recipe, DynamicOps<T> ops, Map<String, T> out) {
                // Encoding always fails in this stub, unlike Minecraft's shapeless recipe codec,
                // which writes the recipe back out.
                return DataResult.error(() -> "The stand-in does not write shapeless recipes");
            }
        };

        @Override
        public MapCodec<ShapelessRecipe> codec() {
            return CODEC;
        }

        /** The stand-in sends no recipes to clients. */
        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> streamCodec() {
            return StreamCodec.of((buffer, recipe) -> {
                throw new UnsupportedOperationException("The stand-in does not sync recipes");
            }, buffer -> {
                throw new UnsupportedOperationException("The stand-in does not sync recipes");
            });
        }
    }
}
