package com.renlanor.northeast_china_delight.crafting;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.Nullable;

/**
 * Lookups over the big pot rules held by a recipe manager.
 */
public final class BigPotRecipes {
    private BigPotRecipes() {
    }

    /** Every recipe known to {@code manager}, in a stable order. */
    public static List<BigPotRecipe> all(RecipeManager manager) {
        List<BigPotRecipe> recipes = new ArrayList<>();
        for (RecipeHolder<BigPotDataRecipe> holder : manager.getAllRecipesFor(ModBigPotRecipes.TYPE.get())) {
            // The holder's id re-keys id-less rules; disabled rules come back null and are
            // skipped.
            BigPotRecipe recipe = holder.value().rule(holder.id());
            if (recipe != null) {
                recipes.add(recipe);
            }
        }
        // The order a manager happens to hand the list over is not a contract we control.
        recipes.sort(Comparator.comparing(recipe -> recipe.id().toString()));
        return List.copyOf(recipes);
    }

    /** Whether any recipe in {@code manager} wants {@code stack} in the pot. */
    public static boolean usable(RecipeManager manager, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // all() rebuilds and sorts the full list on every call.
        for (BigPotRecipe recipe : all(manager)) {
            for (BigPotRecipe.Entry entry : recipe.ingredients()) {
                if (entry.ingredient().test(stack)) {
                    return true;
                }
            }
            for (BigPotRecipe.Entry entry : recipe.seasonings()) {
                if (entry.ingredient().test(stack)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when any recipe lists the stack as a seasoning, even if another recipe uses it as an
     * ingredient.
     */
    public static boolean isSeasoning(RecipeManager manager, ItemStack stack) {
        for (BigPotRecipe recipe : all(manager)) {
            for (BigPotRecipe.Entry entry : recipe.seasonings()) {
                if (entry.ingredient().test(stack)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The largest total ingredient count of any recipe, at least one. */
    public static int maxIngredients(RecipeManager manager) {
        // Starts at 1, so a manager with no rules still yields 1. Counts are summed per recipe:
        // entries of 2 and 3 give 5.
        int max = 1;
        for (BigPotRecipe recipe : all(manager)) {
            max = Math.max(max, total(recipe.ingredients()));
        }
        return max;
    }

    public static int maxSeasonings(RecipeManager manager) {
        int max = 1;
        for (BigPotRecipe recipe : all(manager)) {
            max = Math.max(max, total(recipe.seasonings()));
        }
        return max;
    }

    private static int total(List<BigPotRecipe.Entry> entries) {
        int count = 0;
        for (BigPotRecipe.Entry entry : entries) {
            count += entry.count();
        }
        return count;
    }

    /**
     * The first rule matching the pot, or {@code null} if it cooks nothing.
     *
     * <p>Liquid and items are tested together.</p>
     */
    public static @Nullable BigPotRecipe match(
            RecipeManager manager,
            Fluid liquid,
            int amount,
            List<ItemStack> items
    ) {
        // When several rules fit, the first in id order wins.
        for (BigPotRecipe recipe : all(manager)) {
            if (matches(recipe, liquid, amount, items)) {
                return recipe;
            }
        }
        return null;
    }

    /**
     * Whether {@code recipe} is ready for these items in this liquid.
     *
     * <p>A rule without a liquid accepts only a pot without liquid.</p>
     */
    public static boolean matches(BigPotRecipe recipe, Fluid liquid, int amount, List<ItemStack> items) {
        if (recipe.liquid() == null) {
            // The fluid is ignored here; any amount above zero rejects the rule.
            if (amount > 0) {
                return false;
            }
        } else if (!recipe.liquid().accepts(amount) || !recipe.liquid().test(liquid)) {
            return false;
        }

        List<BigPotRecipe.Entry> entries = new ArrayList<>(recipe.ingredients());
        entries.addAll(recipe.seasonings());
        // Each entry needs its own stack, so an extra or missing stack fails the match.
        if (entries.size() != items.size()) {
            return false;
        }
        return assign(entries, items, 0, new boolean[items.size()]);
    }

    /**
     * Places every requirement on a distinct stack with the exact count, with backtracking,
     * since a greedy pick can fail when several entries accept the same stack.
     */
    private static boolean assign(List<BigPotRecipe.Entry> entries, List<ItemStack> items, int index, boolean[] used) {
        // Every entry has been given a stack.
        if (index == entries.size()) {
            return true;
        }
        BigPotRecipe.Entry entry = entries.get(index);
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            // Counts must be equal: a stack of 3 does not satisfy a count of 2.
            if (used[i] || stack.getCount() != entry.count() || !entry.ingredient().test(stack)) {
                continue;
            }
            used[i] = true;
            if (assign(entries, items, index + 1, used)) {
                return true;
            }
            // Frees the stack so a later entry, or another choice here, can take it.
            used[i] = false;
        }
        return false;
    }
}
