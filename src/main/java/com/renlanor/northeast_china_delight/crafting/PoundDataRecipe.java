/*
 * Holds a pounding (mortar) recipe that is written as a raw JSON object under a "config" key. The
 * JSON is checked and decoded once, at construction, into a PoundingRecipes.Recipe kept in rule.
 * decode hands each section to decodeInputs, decodeResults, decodeLiquid and the item, ingredient
 * and number helpers, and any of them throws JsonParseException on bad data. Both codecs in
 * Serializer build instances from the JSON with a null id and write the stored copy back out, so
 * clients receive the JSON text and decode it again themselves. The vanilla Recipe overrides never
 * match anything and only expose a preview result and the input ingredients.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.renlanor.northeast_china_delight.item.SeasoningBottleItem;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class PoundDataRecipe implements Recipe<RecipeInput> {
    /**
     * A deep copy of the source JSON, left as written and not normalised. Both codecs re-encode
     * from this field, so a round trip reproduces the author's JSON exactly, including a
     * "disabled" flag.
     */
    private final JsonObject config;

    @Nullable
    private final ResourceLocation id;

    /**
     * Null only when the config sets "disabled" to true. Every override below treats null as an
     * empty recipe.
     */
    @Nullable
    private final PoundingRecipes.Recipe rule; // 解析缓存（disabled 时为 null）

    private PoundDataRecipe(JsonObject config, @Nullable ResourceLocation id) {
        // The copy keeps later edits to the caller's object out of what gets re-encoded. decode
        // only reads, so it can safely run on the original.
        this.config = config.deepCopy();
        this.id = id;
        // Invalid data throws from here, so no half-built instance can exist. The map codec in
        // Serializer turns that exception into a DataResult error.
        this.rule = decode(config, id);
    }

    /**
     * Picks the id to use: the constructor's id if there is one, otherwise the caller's recipeId.
     * If neither exists, or the id already equals the cached rule's id, the cached rule is
     * returned as is. Otherwise a copy differing only in id is built. For example, a rule decoded
     * without an id carries the "pounding/unbound" placeholder, and rule(x) returns a copy whose
     * id is x.
     */
    @Nullable
    public PoundingRecipes.Recipe rule(@Nullable ResourceLocation recipeId) {
        if (this.rule == null) {
            return null;
        }
        ResourceLocation effective = this.id != null ? this.id : recipeId;
        if (effective == null || effective.equals(this.rule.id())) {
            return this.rule;
        }
        // The arguments follow the component order of PoundingRecipes.Recipe. A component added to
        // that record must be added both here and in the return statement of decode.
        return new PoundingRecipes.Recipe(effective, this.rule.priority(), this.rule.inputs(),
                this.rule.tool(), this.rule.poundTimes(), this.rule.chargeThreshold(),
                this.rule.stageModels(), this.rule.results(), this.rule.transition(),
                this.rule.stageModelMode(), this.rule.finishedModel(), this.rule.resultContainer(),
                this.rule.resultMb(), this.rule.finishedLiquid());
    }

    /**
     * Returns null for a disabled config. Otherwise it checks the fields in order and throws on
     * the first bad one. Defaults apply when a key is absent: a stick as the tool, 2 pounds, a
     * charge threshold of 0.9, one default stage model, no result_mb and priority 0.
     */
    @Nullable
    private static PoundingRecipes.Recipe decode(JsonObject config, @Nullable ResourceLocation id) {
        if (GsonHelper.getAsBoolean(config, "disabled", false)) {
            return null;
        }
        // This placeholder id is used only when none is bound. rule(ResourceLocation) replaces it
        // with the real registry id.
        ResourceLocation recipeId = id != null ? id : DdIds.of("northeast_china_delight", "pounding/unbound");
        List<PoundingRecipes.Input> inputs = decodeInputs(config);
        if (inputs.isEmpty()) {
            throw new JsonParseException("舂捣配方的投入物不能为空");
        }
        Ingredient tool = config.has("tool")
                ? decodeIngredient(config, "tool")
                : Ingredient.of(Items.STICK);
        if (tool.isEmpty()) {
            throw new JsonParseException("舂捣配方的工具不能为空");
        }
        int poundTimes = integer(config, "pound_times", 2);
        if (poundTimes <= 0) {
            throw new JsonParseException("舂捣配方 pound_times 必须为正整数");
        }
        // The value must fall within 0 to 1 inclusive. For example, 0.9 passes, while 1.2 and -0.1
        // are rejected.
        float chargeThreshold = decimal(config, "charge_threshold", 0.9f);
        if (chargeThreshold < 0.0f || chargeThreshold > 1.0f) {
            throw new JsonParseException("舂捣配方 charge_threshold 必须在 0..1 之间");
        }
        List<ResourceLocation> stageModels = new ArrayList<>();
        if (config.has("stage_models")) {
            for (JsonElement element : GsonHelper.getAsJsonArray(config, "stage_models")) {
                ResourceLocation model = ResourceLocation.tryParse(element.getAsString());
                if (model == null) {
                    throw new JsonParseException("舂捣配方模型 id 无效：" + element);
                }
                stageModels.add(model);
            }
        }
        // An empty or absent list falls back to a single default processing model, so stageModels
        // is never empty afterwards.
        if (stageModels.isEmpty()) {
            stageModels.add(DdIds.of("northeast_china_delight", "block/wooden_mortar_1"));
        }
        // One stage slot is kept for the finished state, so the listed models plus one must fit in
        // five. For example, 4 models give 5 and pass, while 5 models give 6 and fail.
        if (stageModels.size() + 1 > 5) {
            throw new JsonParseException("舂捣配方模型数超出木臼支持的 stage 上限（最多 5 个加工/成品模型）");
        }
        // When the key is absent, parse receives null. A null result is rejected, and the raw JSON
        // value goes into the error message.
        PoundingRecipes.StageModelMode stageModelMode = PoundingRecipes.StageModelMode.parse(
                config.has("stage_model_mode") ? GsonHelper.getAsString(config, "stage_model_mode") : null);
        if (stageModelMode == null) {
            throw new JsonParseException("舂捣配方 stage_model_mode 只能是 full 或 overlay："
                    + config.get("stage_model_mode"));
        }
        ResourceLocation finishedModel = null;
        if (config.has("finished_model")) {
            finishedModel = ResourceLocation.tryParse(GsonHelper.getAsString(config, "finished_model"));
            if (finishedModel == null) {
                throw new JsonParseException("舂捣配方 finished_model 无效：" + config.get("finished_model"));
            }
        }
        // This field is optional here, but the result_mb check below requires it.
        ItemStack resultContainer = config.has("result_container")
                ? decodeNestedItem(config, "result_container")
                : null;
        List<PoundingRecipes.Result> results = decodeResults(config);
        if (results.isEmpty()) {
            throw new JsonParseException("舂捣配方的产物不能为空");
        }
        // A value of 0 means no liquid amount is set, and the bottle checks are skipped.
        int resultMb = integer(config, "result_mb", 0);
        if (resultMb != 0) {
            // only holds the single result entry, or null when there are zero or several.
            PoundingRecipes.Result only = results.size() == 1 ? results.get(0) : null;
            // A value of zero never reaches this point, so this rejects negative values and
            // anything above the bottle's capacity constant.
            if (resultMb < 0 || resultMb > SeasoningBottleItem.CAPACITY_MB) {
                throw new JsonParseException("舂捣配方 result_mb 必须在 1..250 之间");
            }
            // result_mb needs all of the following: a result_container, exactly one result, a
            // non-pooled result with chance 1, a count range of exactly 1..1, and a stack that
            // SeasoningBottleItem accepts as a bottle. Two results, for example, leave only null
            // and are rejected.
            if (resultContainer == null || only == null || only.pooled() || only.chance() < 1.0f
                    || only.minCount() != 1 || only.maxCount() != 1
                    || !SeasoningBottleItem.isBottle(only.stack())) {
                throw new JsonParseException("舂捣配方写了 result_mb 时，产物必须是唯一一项、数量 1 的瓶装调料，"
                        + "并且要写 result_container");
            }
        }
        // transition is optional, and parse receives null when the key is absent.
        PoundingRecipes.Transition transition = PoundingRecipes.Transition.parse(
                config.has("transition") ? config.get("transition").getAsString() : null);
        PoundingRecipes.Liquid finishedLiquid = config.has("finished_liquid")
                ? decodeLiquid(config.get("finished_liquid"), "finished_liquid") : null;
        // priority is read last and defaults to 0.
        return new PoundingRecipes.Recipe(recipeId, integer(config, "priority", 0),
                inputs, tool, poundTimes, chargeThreshold, stageModels, results, transition,
                stageModelMode, finishedModel, resultContainer, resultMb, finishedLiquid);
    }

    /**
     * Accepts two shapes. An "inputs" array of objects is used when present, and "input" is then
     * ignored. Otherwise a single "input" ingredient becomes one Input with count 1. An empty
     * "inputs" array yields an empty list, which decode rejects.
     */
    private static List<PoundingRecipes.Input> decodeInputs(JsonObject config) {
        List<PoundingRecipes.Input> inputs = new ArrayList<>();
        if (config.has("inputs")) {
            JsonArray array = GsonHelper.getAsJsonArray(config, "inputs");
            for (JsonElement element : array) {
                if (!element.isJsonObject()) {
                    throw new JsonParseException("舂捣 inputs 的每一项都必须是对象");
                }
                JsonObject entry = element.getAsJsonObject();
                boolean water = GsonHelper.getAsBoolean(entry, "water", false);
                // A water entry uses PoundingRecipes.water() as its ingredient and never reads
                // "ingredient".
                Ingredient ingredient = water ? PoundingRecipes.water() : decodeIngredient(entry, "ingredient");
                // count defaults to 1 and must be positive. Non-integral values are already
                // rejected inside integer.
                int count = integer(entry, "count", 1);
                if (count <= 0) {
                    throw new JsonParseException("舂捣 inputs.count 必须为正整数");
                }
                ItemStack container = entry.has("return_container")
                        ? decodeNestedItem(entry, "return_container")
                        : null;
                ResourceLocation model = null;
                if (entry.has("model")) {
                    model = ResourceLocation.tryParse(GsonHelper.getAsString(entry, "model"));
                    if (model == null) {
                        throw new JsonParseException("舂捣 inputs.model 无效：" + entry.get("model"));
                    }
                }
                // An explicit "liquid" key wins. Without one, a water entry gets Liquid.WATER and
                // any other entry gets no liquid.
                PoundingRecipes.Liquid liquid = entry.has("liquid")
                        ? decodeLiquid(entry.get("liquid"), "inputs.liquid")
                        : water ? PoundingRecipes.Liquid.WATER : null;
                inputs.add(new PoundingRecipes.Input(ingredient, count, container, model, liquid));
            }
            return inputs;
        }
        // The legacy form requires the "input" key, and decodeIngredient throws when it is
        // missing.
        Ingredient ingredient = decodeIngredient(config, "input");
        ItemStack container = config.has("return_container")
                ? decodeNestedItem(config, "return_container")
                : null;
        inputs.add(new PoundingRecipes.Input(ingredient, 1, container));
        return inputs;
    }

    // 流体字段：写流体 id，或写对象 {fluid|texture|color}。
    private static PoundingRecipes.Liquid decodeLiquid(JsonElement element, String field) {
        // A bare string is read as a fluid id, with no texture and the same -1 colour used when
        // "color" is absent.
        if (element.isJsonPrimitive()) {
            ResourceLocation fluid = ResourceLocation.tryParse(element.getAsString());
            if (fluid == null) {
                throw new JsonParseException("舂捣配方 " + field + " 的流体 id 无效：" + element);
            }
            return new PoundingRecipes.Liquid(fluid, null, -1);
        }
        if (!element.isJsonObject()) {
            throw new JsonParseException("舂捣配方 " + field + " 只能写流体 id 或对象：" + element);
        }
        JsonObject json = element.getAsJsonObject();
        ResourceLocation fluid = json.has("fluid") ? ResourceLocation.tryParse(GsonHelper.getAsString(json, "fluid")) : null;
        ResourceLocation texture = json.has("texture") ? ResourceLocation.tryParse(GsonHelper.getAsString(json, "texture")) : null;
        // Any fluid or texture key that is present must parse, and at least one of the two must
        // end up non-null.
        if ((json.has("fluid") && fluid == null)
                || (json.has("texture") && texture == null)
                || (fluid == null && texture == null)) {
            throw new JsonParseException("舂捣配方 " + field + " 要写有效的 fluid 或 texture：" + element);
        }
        int color = -1;
        if (json.has("color")) {
            JsonElement c = json.get("color");
            // A JSON number is taken as the colour directly. Anything else is read as hex text,
            // with any '#' removed.
            if (c.isJsonPrimitive() && c.getAsJsonPrimitive().isNumber()) {
                color = c.getAsInt();
            } else {
                String hex = c.getAsString().replace("#", "");
                try {
                    long value = Long.parseLong(hex, 16);
                    // Up to six hex digits are treated as RGB and given full alpha, so "#80FF00"
                    // becomes 0xFF80FF00. Longer text is taken as ARGB and narrowed to int, so
                    // "7F80FF00" keeps alpha 0x7F. Non-hex text, or an empty string, ends in the
                    // catch below.
                    color = (int) (hex.length() <= 6 ? 0xFF000000L | value : value);
                } catch (NumberFormatException e) {
                    throw new JsonParseException("舂捣配方 " + field + ".color 无效：" + c);
                }
            }
        }
        return new PoundingRecipes.Liquid(fluid, texture, color);
    }

    /**
     * Entries from "results" are appended first, then entries from "random_results". The legacy
     * single "result" object is read only when neither key is present.
     */
    private static List<PoundingRecipes.Result> decodeResults(JsonObject config) {
        List<PoundingRecipes.Result> results = new ArrayList<>();
        // The presence of either key, even with an empty array, turns off the legacy fallback.
        // Empty arrays therefore produce an empty list, which decode rejects.
        boolean modernFormat = config.has("results") || config.has("random_results");
        if (config.has("results")) {
            JsonArray array = GsonHelper.getAsJsonArray(config, "results");
            for (JsonElement element : array) {
                if (!element.isJsonObject()) {
                    throw new JsonParseException("舂捣 results 的每一项都必须是对象");
                }
                JsonObject entry = element.getAsJsonObject();
                ItemStack stack = decodeItem(entry);
                boolean byproduct = GsonHelper.getAsBoolean(entry, "byproduct", false);
                float chance = decimal(entry, "chance", 1.0f);
                if (chance < 0.0f || chance > 1.0f) {
                    throw new JsonParseException("舂捣 results.chance 必须在 0..1 之间");
                }
                // min_count takes precedence over count, and max_count defaults to the minimum.
                // decodeItem also reads "count" into the stack size. So
                // {"min_count":1,"max_count":3} gives the range 1..3 with a stack of 1.
                int minCount = entry.has("min_count") ? integer(entry, "min_count", 1) : integer(entry, "count", 1);
                int maxCount = entry.has("max_count") ? integer(entry, "max_count", minCount) : minCount;
                if (minCount <= 0 || maxCount < minCount) {
                    throw new JsonParseException("舂捣 results 的数量范围无效：" + minCount + ".." + maxCount);
                }
                results.add(new PoundingRecipes.Result(stack, minCount, maxCount, chance, byproduct));
            }
        }
        if (config.has("random_results")) {
            JsonArray pools = GsonHelper.getAsJsonArray(config, "random_results");
            for (int poolIndex = 0; poolIndex < pools.size(); poolIndex++) {
                JsonElement poolElement = pools.get(poolIndex);
                if (!poolElement.isJsonObject()) {
                    throw new JsonParseException("舂捣 random_results 的每一项都必须是对象");
                }
                JsonObject pool = poolElement.getAsJsonObject();
                // A pool without an id is named after its position, so the second pool becomes
                // "random_1". An explicit id that is blank is rejected.
                String poolId = pool.has("id") ? GsonHelper.getAsString(pool, "id") : "random_" + poolIndex;
                if (poolId.isBlank()) {
                    throw new JsonParseException("舂捣 random_results.id 不能为空");
                }
                float poolChance = decimal(pool, "chance", 1.0f);
                if (poolChance < 0.0f || poolChance > 1.0f) {
                    throw new JsonParseException("舂捣 random_results.chance 必须在 0..1 之间");
                }
                boolean poolByproduct = GsonHelper.getAsBoolean(pool, "byproduct", false);
                // "entries" is required for every pool and must contain at least one object.
                JsonArray entries = GsonHelper.getAsJsonArray(pool, "entries");
                if (entries.isEmpty()) {
                    throw new JsonParseException("舂捣 random_results.entries 不能为空");
                }
                for (JsonElement entryElement : entries) {
                    if (!entryElement.isJsonObject()) {
                        throw new JsonParseException("舂捣 random_results.entries 的每一项都必须是对象");
                    }
                    JsonObject entry = entryElement.getAsJsonObject();
                    ItemStack stack = decodeItem(entry);
                    // A weight must be positive. For example, weights 3 and 1 in one pool split
                    // that pool 3:1 by weight.
                    int weight = integer(entry, "weight", 1);
                    if (weight <= 0) {
                        throw new JsonParseException("舂捣 random_results.entries.weight 必须为正整数");
                    }
                    int minCount = entry.has("min_count") ? integer(entry, "min_count", 1) : integer(entry, "count", 1);
                    int maxCount = entry.has("max_count") ? integer(entry, "max_count", minCount) : minCount;
                    if (minCount <= 0 || maxCount < minCount) {
                        throw new JsonParseException("舂捣 random_results 的数量范围无效：" + minCount + ".." + maxCount);
                    }
                    // A pool-level byproduct flag marks every entry in the pool, and an entry's
                    // own flag can only add to it.
                    boolean byproduct = poolByproduct || GsonHelper.getAsBoolean(entry, "byproduct", false);
                    // Each pooled entry keeps its own chance at 1, while the pool's chance, id and
                    // weight are passed separately.
                    results.add(new PoundingRecipes.Result(stack, minCount, maxCount, 1.0f,
                            byproduct, poolId, weight, poolChance));
                }
            }
        }
        if (modernFormat) {
            return results;
        }
        // The legacy form requires a "result" object, and GsonHelper throws if it is missing. Its
        // count is fixed, so min and max are equal.
        JsonObject resultJson = GsonHelper.getAsJsonObject(config, "result");
        ItemStack stack = decodeItem(resultJson);
        int count = integer(resultJson, "count", 1);
        if (count <= 0) {
            throw new JsonParseException("舂捣 result.count 必须为正整数");
        }
        results.add(new PoundingRecipes.Result(stack, count, count, 1.0f, false));
        return results;
    }

    private static ItemStack decodeNestedItem(JsonObject owner, String field) {
        return decodeItem(GsonHelper.getAsJsonObject(owner, field));
    }

    /**
     * The id must parse and must be a registered item, and the count defaults to 1 and must be
     * positive. An id that fails to parse appears as null in the message.
     */
    private static ItemStack decodeItem(JsonObject json) {
        if (!json.has("item")) {
            throw new JsonParseException("舂捣配方缺少字段：item");
        }
        ResourceLocation itemId = ResourceLocation.tryParse(GsonHelper.getAsString(json, "item"));
        if (itemId == null || !BuiltInRegistries.ITEM.containsKey(itemId)) {
            throw new JsonParseException("舂捣配方物品不存在：" + itemId);
        }
        int count = integer(json, "count", 1);
        if (count <= 0) {
            throw new JsonParseException("舂捣配方物品数量必须为正整数");
        }
        return new ItemStack(BuiltInRegistries.ITEM.get(itemId), count);
    }

    private static Ingredient decodeIngredient(JsonObject config, String field) {
        JsonElement element = config.get(field);
        if (element == null) {
            throw new JsonParseException("舂捣配方缺少字段：" + field);
        }
        // CODEC_NONEMPTY rejects empty ingredients, and getOrThrow turns a parse error into an
        // exception. The map codec catches that exception as a RuntimeException.
        return Ingredient.CODEC_NONEMPTY.parse(JsonOps.INSTANCE, element).getOrThrow();
    }

    /**
     * Only JSON numbers are accepted, so the string "3" fails. intValueExact accepts 2.0 but
     * rejects 2.5 and anything outside the int range.
     */
    private static int integer(JsonObject config, String field, int fallback) {
        if (!config.has(field)) {
            return fallback;
        }
        JsonElement value = config.get(field);
        if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            throw new JsonParseException(field + " 必须是整数");
        }
        try {
            return value.getAsBigDecimal().intValueExact();
        } catch (ArithmeticException | NumberFormatException exception) {
            throw new JsonParseException(field + " 必须是整数");
        }
    }

    /**
     * Only JSON numbers are accepted. No range check happens here, so callers apply their own
     * bounds.
     */
    private static float decimal(JsonObject config, String field, float fallback) {
        if (!config.has(field)) {
            return fallback;
        }
        JsonElement value = config.get(field);
        if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            throw new JsonParseException(field + " 必须是数字");
        }
        return value.getAsFloat();
    }

    @Override
    public boolean matches(RecipeInput input, Level level) {
        // Always false, so any lookup that relies on matches never picks this recipe.
        return false;
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        return getResultItem(registries);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return false;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Gives an empty stack for a disabled recipe, and the rule's preview result otherwise.
        return this.rule == null ? ItemStack.EMPTY : this.rule.previewResult();
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // Holds one ingredient per input, in input order. Input counts are not reflected, and a
        // disabled recipe gives an empty list.
        NonNullList<Ingredient> ingredients = NonNullList.create();
        if (this.rule != null) {
            for (PoundingRecipes.Input input : this.rule.inputs()) {
                ingredients.add(input.ingredient());
            }
        }
        return ingredients;
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public boolean showNotification() {
        return false;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModPoundRecipes.SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModPoundRecipes.TYPE.get();
    }

    public static final class Serializer implements RecipeSerializer<PoundDataRecipe> {
        /**
         * The whole recipe sits under a "config" field as a passthrough Dynamic, which is
         * converted to Gson JSON and decoded. A config that is not an object is rejected. A
         * RuntimeException thrown during decoding becomes an error result and does not propagate.
         * Encoding returns the stored copy unchanged.
         */
        private static final MapCodec<PoundDataRecipe> CODEC = Codec.PASSTHROUGH.fieldOf("config").flatXmap(dynamic -> {
            try {
                JsonElement config = dynamic.convert(JsonOps.INSTANCE).getValue();
                if (!config.isJsonObject()) {
                    return DataResult.error(() -> "舂捣配方 config 必须是对象");
                }
                return DataResult.success(new PoundDataRecipe(config.getAsJsonObject(), null));
            } catch (RuntimeException exception) {
                return DataResult.error(() -> "无效的舂捣配方：" + exception.getMessage());
            }
        }, recipe -> DataResult.success(
                new Dynamic<>(JsonOps.INSTANCE, recipe.config)));
        /**
         * The config is sent as a single UTF string, so it is bounded by writeUtf's default length
         * limit. The reader parses and decodes it again with a null id. A decode failure here
         * throws directly and is not wrapped in a DataResult.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, PoundDataRecipe> STREAM_CODEC = StreamCodec.of(
                (buffer, recipe) -> buffer.writeUtf(recipe.config.toString()),
                buffer -> new PoundDataRecipe(JsonParser.parseString(buffer.readUtf()).getAsJsonObject(), null));

        @Override
        public MapCodec<PoundDataRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, PoundDataRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
