/*
 * Turns each PoundDataRecipe from the recipe manager into an immutable Recipe and works out which
 * recipe a bed's contents belong to and what a craft yields. A Recipe holds Input slots, stage
 * models chosen by a state number, and Result entries that are rolled per craft, either one by one
 * or as weighted pools. The static helpers work on a list of bed contents: fit packs the stacks
 * into a recipe's input slots, complete checks that every slot reached its count, choose picks a
 * recipe, and room finds how many more of a held stack can still go in. The RecipeManager
 * overloads rebuild and re-sort the recipe list through all on every call.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntUnaryOperator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.common.crafting.CompoundIngredient;
import net.neoforged.neoforge.common.crafting.DataComponentIngredient;

import org.jetbrains.annotations.Nullable;

public final class PoundingRecipes {
    public enum Transition {
        SEQUENTIAL, RANDOM, CONDITIONAL;

        /**
         * Null, blank or unrecognised text falls back to RANDOM; case and surrounding spaces are
         * ignored, so " Ordered " gives SEQUENTIAL.
         */
        public static Transition parse(@Nullable String raw) {
            if (raw == null || raw.isBlank()) return RANDOM;
            return switch (raw.trim().toLowerCase(Locale.ROOT)) {
                case "sequential", "sequence", "ordered" -> SEQUENTIAL;
                case "conditional", "condition" -> CONDITIONAL;
                default -> RANDOM;
            };
        }
    }

    public enum StageModelMode {
        FULL, OVERLAY;

        @Nullable
        public static StageModelMode parse(@Nullable String raw) {
            // Missing text means FULL, but unrecognised text gives null instead of a default, so a
            // caller can tell a bad value from an absent one; Recipe's constructor later turns a
            // null mode into FULL.
            if (raw == null || raw.isBlank()) return FULL;
            return switch (raw.trim().toLowerCase(Locale.ROOT)) {
                case "full" -> FULL;
                case "overlay" -> OVERLAY;
                default -> null;
            };
        }
    }

    /**
     * Accepts a water bucket, the mod's water basin, or a potion item compared against a water
     * potion stack, with the false flag asking for a non-strict component comparison.
     */
    public static Ingredient water() {
        var containers = Ingredient.of(Items.WATER_BUCKET, ModItems.WATER_BASIN.get());
        var potions = DataComponentIngredient.of(false, PotionContents.createItemStack(Items.POTION, Potions.WATER));
        return CompoundIngredient.of(containers, potions);
    }

    public record Input(
            Ingredient ingredient,
            int count,
            @Nullable ItemStack returnContainer,
            @Nullable ResourceLocation model,
            @Nullable Liquid liquid
    ) {
        /**
         * The count must be at least 1, and the return container is copied so later changes to the
         * caller's stack can't reach the recipe.
         */
        public Input {
            if (count <= 0) throw new IllegalArgumentException("舂捣输入数量必须为正整数");
            if (returnContainer != null) returnContainer = returnContainer.copy();
        }

        public Input(Ingredient ingredient, int count, @Nullable ItemStack returnContainer) {
            this(ingredient, count, returnContainer, null, null);
        }

        public Input(Ingredient ingredient, int count, @Nullable ItemStack returnContainer, @Nullable ResourceLocation model) {
            this(ingredient, count, returnContainer, model, null);
        }

        /**
         * The leftover is chosen in order: a copy of the explicit return container, then a glass
         * bottle for any potion, then the item's crafting remainder, else EMPTY; for example a
         * water bucket with no return container gives back the vanilla empty bucket.
         */
        public ItemStack leftover(ItemStack inserted) {
            if (returnContainer != null) return returnContainer.copy();
            if (inserted.is(Items.POTION)) return new ItemStack(Items.GLASS_BOTTLE);
            return inserted.hasCraftingRemainingItem() ? inserted.getCraftingRemainingItem().copy() : ItemStack.EMPTY;
        }
    }

    /**
     * One product roll.
     *
     * Unpooled results are independently rolled by {@link #chance}.
     * Results with the same non-empty {@link #pool()} form one weighted pool: each
     * recipe craft rolls the pool's chance once; if the pool passes, exactly one entry is
     * selected by {@link #weight}. The first entry's {@link #poolChance} is used as the
     * pool's chance.
     */
    public record Result(
            ItemStack stack,
            int minCount,
            int maxCount,
            float chance,
            boolean byproduct,
            @Nullable String pool,
            int weight,
            float poolChance
    ) {
        /**
         * Rejects an empty stack, a minCount below 1 or a maxCount below minCount, then normalises
         * the rest: chance 1.5 becomes 1, weight 0 becomes 1, and a blank pool name becomes null,
         * which makes the result unpooled.
         */
        public Result {
            if (stack.isEmpty() || minCount <= 0 || maxCount < minCount) {
                throw new IllegalArgumentException("无效的舂捣产物");
            }
            stack = stack.copy();
            chance = Math.max(0.0F, Math.min(1.0F, chance));
            weight = Math.max(1, weight);
            poolChance = Math.max(0.0F, Math.min(1.0F, poolChance));
            if (pool != null && pool.isBlank()) pool = null;
        }

        /**
         * Builds an unpooled result with weight 1 and pool chance 1.
         */
        public Result(ItemStack stack, int minCount, int maxCount, float chance, boolean byproduct) {
            this(stack, minCount, maxCount, chance, byproduct, null, 1, 1.0F);
        }

        public boolean pooled() { return pool != null; }

        /**
         * The range is inclusive: with min 2 and max 4, nextInt(3) gives 0 to 2, so the count is 2
         * to 4.
         */
        public int rollCount(RandomSource random) {
            return minCount == maxCount ? minCount : minCount + random.nextInt(maxCount - minCount + 1);
        }
    }

    public record Recipe(
            ResourceLocation id,
            int priority,
            List<Input> inputs,
            Ingredient tool,
            int poundTimes,
            float chargeThreshold,
            List<ResourceLocation> stageModels,
            List<Result> results,
            Transition transition,
            StageModelMode stageModelMode,
            @Nullable ResourceLocation finishedModel,
            @Nullable ItemStack resultContainer,
            int resultMb,
            @Nullable Liquid finishedLiquid
    ) {
        /**
         * The lists are copied to immutable ones before the emptiness check, so every recipe keeps
         * at least one input, stage model and result; the threshold is clamped to 0..1, the result
         * container is cut to a count of 1 and a negative resultMb becomes 0.
         */
        public Recipe {
            inputs = List.copyOf(inputs);
            stageModels = List.copyOf(stageModels);
            results = List.copyOf(results);
            if (inputs.isEmpty() || stageModels.isEmpty() || results.isEmpty()) {
                throw new IllegalArgumentException("舂捣配方不能没有输入、阶段模型或产物");
            }
            chargeThreshold = Math.max(0.0F, Math.min(1.0F, chargeThreshold));
            if (stageModelMode == null) stageModelMode = StageModelMode.FULL;
            if (resultContainer != null) resultContainer = resultContainer.copyWithCount(1);
            resultMb = Math.max(0, resultMb);
        }

        /**
         * Defaults to FULL stage models, with no finished model, result container or finished
         * liquid, and 0 mb.
         */
        public Recipe(ResourceLocation id, int priority, List<Input> inputs, Ingredient tool,
                      int poundTimes, float chargeThreshold, List<ResourceLocation> stageModels,
                      List<Result> results, Transition transition) {
            this(id, priority, inputs, tool, poundTimes, chargeThreshold, stageModels, results,
                    transition, StageModelMode.FULL, null, null, 0, null);
        }

        public Recipe(ResourceLocation id, int priority, List<Input> inputs, Ingredient tool,
                      int poundTimes, float chargeThreshold, List<ResourceLocation> stageModels,
                      List<Result> results, Transition transition, StageModelMode stageModelMode,
                      @Nullable ResourceLocation finishedModel, @Nullable ItemStack resultContainer, int resultMb) {
            this(id, priority, inputs, tool, poundTimes, chargeThreshold, stageModels, results,
                    transition, stageModelMode, finishedModel, resultContainer, resultMb, null);
        }

        /** The stack of the first result. */
        public ItemStack liquidProduct() { return results.get(0).stack(); }

        /**
         * The liquid of the first input that has a liquid and whose slot count, as given
         * by {@code slots}, is above zero; null when there is none.
         */
        @Nullable
        public Liquid depositedLiquid(IntUnaryOperator slots) {
            for (int i = 0; i < inputs.size(); i++) {
                if (inputs.get(i).liquid() != null && slots.applyAsInt(i) > 0) {
                    return inputs.get(i).liquid();
                }
            }
            return null;
        }

        /**
         * Reporting 1 for every slot makes depositedLiquid return the first input liquid whatever
         * the bed holds.
         */
        @Nullable
        public Liquid firstLiquid() { return depositedLiquid(i -> 1); }

        /**
         * State 1 is the first stage, so a stage model's index is the state minus 1.
         */
        public int filledState() { return 1; }

        /**
         * With N stage models the done state is N + 1, one past the last stage.
         */
        public int doneState() { return stageModels.size() + 1; }

        /**
         * With 3 stage models, state 1 gives index 0 and state 3 gives index 2; state 4 (done)
         * gives finishedModel when it is set, otherwise the clamped index 2; state 0 or below
         * clamps to index 0.
         */
        public ResourceLocation stageModel(int state) {
            if (state >= doneState() && finishedModel != null) return finishedModel;
            int index = Math.max(0, Math.min(stageModels.size() - 1, state - filledState()));
            return stageModels.get(index);
        }

        /**
         * Counts are ignored here: one matching ingredient on any input is enough.
         */
        public boolean matchesInput(ItemStack stack) {
            if (stack.isEmpty()) return false;
            for (Input input : inputs) {
                if (input.ingredient().test(stack)) return true;
            }
            return false;
        }

        public ItemStack previewResult() {
            Result chosen = null;
            // Prefer a guaranteed unpooled main result; then the first unpooled result; then the first pooled.
            for (Result result : results) {
                if (!result.pooled() && !result.byproduct() && result.chance() >= 1.0F) {
                    chosen = result;
                    break;
                }
                if (chosen == null && !result.pooled()) chosen = result;
            }
            if (chosen == null) {
                for (Result result : results) if (result.pooled()) { chosen = result; break; }
            }
            if (chosen == null) return ItemStack.EMPTY;
            ItemStack stack = chosen.stack().copy();
            // The preview count is minCount capped at the item's stack size, so a minCount of 80
            // on a 64-stack item shows 64.
            stack.setCount(Math.min(chosen.minCount(), Math.max(1, stack.getMaxStackSize())));
            return stack;
        }

        /** Roll results for one recipe craft; entries of the same pool are mutually exclusive. */
        public List<ItemStack> rollResults(RandomSource random) {
            // Unpooled results roll straight away in list order, while pooled ones are grouped by
            // name in first-seen order and handled afterwards, so unpooled stacks come first in
            // the returned list. A chance of exactly 1 skips the random draw.
            List<ItemStack> rolled = new ArrayList<>();
            Map<String, List<Result>> pools = new LinkedHashMap<>();
            for (Result result : results) {
                if (result.pooled()) {
                    pools.computeIfAbsent(result.pool(), ignored -> new ArrayList<>()).add(result);
                } else if (result.chance() >= 1.0F || random.nextFloat() < result.chance()) {
                    addRolled(rolled, result, random);
                }
            }
            for (List<Result> pool : pools.values()) {
                Result first = pool.get(0);
                // Only the first entry's poolChance counts; a pool below 1 that fails its roll
                // adds nothing.
                if (first.poolChance() < 1.0F && random.nextFloat() >= first.poolChance()) continue;
                int totalWeight = 0;
                for (Result result : pool) totalWeight += result.weight();
                // Weighted pick: with weights 3 and 1 the total is 4, so pick 0 to 2 chooses the
                // first entry and pick 3 the second.
                int pick = random.nextInt(Math.max(1, totalWeight));
                Result chosen = first;
                for (Result result : pool) {
                    if (pick < result.weight()) {
                        chosen = result;
                        break;
                    }
                    pick -= result.weight();
                }
                addRolled(rolled, chosen, random);
            }
            return List.copyOf(rolled);
        }

        /**
         * Splits the rolled count into stacks no larger than the item's stack size: 100 of a
         * 64-stack item gives 64 and then 36.
         */
        private static void addRolled(List<ItemStack> rolled, Result result, RandomSource random) {
            int remaining = result.rollCount(random);
            int maxStack = Math.max(1, result.stack().getMaxStackSize());
            while (remaining > 0) {
                int count = Math.min(remaining, maxStack);
                ItemStack stack = result.stack().copy();
                stack.setCount(count);
                rolled.add(stack);
                remaining -= count;
            }
        }

        /**
         * True only when, for each index i, stage model i is block/wooden_mortar_(i+1) in this
         * mod's namespace.
         */
        public boolean usesDefaultModels() {
            for (int i = 0; i < stageModels.size(); i++) {
                ResourceLocation expected = DdIds.of("northeast_china_delight", "block/wooden_mortar_" + (i + 1));
                if (!expected.equals(stageModels.get(i))) return false;
            }
            return true;
        }

        @Nullable
        public ResourceLocation finishedModel() { return finishedModel; }

        @Nullable
        public ItemStack resultContainer() { return resultContainer; }

        @Nullable
        public Liquid finishedLiquid() { return finishedLiquid; }
    }

    public record Liquid(@Nullable ResourceLocation fluid, @Nullable ResourceLocation texture, int color) {
        /**
         * A liquid needs a fluid id, a texture or both.
         */
        public Liquid {
            if (fluid == null && texture == null) {
                throw new IllegalArgumentException("舂捣配方的液体要写 fluid 或 texture");
            }
        }

        public static final Liquid WATER = new Liquid(DdIds.of("minecraft", "water"), null, 0xFFFFFFFF);

        @Nullable
        public ResourceLocation fluid() { return fluid; }

        @Nullable
        public ResourceLocation texture() { return texture; }
    }

    private PoundingRecipes() {}

    /**
     * Entries whose rule gives null are dropped. Higher priority sorts first, and equal priorities
     * sort by id string so the order is stable.
     */
    public static List<Recipe> all(RecipeManager manager) {
        List<Recipe> recipes = new ArrayList<>();
        for (RecipeHolder<PoundDataRecipe> entry : manager.getAllRecipesFor(ModPoundRecipes.TYPE.get())) {
            Recipe recipe = entry.value().rule(entry.id());
            if (recipe != null) recipes.add(recipe);
        }
        recipes.sort(
                Comparator.comparingInt(Recipe::priority)
                        .reversed()
                        .thenComparing(recipe -> recipe.id().toString())
        );
        return List.copyOf(recipes);
    }

    @Nullable
    public static Recipe byInput(RecipeManager manager, ItemStack stack) {
        // Returns the first recipe in priority order that has any input accepting the stack; the
        // count is not checked.
        if (stack.isEmpty()) return null;
        for (Recipe recipe : all(manager)) {
            if (recipe.matchesInput(stack)) return recipe;
        }
        return null;
    }

    /** Result of choosing one recipe for the current bed contents. */
    public record Fit(Recipe recipe, List<ItemStack> slots, boolean complete) {}

    /** Distribute one bed's contents into a recipe's slots, or null when they don't fit that recipe. */
    @Nullable
    public static List<ItemStack> fit(Recipe recipe, List<ItemStack> contents) {
        List<Input> inputs = recipe.inputs();
        List<ItemStack> slots = new ArrayList<>();
        // One slot per input, each starting empty.
        for (int i = 0; i < inputs.size(); i++) slots.add(ItemStack.EMPTY);
        // Each content stack is poured greedily into the slots in input order. A slot takes it
        // only if its ingredient matches and the slot is empty or holds the same item and
        // components, and only up to the input's count. For example, inputs of count 2 and 2 that
        // both accept apples, given 3 apples, end up with 2 and 1.
        for (ItemStack stack : contents) {
            int left = stack.getCount();
            for (int i = 0; i < inputs.size() && left > 0; i++) {
                ItemStack in = slots.get(i);
                if (inputs.get(i).ingredient().test(stack) && (in.isEmpty() || same(in, stack))) {
                    int moved = Math.min(inputs.get(i).count() - in.getCount(), left);
                    if (moved > 0) {
                        // Slots hold copies made by copyWithCount, so the grow below never changes
                        // the caller's contents.
                        if (in.isEmpty()) slots.set(i, stack.copyWithCount(moved));
                        else in.grow(moved);
                        left -= moved;
                    }
                }
            }
            // Anything left over means this stack has no place, so the whole list does not fit.
            if (left > 0) return null;
        }
        return slots;
    }

    /**
     * Expects one slot per input in input order, as fit returns.
     */
    public static boolean complete(Recipe recipe, List<ItemStack> slots) {
        for (int i = 0; i < recipe.inputs().size(); i++) {
            if (slots.get(i).getCount() < recipe.inputs().get(i).count()) return false;
        }
        return true;
    }

    /**
     * The first recipe (in priority order) the contents complete; otherwise the first
     * one they partially fit; null when they fit none.
     */
    @Nullable
    public static Fit choose(RecipeManager manager, List<ItemStack> contents) {
        return choose(all(manager), contents);
    }

    /** {@link #choose} over a pre-loaded recipe list. */
    @Nullable
    public static Fit choose(List<Recipe> recipes, List<ItemStack> contents) {
        // Only the first partial fit in list order is kept; an early return happens only on a
        // complete fit.
        Fit partial = null;
        for (Recipe recipe : recipes) {
            List<ItemStack> slots = fit(recipe, contents);
            if (slots == null) continue;
            if (complete(recipe, slots)) return new Fit(recipe, slots, true);
            if (partial == null) partial = new Fit(recipe, slots, false);
        }
        return partial;
    }

    /**
     * How many of {@code held} can still be added to a bed with these {@code contents}:
     * per recipe, the largest amount that still fits it; the smallest of these over the
     * recipes that take at least one. 0 when nothing more fits any recipe.
     */
    public static int room(RecipeManager manager, List<ItemStack> contents, ItemStack held) {
        return room(all(manager), contents, held);
    }

    /** {@link #room} over a pre-loaded recipe list. */
    public static int room(List<Recipe> recipes, List<ItemStack> contents, ItemStack held) {
        // Zero means no recipe has taken any yet; a recipe that takes none is skipped rather than
        // forcing the result to 0.
        int room = 0;
        for (Recipe recipe : recipes) {
            int fits = 0;
            // Tries 1, 2, … up to the held count and stops at the first amount that no longer
            // fits; with 5 held and a recipe that has room for 3, fits ends as 3.
            for (int n = 1; n <= held.getCount(); n++) {
                List<ItemStack> more = new ArrayList<>(contents);
                more.add(held.copyWithCount(n));
                if (fit(recipe, more) == null) break;
                fits = n;
            }
            if (fits > 0) room = room == 0 ? fits : Math.min(room, fits);
        }
        return room;
    }

    /**
     * Compares item and data components; the counts are ignored.
     */
    private static boolean same(ItemStack a, ItemStack b) {
        return ItemStack.isSameItemSameComponents(a, b);
    }

    @Nullable
    public static Recipe byId(RecipeManager manager, ResourceLocation id) {
        // A missing id or a recipe of another type gives null, and rule itself may also give null.
        return manager.byKey(id).map(RecipeHolder::value).orElse(null) instanceof PoundDataRecipe dataRecipe ? dataRecipe.rule(id) : null;
    }
}
