package com.renlanor.northeast_china_delight.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;

import org.jetbrains.annotations.Nullable;

/**
 * Grill lookups over all loaded grill recipes, resolved by priority (the grill counterpart of
 * DryingRecipes).
 */
public final class GrillRecipes {
  public static List<Recipe> all(RecipeManager manager) {
    List<Recipe> recipes = new ArrayList<>();
    for (var entry : manager.getAllRecipesFor(ModGrillRecipes.TYPE.get())) {
      Recipe recipe = entry.value().rule(entry.id());
      if (recipe != null) {
        recipes.add(recipe);
      }
    }
    // Higher priority first, ties broken by id string, as in DryingRecipes.
    recipes.sort(Comparator.comparingInt(Recipe::priority)
        .reversed()
        .thenComparing(recipe -> recipe.id().toString()));
    return List.copyOf(recipes);
  }

  /** The recipe loaded under exactly this id; null when it is missing or disabled. */
  @Nullable
  public static Recipe byId(RecipeManager manager, ResourceLocation id) {
    for (Recipe recipe : all(manager)) {
      if (recipe.id().equals(id)) {
        return recipe;
      }
    }
    return null;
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
      List<Ingredient> seasonings,
      ItemStack result,
      int seconds,
      List<GrillVisual> visuals) {
    public Recipe {
      seasonings = List.copyOf(seasonings);
      visuals = List.copyOf(visuals);
      result = result.copy();
    }

    public Recipe withId(ResourceLocation id) {
      return new Recipe(id, priority, input, seasonings, result, seconds, visuals);
    }

    public int ticks() {
      return seconds * 20;
    }

    /** Whether the candidate still fits once every seasoning already added keeps an entry. */
    public boolean needsSeasoning(List<Item> added, ItemStack candidate) {
      if (candidate.isEmpty()) {
        return false;
      }
      List<Item> all = new ArrayList<>(added);
      all.add(candidate.getItem());
      return fits(all);
    }

    /** Every entry is filled, each by its own added seasoning. */
    public boolean seasoningsReady(List<Item> added) {
      return added.size() == seasonings.size() && fits(added);
    }

    /**
     * The visual of the entry each added seasoning occupies, in the order they were added; AUTO
     * for one that fits no entry.
     */
    public List<GrillVisual> visualsFor(List<Item> added) {
      int[] entryOf = new int[added.size()];
      Arrays.fill(entryOf, -1);
      assign(added, entryOf);
      List<GrillVisual> out = new ArrayList<>();
      for (int entry : entryOf) {
        out.add(entry < 0 ? GrillVisual.AUTO : visuals.get(entry));
      }
      return out;
    }

    /** Whether every added item gets an entry of its own. */
    private boolean fits(List<Item> added) {
      int[] entryOf = new int[added.size()];
      Arrays.fill(entryOf, -1);
      assign(added, entryOf);
      return Arrays.stream(entryOf).allMatch(entry -> entry >= 0);
    }

    /** Gives each added item an entry (augmenting paths, lowest entry first). */
    private void assign(List<Item> added, int[] entryOf) {
      int[] owner = new int[seasonings.size()];
      Arrays.fill(owner, -1);
      for (int item = 0; item < added.size(); item++) {
        augment(added, item, new boolean[seasonings.size()], owner, entryOf);
      }
    }

    private boolean augment(List<Item> added, int item, boolean[] seen, int[] owner, int[] entryOf) {
      ItemStack stack = new ItemStack(added.get(item));
      for (int entry = 0; entry < seasonings.size(); entry++) {
        if (seen[entry] || !seasonings.get(entry).test(stack)) {
          continue;
        }
        seen[entry] = true;
        if (owner[entry] < 0 || augment(added, owner[entry], seen, owner, entryOf)) {
          owner[entry] = item;
          entryOf[item] = entry;
          return true;
        }
      }
      return false;
    }
  }

  private GrillRecipes() {}
}
