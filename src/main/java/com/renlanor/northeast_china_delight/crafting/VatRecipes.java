/*
 * Holds the vat's shared rules. It reads enabled recipes from the recipe manager in a fixed order,
 * finds one by id or by kind, tells which stacks count as each kind of input, maps a finished
 * fluid to the container and item used to take it out by hand, and turns pickling inputs into
 * their results. All members are static and keep no state between calls; each lookup re-reads the
 * recipe manager it is given.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.renlanor.northeast_china_delight.fluid.ModFluids;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.Nullable;

/** 大缸配方的种类、查找、原料判定、换算和装瓶规则。 */
public final class VatRecipes {
    private VatRecipes() {}

    /** What a vat makes; each kind has a default verb shown while it works. */
    public enum Kind {
        NONE("idle"),
        BEAN_SPROUTS("sprouting"),
        SOUR_CORN("souring"),
        PICKLE("pickling"),
        SPICY_PICKLE("pickling"),
        SOUR_WATER_PICKLE("pickling"),
        PASTE("fermenting"),
        SOY_SAUCE("brewing"),
        VINEGAR("brewing"),
        WHITE_VINEGAR("brewing"),
        KVASS("brewing"),
        MEAT("curing"),
        SALTED_FISH("curing"),
        FISH_SAUCE("fermenting");

        private final String verb;

        Kind(String verb) {
            this.verb = verb;
        }

        /**
         * Builds the key from the verb, so PICKLE, SPICY_PICKLE and SOUR_WATER_PICKLE all show the
         * text under process.northeast_china_delight.vat.pickling.
         */
        public Component defaultVerb() {
            return Component.translatable("process.northeast_china_delight.vat." + verb);
        }
    }

    /** A fluid collected from the vat: one container's worth becomes one filled item. */
    public record Serving(Item container, Item filled, int mb) {}

    /**
     * Pears are matched by item tag rather than by one item, so any item in the tag with namespace
     * c and path foods/pear counts.
     */
    private static final TagKey<Item> PEARS = TagKey.create(Registries.ITEM, DdIds.of("c", "foods/pear"));

    /** Every enabled vat recipe, highest priority first, then by id. */
    public static List<VatRecipe> all(RecipeManager manager) {
        List<VatRecipe> recipes = new ArrayList<>();
        // Each holder is turned into a rule, with its own recipe id passed in.
        for (RecipeHolder<VatDataRecipe> holder : manager.getAllRecipesFor(ModVatRecipes.TYPE.get())) {
            VatRecipe rule = holder.value().rule(holder.id());
            // A data pack can disable a recipe, which leaves no rule behind.
            if (rule != null) recipes.add(rule);
        }
        // Only the priority comparison is reversed; ties are then broken by id in ascending order,
        // so x at priority 5, b at 10 and a at 10 come out as a, b, x.
        recipes.sort(Comparator.comparingInt(VatRecipe::priority).reversed().thenComparing(VatRecipe::id));
        return recipes;
    }

    public static List<VatRecipe> all(Level level) {
        return all(level.getRecipeManager());
    }

    @Nullable
    public static VatRecipe byId(Level level, String id) {
        // Rebuilds and sorts the whole list on every call. If two recipes share an id, the one
        // earlier in that order is returned; null means no enabled recipe has the id.
        for (VatRecipe recipe : all(level)) {
            if (recipe.id().equals(id)) return recipe;
        }
        return null;
    }

    /** The first recipe of a kind, in the order of {@link #all}. */
    @Nullable
    public static VatRecipe recipeOf(Kind kind, Level level) {
        for (VatRecipe recipe : all(level)) {
            // Because the list runs from highest priority down, this picks the highest-priority
            // recipe of the kind.
            if (recipe.kind() == kind) return recipe;
        }
        return null;
    }

    /** How a finished fluid is taken out by hand; null for fluids only pipes can take. */
    @Nullable
    public static Serving servingOf(Fluid fluid) {
        // Fluids are tested one at a time in a fixed order, and every match takes 250 mB per
        // container.
        Item bottle = Items.GLASS_BOTTLE;
        if (fluid.isSame(ModFluids.sourWaterSource())) return new Serving(bottle, ModItems.SOUR_WATER.get(), 250);
        if (fluid.isSame(ModFluids.kvassSource())) return new Serving(bottle, ModItems.KVASS.get(), 250);
        if (fluid.isSame(ModFluids.soySauceSource())) return new Serving(bottle, ModItems.SOY_SAUCE.get(), 250);
        if (fluid.isSame(ModFluids.vinegarSource())) return new Serving(bottle, ModItems.VINEGAR.get(), 250);
        if (fluid.isSame(ModFluids.whiteVinegarSource())) return new Serving(bottle, ModItems.WHITE_VINEGAR.get(), 250);
        if (fluid.isSame(ModFluids.fishSauceSource())) return new Serving(bottle, ModItems.FISH_SAUCE.get(), 250);
        if (fluid.isSame(ModFluids.shrimpPasteSource())) return new Serving(bottle, ModItems.SHRIMP_PASTE.get(), 250);
        // Soy paste is the only fluid here served in a bowl instead of a glass bottle.
        if (fluid.isSame(ModFluids.soyPasteSource())) return new Serving(Items.BOWL, ModItems.SOY_PASTE.get(), 250);
        return null;
    }

    /** A cloth cover: any wool carpet or Farmer's Delight's canvas rug. */
    public static boolean isCloth(ItemStack stack) {
        // The empty check only guards the registry lookup; a stack passing either test counts as
        // cloth.
        return stack.is(ItemTags.WOOL_CARPETS)
                || !stack.isEmpty() && BuiltInRegistries.ITEM.getKey(stack.getItem())
                        .equals(DdIds.of("farmersdelight", "canvas_rug"));
    }

    /** The stone that weighs pickles down. */
    public static boolean isPress(ItemStack stack) {
        return stack.is(Items.STONE);
    }

    public static boolean isPickleIngredient(ItemStack stack) {
        // These are the same five items that convertPickle turns into pickled forms.
        return stack.is(ModItems.NAPA_CABBAGE.get()) || stack.is(ModItems.SNOW_MUSTARD.get())
                || stack.is(ModItems.CUCUMBER.get()) || stack.is(Items.CARROT) || stack.is(ModItems.GREEN_RADISH.get());
    }

    public static boolean isMeatInput(ItemStack stack) {
        return stack.is(Items.PORKCHOP);
    }

    public static boolean isRawFish(ItemStack stack) {
        return stack.is(Items.COD) || stack.is(Items.SALMON);
    }

    public static boolean isSoybean(ItemStack stack) {
        return stack.is(ModItems.SOYBEAN.get());
    }

    public static boolean isWheat(ItemStack stack) {
        return stack.is(Items.WHEAT);
    }

    public static boolean isShrimp(ItemStack stack) {
        return stack.is(ModItems.SHRIMP.get());
    }

    public static boolean isVinegarGrain(ItemStack stack) {
        // Corn seeds count both here and as corn kernels below.
        return stack.is(ModItems.CORN_SEEDS.get()) || stack.is(ModItems.BUCKWHEAT.get());
    }

    public static boolean isCornKernels(ItemStack stack) {
        return stack.is(ModItems.CORN_SEEDS.get());
    }

    public static boolean isBread(ItemStack stack) {
        return stack.is(Items.BREAD);
    }

    public static boolean isPear(ItemStack stack) {
        return stack.is(PEARS);
    }

    /** Brine or sour-water pickling: each vegetable becomes its pickled form; others stay as they are. */
    public static ItemStack convertPickle(ItemStack stack) {
        // Chained conditionals pick the pickled item; null means the stack is no pickling
        // vegetable.
        Item result = stack.is(ModItems.NAPA_CABBAGE.get()) ? ModItems.SOUR_CABBAGE.get()
                : stack.is(ModItems.SNOW_MUSTARD.get()) ? ModItems.PICKLED_SNOW_MUSTARD.get()
                : stack.is(ModItems.CUCUMBER.get()) ? ModItems.PICKLED_CUCUMBER.get()
                : stack.is(Items.CARROT) ? ModItems.PICKLED_CARROT.get()
                : stack.is(ModItems.GREEN_RADISH.get()) ? ModItems.PICKLED_GREEN_RADISH.get() : null;
        // Only the item and the count carry over to a converted stack, so three cucumbers become
        // three pickled cucumbers. An unmatched stack comes back as a copy, so the caller always
        // gets a new stack.
        return result == null ? stack.copy() : new ItemStack(result, stack.getCount());
    }

    /** Spicy pickling turns napa cabbage into spicy cabbage. */
    public static ItemStack convertSpicyPickle(ItemStack stack) {
        // Every input other than napa cabbage, including the other pickling vegetables, is
        // returned unchanged as a copy.
        return stack.is(ModItems.NAPA_CABBAGE.get()) ? new ItemStack(ModItems.SPICY_CABBAGE.get(), stack.getCount())
                : stack.copy();
    }
}
