/*
 * Registers three crafting recipe serializers in the mod's namespace through a deferred register.
 * The public suppliers resolve only after register attaches that register to the mod event bus, so
 * it must run during mod setup, before any supplier is read.
 */
package com.renlanor.northeast_china_delight.crafting;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the mod's special crafting-table recipe serializers.
 */
public final class ModCraftingRecipes {

    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "northeast_china_delight");

    public static final Supplier<RecipeSerializer<WholeBottleShapelessRecipe>> WHOLE_BOTTLE_SHAPELESS =
            SERIALIZERS.register("whole_bottle_shapeless", WholeBottleShapelessRecipe.Serializer::new);
    /**
     * This serializer is built from a constructor reference, so the recipe carries no data of its
     * own beyond the crafting category.
     */
    public static final Supplier<RecipeSerializer<SeasoningBottleMergeRecipe>> SEASONING_BOTTLE_MERGE =
            SERIALIZERS.register("seasoning_bottle_merge",
                    () -> new SimpleCraftingRecipeSerializer<>(SeasoningBottleMergeRecipe::new));
    public static final Supplier<RecipeSerializer<NoRemainderShapedRecipe>> NO_REMAINDER_SHAPED =
            SERIALIZERS.register("no_remainder_shaped", NoRemainderShapedRecipe.Serializer::new);

    private ModCraftingRecipes() {}

    public static void register(IEventBus modEventBus) {
        // Subscribes the deferred register to the bus's registration event, where the three
        // entries above are created.
        SERIALIZERS.register(modEventBus);
    }
}
