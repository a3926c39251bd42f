/*
 * Registers the grill recipe serializer and recipe type under the mod namespace with deferred
 * registers, and exposes both as suppliers for recipe handling code. The serializer and the type
 * share the path "grill". Nothing is registered until register attaches both deferred registers to
 * the mod event bus during mod construction.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModGrillRecipes {
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER,
                    "northeast_china_delight");
    private static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "northeast_china_delight");

    public static final Supplier<RecipeSerializer<GrillDataRecipe>> SERIALIZER =
            SERIALIZERS.register("grill", GrillDataRecipe.Serializer::new);
    /**
     * The type is built lazily inside the registry event, and its id is passed in so that recipes
     * of this type can be told apart by name.
     */
    public static final Supplier<RecipeType<GrillDataRecipe>> TYPE =
            TYPES.register("grill", () -> RecipeType.simple(
                    DdIds.of("northeast_china_delight", "grill")));

    private ModGrillRecipes() {}

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
        TYPES.register(bus);
    }
}
