/*
 * Turns one VatRecipe into JEI pages. pagesFor drops a recipe whose required slots no registered
 * item fits, and uses the first KEEP slot to split pages by item. It then lists the liquid amounts
 * the recipe allows and builds one State per amount, with counts, results, liquid and time taken
 * from the recipe at that number of layers.
 */
package com.renlanor.northeast_china_delight.compat.jei;

import com.renlanor.northeast_china_delight.crafting.VatRecipe;
import com.renlanor.northeast_china_delight.crafting.VatRecipes;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/** Builds the JEI pages of the vat recipes. */
public final class VatJeiRecipes {
    private VatJeiRecipes() {
    }

    /** Every registered item a slot takes. */
    private static List<ItemStack> matching(VatRecipe.Slot slot) {
        List<ItemStack> stacks = new ArrayList<>();
        // Scans the whole item registry on every call, building a stack for each item to test
        // against the slot.
        for (Item item : BuiltInRegistries.ITEM) {
            ItemStack stack = new ItemStack(item);
            if (item != Items.AIR && slot.test(stack)) stacks.add(stack);
        }
        return stacks;
    }

    /** Every slot the recipe needs an item in has at least one item that fits. */
    public static boolean hasRequiredInputs(VatRecipe recipe) {
        // Counts at the smallest layer amount decide which slots are required.
        int[] shown = recipe.displayedCounts(recipe.minLayers());
        for (int i = 0; i < shown.length; i++) {
            VatRecipe.Slot slot = recipe.slots().get(i);
            // A slot whose minimum is 0 may stay empty, so having no matching item does not rule
            // the recipe out.
            if (slot.bounds().min(recipe.minLayers(), shown) > 0 && matching(slot).isEmpty()) return false;
        }
        return true;
    }

    /**
     * One page per item of the first kept slot (each keeps and converts differently), or one page
     * when nothing is kept; a state per liquid amount.
     */
    public static List<VatJeiRecipe> pagesFor(VatRecipe recipe) {
        if (!hasRequiredInputs(recipe)) return List.of();
        List<List<ItemStack>> options = recipe.slots().stream().map(VatJeiRecipes::matching).toList();
        int keep = -1;
        for (int i = 0; i < options.size() && keep < 0; i++) {
            if (recipe.slots().get(i).fate() == VatRecipe.Fate.KEEP) keep = i;
        }
        // With no KEEP slot, the single empty stack yields exactly one page, whose id gets no
        // suffix.
        List<ItemStack> pageItems = keep < 0 ? List.of(ItemStack.EMPTY) : options.get(keep);
        List<VatJeiRecipe> pages = new ArrayList<>();
        for (ItemStack pageItem : pageItems) {
            // Page id example: recipe ns:pickle with item minecraft:carrot gives
            // ns:pickle/minecraft/carrot; the colon becomes a slash so the result parses as one
            // id.
            String id = recipe.id() + (pageItem.isEmpty() ? ""
                    : "/" + BuiltInRegistries.ITEM.getKey(pageItem.getItem()).toString().replace(':', '/'));
            List<VatJeiRecipe.State> states = new ArrayList<>();
            for (int[] liquid : liquidStates(recipe)) states.add(state(recipe, options, keep, pageItem, liquid[0], liquid[1]));
            pages.add(new VatJeiRecipe(DdIds.parse(id), states));
        }
        return pages;
    }

    /** The (layers, mB) of each amount of liquid the recipe allows; (0, 0) for a dry recipe. */
    private static List<int[]> liquidStates(VatRecipe recipe) {
        VatRecipe.Liquid liquid = recipe.liquid();
        List<int[]> states = new ArrayList<>();
        if (liquid.waterMax() > 0) {
            // Water: one state per layer at 1000 mB each; waterMin 1 and waterMax 3 give (1,
            // 1000), (2, 2000), (3, 3000).
            for (int layers = liquid.waterMin(); layers <= liquid.waterMax(); layers++) {
                states.add(new int[] {layers, layers * 1000});
            }
        } else if (liquid.requiresInputFluid() && liquid.inputMb() < liquid.inputMbMax()) {
            // A fluid range rounds its lower bound up to whole layers: inputMb 1500 and inputMbMax
            // 4000 give layers 2 to 4, so 2000, 3000 and 4000 mB.
            for (int layers = (liquid.inputMb() + 999) / 1000; layers <= liquid.inputMbMax() / 1000; layers++) {
                states.add(new int[] {layers, layers * 1000});
            }
        } else {
            // Fixed amount: layers rounded down, mB kept exact, so 2500 mB gives (2, 2500).
            states.add(new int[] {liquid.inputMb() / 1000, liquid.inputMb()});
        }
        return states;
    }

    private static VatJeiRecipe.State state(VatRecipe recipe, List<List<ItemStack>> options, int keep,
                                            ItemStack pageItem, int layers, int liquidMb) {
        int[] counts = recipe.displayedCounts(layers);
        List<List<ItemStack>> primary = new ArrayList<>();
        List<List<ItemStack>> seasoning = new ArrayList<>();
        List<ItemStack> results = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            VatRecipe.Slot slot = recipe.slots().get(i);
            List<ItemStack> shown = new ArrayList<>();
            // The kept slot shows only this page's item; other slots cycle all their matches.
            for (ItemStack option : i == keep ? List.of(pageItem) : options.get(i)) {
                // A count of 0 gives empty stacks for that state.
                shown.add(option.copyWithCount(counts[i]));
            }
            (slot.layer() == VatRecipe.Layer.SEASONING ? seasoning : primary).add(shown);
            if (slot.converter() != null && !shown.isEmpty() && counts[i] > 0
                    && (slot.fate() == VatRecipe.Fate.KEEP || slot.fate() == VatRecipe.Fate.CONVERT)) {
                // Only the first alternative is converted, which on the kept slot is the page
                // item.
                results.add(slot.converter().apply(shown.get(0)));
            }
        }
        VatRecipe.Liquid liquid = recipe.liquid();
        // inputFluid may be null, which makes State.hasLiquid false.
        Fluid liquidIn = liquid.waterMax() > 0 ? Fluids.WATER : liquid.inputFluid();
        Fluid resultFluid = liquid.collectedFluid();
        // Without a product, the fluid collected equals the liquid put in.
        int resultMb = liquid.product() != null ? recipe.productMbFor(layers) : liquidMb;
        VatRecipes.Serving serving = liquid.serving();
        List<ItemStack> containers = serving == null ? List.of() : List.of(new ItemStack(serving.container()));
        return new VatJeiRecipe.State(recipe.verb(), primary, seasoning, results, liquidIn, liquidMb, resultFluid,
                resultMb, containers, recipe.secondsFor(layers));
    }
}
