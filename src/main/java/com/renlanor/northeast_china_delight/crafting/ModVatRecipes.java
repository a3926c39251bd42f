/*
 * Registers the vat recipe serializer and recipe type under the mod namespace with two deferred
 * registers, and exposes each as a supplier for code that matches or decodes vat recipes. Both
 * entries share the path "vat". register must hand both registers to the mod event bus during mod
 * construction.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModVatRecipes {
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER,
                    "northeast_china_delight");
    private static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "northeast_china_delight");

    /**
     * Registry entry construction goes through the constructor reference, so a fresh serializer is
     * made only when the registry event runs.
     */
    public static final Supplier<RecipeSerializer<VatDataRecipe>> SERIALIZER =
            SERIALIZERS.register("vat", VatDataRecipe.Serializer::new);
    public static final Supplier<RecipeType<VatDataRecipe>> TYPE =
            TYPES.register("vat", () -> RecipeType.simple(
                    DdIds.of("northeast_china_delight", "vat")));

    private ModVatRecipes() {}

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
        TYPES.register(bus);
    }
}
