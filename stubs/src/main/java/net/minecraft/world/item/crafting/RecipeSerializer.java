// Stand-in for Minecraft's RecipeSerializer (the game can't be had here).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface RecipeSerializer<T extends Recipe<?>> {
    /**
     * Only four of Minecraft's serializers are registered here, so a recipe file of any other
     * vanilla type fails as an unknown serializer.
     */
    RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = register("smelting",
            new SimpleCookingSerializer<>(SmeltingRecipe::new, 200));
    RecipeSerializer<SmokingRecipe> SMOKING_RECIPE = register("smoking",
            new SimpleCookingSerializer<>(SmokingRecipe::new, 100));
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = register("crafting_shaped", new ShapedRecipe.Serializer());
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = register("crafting_shapeless", new ShapelessRecipe.Serializer());

    /** A vanilla recipe serializer, registered when the game bootstraps. */
    static <S extends RecipeSerializer<T>, T extends Recipe<?>> S register(String name, S serializer) {
        return net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.RECIPE_SERIALIZER,
                net.minecraft.resources.ResourceLocation.withDefaultNamespace(name), serializer);
    }

    MapCodec<T> codec();

    StreamCodec<RegistryFriendlyByteBuf, T> streamCodec();
}
