/*
 * Turns one big-pot config object into an immutable cooking rule, checking each field it reads and
 * throwing JsonParseException on anything malformed. decode drives the work: decodeLiquid reads
 * the optional liquid, decodeEntries reads the ingredient and seasoning arrays, decodeItem reads
 * the container and result, and integer reads each whole-number field. The nested Liquid record
 * then answers whether a given fluid and amount fit the rule, and Entry pairs an ingredient with
 * its required count.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

/**
 * One cooking rule of the big pot, decoded from the config of a {@link BigPotDataRecipe}.
 *
 * @param id the recipe id the rule was decoded under
 */
public record BigPotRecipe(
        ResourceLocation id,
        @Nullable Liquid liquid,
        List<Entry> ingredients,
        List<Entry> seasonings,
        ItemStack container,
        ItemStack result,
        int cookingTime,
        int lidSpeedup,
        float experience
) {
    /**
     * These cap how many elements the ingredients and seasonings arrays may have; the count inside
     * each entry is limited separately, to 1..64, in decodeEntries.
     */
    public static final int MAX_INGREDIENTS = 6;
    public static final int MAX_SEASONINGS = 3;
    /**
     * These are used when cooking_time or lid_speedup is absent; with both defaults,
     * lidCookingTime gives round(200 * 60 / 100) = 120 ticks.
     */
    public static final int DEFAULT_COOKING_TIME = 200;
    public static final int DEFAULT_LID_SPEEDUP = 40;

    /** Cooking time with the lid on: shortened by {@code lidSpeedup} percent, at least one tick. */
    public int lidCookingTime() {
        // Dividing by 100.0F keeps the fraction for rounding: cookingTime 3 and lidSpeedup 50 give
        // 1.5, which rounds to 2. A lidSpeedup of 100 gives 0, and the max lifts it to 1.
        return Math.max(1, Math.round(cookingTime * (100 - lidSpeedup) / 100.0F));
    }

    /** Whether the result has to be collected with a container. */
    public boolean needsContainer() {
        return !container.isEmpty();
    }

    /**
     * Decodes one recipe, or reports {@code null} for one that is disabled.
     *
     * <p>Anything malformed throws {@link JsonParseException}.</p>
     */
    public static @Nullable BigPotRecipe decode(JsonObject json, ResourceLocation id) {
        // The disabled flag is read before anything else, so a disabled config returns null even
        // if its other fields are malformed.
        if (GsonHelper.getAsBoolean(json, "disabled", false)) {
            return null;
        }
        Liquid liquid = json.has("liquid") ? decodeLiquid(GsonHelper.getAsJsonObject(json, "liquid")) : null;
        List<Entry> ingredients = decodeEntries(json, "ingredients", MAX_INGREDIENTS);
        List<Entry> seasonings = decodeEntries(json, "seasonings", MAX_SEASONINGS);
        // A rule must have at least one ingredient or seasoning; either array on its own is
        // enough.
        if (ingredients.isEmpty() && seasonings.isEmpty()) {
            throw new JsonParseException("大锅烹饪配方至少要有一样食材或调料");
        }
        // A missing container gives ItemStack.EMPTY, which makes needsContainer false.
        ItemStack container = json.has("container")
                ? decodeItem(GsonHelper.getAsJsonObject(json, "container"), "container")
                : ItemStack.EMPTY;
        // result is required, so a config without it throws here.
        ItemStack result = decodeItem(GsonHelper.getAsJsonObject(json, "result"), "result");

        int cookingTime = integer(json, "cooking_time", DEFAULT_COOKING_TIME);
        if (cookingTime <= 0) {
            throw new JsonParseException("大锅烹饪 cooking_time 必须为正整数");
        }
        int lidSpeedup = integer(json, "lid_speedup", DEFAULT_LID_SPEEDUP);
        // A value of 0 means the lid gives no speedup; 100 would reduce the time to 0 before
        // lidCookingTime clamps it to 1.
        if (lidSpeedup < 0 || lidSpeedup > 100) {
            throw new JsonParseException("大锅烹饪 lid_speedup 必须在 0..100 之间");
        }
        // A missing experience counts as 0, and negative values are rejected.
        float experience = json.has("experience") ? GsonHelper.getAsFloat(json, "experience") : 0.0f;
        if (experience < 0.0f) {
            throw new JsonParseException("大锅烹饪 experience 不能是负数");
        }

        // List.copyOf makes both lists unmodifiable, so callers cannot change a decoded rule.
        return new BigPotRecipe(id, liquid, List.copyOf(ingredients), List.copyOf(seasonings),
                container, result, cookingTime, lidSpeedup, experience);
    }

    /** {@code amount} can be a single number or a min/max range, in mb. */
    private static Liquid decodeLiquid(JsonObject json) {
        String fluid = GsonHelper.getAsString(json, "fluid");
        int min;
        int max;
        // amount is either a plain number or a range object; when it is absent, the else branch
        // uses 1000.
        if (json.has("amount") && json.get("amount").isJsonObject()) {
            JsonObject amount = json.getAsJsonObject("amount");
            // Each side of the range may be inclusive or exclusive, but not both at once.
            if ((amount.has("min") && amount.has("more_than"))
                    || (amount.has("max") && amount.has("less_than"))) {
                throw new JsonParseException(
                        "大锅烹饪 liquid.amount 里 min 和 more_than、max 和 less_than 只能各写一个");
            }
            if (!(amount.has("min") || amount.has("more_than"))
                    && !(amount.has("max") || amount.has("less_than"))) {
                throw new JsonParseException(
                        "大锅烹饪 liquid.amount 范围至少要写 min、max、more_than、less_than 里的一个");
            }
            // Exclusive bounds become inclusive ones: more_than 100 gives min 101, and less_than
            // 500 gives max 499. A missing lower bound becomes 1, and a missing upper bound
            // becomes Integer.MAX_VALUE.
            min = amount.has("more_than") ? integer(amount, "more_than", 0) + 1 : integer(amount, "min", 1);
            max = amount.has("less_than") ? integer(amount, "less_than", 0) - 1 : integer(amount, "max", Integer.MAX_VALUE);
        } else {
            min = max = integer(json, "amount", 1000);
        }
        // This rejects empty ranges: more_than 10 with less_than 11 gives min 11 and max 10.
        if (min <= 0 || max < min) {
            throw new JsonParseException("大锅烹饪 liquid.amount 必须为正整数，范围不能是空的");
        }
        // A leading '#' marks a fluid tag. Only the syntax of the tag id is checked here, not
        // whether the tag exists.
        if (fluid.startsWith("#")) {
            ResourceLocation tagId = ResourceLocation.tryParse(fluid.substring(1));
            if (tagId == null) {
                throw new JsonParseException("大锅烹饪流体标签无效：" + fluid);
            }
            return new Liquid(null, TagKey.create(Registries.FLUID, tagId), min, max);
        }
        ResourceLocation fluidId = ResourceLocation.tryParse(fluid);
        // A plain fluid id must name a registered fluid.
        if (fluidId == null || !BuiltInRegistries.FLUID.containsKey(fluidId)) {
            throw new JsonParseException("大锅烹饪流体不存在：" + fluid);
        }
        return new Liquid(BuiltInRegistries.FLUID.get(fluidId), null, min, max);
    }

    /** Every element is an ingredient object with an optional {@code count}. */
    private static List<Entry> decodeEntries(JsonObject json, String key, int max) {
        List<Entry> entries = new ArrayList<>();
        if (!json.has(key)) {
            return entries;
        }
        JsonArray array = GsonHelper.getAsJsonArray(json, key);
        if (array.size() > max) {
            throw new JsonParseException("大锅烹饪 " + key + " 最多 " + max + " 格");
        }
        for (JsonElement element : array) {
            if (!element.isJsonObject()) {
                throw new JsonParseException("大锅烹饪 " + key + " 的每一项都必须是对象");
            }
            // The copy keeps the removal of count below from changing the caller's config object.
            JsonObject entry = element.getAsJsonObject().deepCopy();
            int count = integer(entry, "count", 1);
            if (count <= 0 || count > 64) {
                throw new JsonParseException("大锅烹饪 " + key + ".count 必须在 1..64 之间");
            }
            // `count` belongs to the entry, not to the ingredient.
            entry.remove("count");
            // Ingredient parsing sees the entry without count, so count is never read as part of
            // the ingredient.
            entries.add(new Entry(ingredient(entry), count));
        }
        return entries;
    }

    private static Ingredient ingredient(JsonElement json) {
        // CODEC_NONEMPTY rejects ingredients that match nothing, and getOrThrow turns a parse
        // failure into an exception.
        return Ingredient.CODEC_NONEMPTY.parse(JsonOps.INSTANCE, json).getOrThrow();
    }

    private static ItemStack decodeItem(JsonObject json, String key) {
        // tryParse returns null for a malformed id, so the error message then shows null.
        ResourceLocation itemId = ResourceLocation.tryParse(GsonHelper.getAsString(json, "item"));
        if (itemId == null || !BuiltInRegistries.ITEM.containsKey(itemId)) {
            throw new JsonParseException("大锅烹饪 " + key + " 物品不存在：" + itemId);
        }
        int count = integer(json, "count", 1);
        if (count <= 0) {
            throw new JsonParseException("大锅烹饪 " + key + ".count 必须为正整数");
        }
        return new ItemStack(BuiltInRegistries.ITEM.get(itemId), count);
    }

    /** Reads an exact integer; fractions and out-of-range numbers are errors. */
    private static int integer(JsonObject json, String key, int fallback) {
        if (!json.has(key)) {
            return fallback;
        }
        JsonElement element = json.get(key);
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            throw new JsonParseException("大锅烹饪 " + key + " 必须是整数");
        }
        try {
            // Reading the value as a BigDecimal accepts 3.0 as 3 but rejects 3.5 and values beyond
            // the int range, such as 2147483648.
            return element.getAsBigDecimal().intValueExact();
        } catch (ArithmeticException | NumberFormatException exception) {
            throw new JsonParseException("大锅烹饪 " + key + " 必须是整数");
        }
    }

    /** What one ingredient kind has to be: an ingredient and how many of it. */
    public record Entry(Ingredient ingredient, int count) {
    }

    /**
     * The liquid a rule asks for.
     *
     * <p>Exactly one of {@code fluid} and {@code tag} is set.</p>
     */
    public record Liquid(
            @Nullable Fluid fluid,
            @Nullable TagKey<Fluid> tag,
            int min,
            int max
    ) {
        /**
         * Both bounds are inclusive, so min 100 and max 200 accept 100 and 200 themselves.
         */
        public boolean accepts(int amount) {
            return amount >= min && amount <= max;
        }

        /** Whether {@code candidate} is the fluid this rule asks for. */
        public boolean test(Fluid candidate) {
            // EMPTY is refused up front, so an empty pot never satisfies a rule that asks for a
            // liquid.
            if (candidate == null || candidate == Fluids.EMPTY) {
                return false;
            }
            // If fluid is set, isSame decides; otherwise the tag is tested against the candidate's
            // default state. If neither is set, the result is false.
            return fluid != null ? fluid.isSame(candidate) : tag != null && candidate.defaultFluidState().is(tag);
        }

        /** Every source fluid this rule accepts. */
        public List<Fluid> fluids() {
            if (fluid != null) {
                return List.of(fluid);
            }
            List<Fluid> fluids = new ArrayList<>();
            // For a tag, the whole fluid registry is scanned, and only source fluids whose default
            // state is in the tag are kept.
            for (Fluid candidate : BuiltInRegistries.FLUID) {
                if (candidate.isSource(candidate.defaultFluidState()) && candidate.defaultFluidState().is(tag)) {
                    fluids.add(candidate);
                }
            }
            return fluids;
        }
    }
}
