/*
 * Registers the "big_pot_cooking" recipe serializer and recipe type under the mod's namespace
 * through two DeferredRegisters. The suppliers resolve only after register attaches both registers
 * to the event bus.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBigPotRecipes {
  private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
      DeferredRegister.create(Registries.RECIPE_SERIALIZER, "northeast_china_delight");
  private static final DeferredRegister<RecipeType<?>> TYPES =
      DeferredRegister.create(Registries.RECIPE_TYPE, "northeast_china_delight");

  /**
   * Each lookup through this supplier creates the serializer with BigPotDataRecipe.Serializer's
   * constructor.
   */
  public static final Supplier<RecipeSerializer<BigPotDataRecipe>> SERIALIZER =
      SERIALIZERS.register("big_pot_cooking", BigPotDataRecipe.Serializer::new);
  /**
   * A simple recipe type whose id matches the serializer's name.
   */
  public static final Supplier<RecipeType<BigPotDataRecipe>> TYPE =
      TYPES.register("big_pot_cooking",
          () -> RecipeType.simple(DdIds.of("northeast_china_delight", "big_pot_cooking")));

  /**
   * Both registers must be attached, or the SERIALIZER and TYPE suppliers have nothing to resolve.
   */
  public static void register(IEventBus eventBus) {
    SERIALIZERS.register(eventBus);
    TYPES.register(eventBus);
  }

  private ModBigPotRecipes() {}
}
