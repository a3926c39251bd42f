/*
 * Registers the pounding recipe serializer and recipe type under the mod namespace through
 * deferred registers, and exposes each as a supplier. Both entries use the path "pounding", so the
 * serializer and the type line up under one id. register must be called with the mod event bus
 * while the mod is being constructed.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModPoundRecipes {
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER,
                    "northeast_china_delight");
    private static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "northeast_china_delight");

    public static final Supplier<RecipeSerializer<PoundDataRecipe>> SERIALIZER =
            SERIALIZERS.register("pounding", PoundDataRecipe.Serializer::new);
    public static final Supplier<RecipeType<PoundDataRecipe>> TYPE =
            TYPES.register("pounding", () -> RecipeType.simple(
                    DdIds.of("northeast_china_delight", "pounding")));

    private ModPoundRecipes() {}

    /**
     * Both registers have to be attached; if either is left out, its supplier never binds and
     * reading it fails.
     */
    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
        TYPES.register(bus);
    }
}
