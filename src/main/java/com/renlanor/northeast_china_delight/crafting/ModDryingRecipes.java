/*
 * Registers the drying recipe serializer and recipe type under the mod namespace through two
 * deferred registers, and exposes each one as a supplier for recipe code. Both entries use the
 * path "drying", so recipe data and lookups must use that same name. register must be given the
 * mod event bus during mod construction, before the registry events fire.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDryingRecipes {
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER,
                    "northeast_china_delight");
    private static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "northeast_china_delight");

    /**
     * The supplier only resolves after the serializer registry event has run, so reading it
     * earlier fails.
     */
    public static final Supplier<RecipeSerializer<DryingDataRecipe>> SERIALIZER =
            SERIALIZERS.register("drying", DryingDataRecipe.Serializer::new);
    public static final Supplier<RecipeType<DryingDataRecipe>> TYPE =
            TYPES.register("drying", () -> RecipeType.simple(
                    DdIds.of("northeast_china_delight", "drying")));

    private ModDryingRecipes() {}

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
        TYPES.register(bus);
    }
}
