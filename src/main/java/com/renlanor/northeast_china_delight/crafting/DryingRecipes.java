/*
 * Gathers every enabled drying rule from the recipe manager, orders them and picks the first one
 * whose ingredient accepts a stack. A chosen rule turns the whole input stack into result stacks
 * split to fit stack limits.
 */
package com.renlanor.northeast_china_delight.crafting;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;

import org.jetbrains.annotations.Nullable;

public final class DryingRecipes {
  public static final int MAX_RESULTS = 2;

  /**
   * Rebuilds and sorts on every call. Higher priority comes first and ties fall back to the id
   * string in ascending order, so with priorities 5 and 0 the 5 rule leads. The returned list
   * cannot be modified.
   */
  public static List<Recipe> all(RecipeManager manager) {
    List<Recipe> recipes = new ArrayList<>();
    for (var entry : manager.getAllRecipesFor(ModDryingRecipes.TYPE.get())) {
      Recipe recipe = entry.value().rule(entry.id());
      if (recipe != null) {
        recipes.add(recipe);
      }
    }
    recipes.sort(Comparator.comparingInt(Recipe::priority)
        .reversed()
        .thenComparing(recipe -> recipe.id().toString()));
    return List.copyOf(recipes);
  }

  @Nullable
  public static Recipe byInput(RecipeManager manager, ItemStack stack) {
    if (stack.isEmpty()) {
      return null;
    }
    for (Recipe recipe : all(manager)) {
      if (recipe.input().test(stack)) {
        return recipe;
      }
    }
    return null;
  }

  public record Recipe(
      ResourceLocation id,
      int priority,
      Ingredient input,
      List<ItemStack> results) {
    /**
     * Copies each result stack and stores an unmodifiable list, so later edits to the caller's
     * stacks do not leak into the rule.
     */
    public Recipe {
      results = results.stream().map(ItemStack::copy).toList();
    }

    public Recipe withId(ResourceLocation id) {
      return new Recipe(id, priority, input, results);
    }

    /**
     * Returns an empty list for an empty stack or one the input rejects. Otherwise each result is
     * scaled by the input count.
     */
    public List<ItemStack> process(ItemStack stack) {
      List<ItemStack> outputs = new ArrayList<>();
      if (stack.isEmpty() || !input.test(stack)) {
        return outputs;
      }
      for (ItemStack result : results) {
        outputs.addAll(multipliedOutput(stack, result));
      }
      return outputs;
    }
  }

  /**
   * Worked example: 10 input items with a result count of 3 and a stack limit of 16 give a total
   * of 30, split into stacks of 16 and 14. Math.max(1, ...) keeps the loop from stalling if the
   * stack limit were 0.
   */
  static List<ItemStack> multipliedOutput(ItemStack in, ItemStack out) {
    List<ItemStack> stacks = new ArrayList<>();
    int total = in.getCount() * out.getCount();
    int max = Math.max(1, out.getMaxStackSize());
    while (total > 0) {
      int n = Math.min(max, total);
      stacks.add(out.copyWithCount(n));
      total -= n;
    }
    return stacks;
  }

  private DryingRecipes() {}
}
