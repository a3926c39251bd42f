// Stand-in for Minecraft's SimpleCookingSerializer (the game can't be had here): reads a cooking recipe's JSON
// (group, category, ingredient, result, experience, cookingtime).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

import java.util.Arrays;
import java.util.Map;

public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    private final MapCodec<T> codec;

    public SimpleCookingSerializer(AbstractCookingRecipe.Factory<T> factory, int defaultCookingTime) {
        MapCodec<String> group = Codec.STRING.optionalFieldOf("group", "");
        MapCodec<CookingBookCategory> category = Codec.STRING.comapFlatMap(name -> Arrays.stream(
                        CookingBookCategory.values()).filter(c -> c.getSerializedName().equals(name)).findFirst()
                        .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown category " + name)),
                CookingBookCategory::getSerializedName).optionalFieldOf("category", CookingBookCategory.MISC);
        MapCodec<Ingredient> ingredient = Ingredient.CODEC_NONEMPTY.fieldOf("ingredient");
        MapCodec<ItemStack> result = ItemStack.CODEC.fieldOf("result");
        MapCodec<Float> experience = Codec.FLOAT.optionalFieldOf("experience", 0.0F);
        MapCodec<Integer> cookingTime = Codec.INT.optionalFieldOf("cookingtime", defaultCookingTime);
        this.codec = new MapCodec<>() {
            @Override
            public <O> DataResult<T> decode(DynamicOps<O> ops, MapLike<O> input) {
                return ingredient.decode(ops, input).flatMap(i -> result.decode(ops, input).flatMap(r ->
                        group.decode(ops, input).flatMap(g -> category.decode(ops, input).flatMap(c ->
                                experience.decode(ops, input).flatMap(e -> cookingTime.decode(ops, input)
                                        .map(t -> factory.create(g, c, i, r, e, t)))))));
            }

            @Override
            public <O> DataResult<Map<String, O>> encode(T recipe, DynamicOps<O> ops, Map<String, O> out) {
                return group.encode(recipe.getGroup(), ops, out)
                        .flatMap(m -> category.encode(recipe.category(), ops, m))
                        .flatMap(m -> ingredient.encode(recipe.ingredient, ops, m))
                        .flatMap(m -> result.encode(recipe.result, ops, m))
                        .flatMap(m -> experience.encode(recipe.getExperience(), ops, m))
                        .flatMap(m -> cookingTime.encode(recipe.getCookingTime(), ops, m));
            }
        };
    }

    @Override
    public MapCodec<T> codec() {
        return codec;
    }

    /** The stand-in sends no recipes to clients. */
    @Override
    public StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() {
        // Encoding and decoding both throw UnsupportedOperationException in this stub, so no
        // recipe of this serializer can be sent over the network, unlike the game's serializer,
        // which writes and reads the group, category, ingredient, result, experience and cooking
        // time.
        return StreamCodec.of((buffer, recipe) -> {
            throw new UnsupportedOperationException("The stand-in does not sync recipes");
        }, buffer -> {
            throw new UnsupportedOperationException("The stand-in does not sync recipes");
        });
    }
}
