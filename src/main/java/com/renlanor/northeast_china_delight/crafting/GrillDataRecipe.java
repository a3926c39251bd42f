/*
 * Wraps a JSON "config" object as a grill recipe, keeping the raw JSON for both codecs and a
 * decoded GrillRecipes.Recipe for lookups. Decoding reads the main input, up to four seasonings
 * each paired with a GrillVisual, one result stack, a cooking time in seconds and a priority. Both
 * codecs build instances with a null id, so rule(id) re-stamps the decoded rule with the registry
 * id and caches it. A config with "disabled" true decodes to a null rule, which makes rule return
 * null, getResultItem return EMPTY and getIngredients return an empty list.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class GrillDataRecipe implements Recipe<RecipeInput> {
  /**
   * Deep copy of the source JSON. Both codecs encode this exact object, and each receiver decodes
   * it again.
   */
  private final JsonObject config;
  /**
   * Both codec paths pass null here; the registry id comes in through rule(id).
   */
  @Nullable
  private final ResourceLocation id;
  /**
   * Decoded once in the constructor; null when the config is disabled.
   */
  @Nullable
  private final GrillRecipes.Recipe rule;
  /**
   * Cache of rule stamped with the id from the last rule(id) call.
   */
  @Nullable
  private GrillRecipes.Recipe boundRule;

  private GrillDataRecipe(JsonObject config, @Nullable ResourceLocation id) {
    this.config = config.deepCopy();
    // Measures the same text the stream codec writes. writeUtf defaults to a 32767-character
    // limit, so an oversize config fails at load rather than during sync.
    if (this.config.toString().length() > Short.MAX_VALUE) {
      throw new JsonParseException("烤架配方 config 超过网络同步长度上限，请使用标签精简食材列表");
    }
    this.id = id;
    this.rule = decode(config, id);
  }

  @Nullable
  private static GrillRecipes.Recipe decode(JsonObject config, @Nullable ResourceLocation id) {
    // Checked first, so a disabled config needs none of the other fields.
    if (GsonHelper.getAsBoolean(config, "disabled", false)) {
      return null;
    }
    // The "input" key is required; a missing key reaches ingredient as null and throws.
    Ingredient input = ingredient(config.get("input"));
    List<Ingredient> seasonings = new ArrayList<>();
    List<GrillVisual> visuals = new ArrayList<>();
    // Seasonings are optional and default to an empty array; five or more entries are rejected.
    var seasoningJson =
        GsonHelper.getAsJsonArray(config, "seasonings", new JsonArray());
    if (seasoningJson.size() > 4) {
      throw new JsonParseException("烤架配方最多需要 4 份调料");
    }
    // seasonings and visuals grow together, one entry per seasoning, so index i of visuals belongs
    // to seasoning i. Plain entries get GrillVisual.AUTO.
    for (var entry : seasoningJson) {
      // When the object declares visual fields, the ingredient comes from its "ingredient" key if
      // present. Otherwise it comes from a stripped copy of the entry itself.
      if (entry.isJsonObject() && GrillVisual.declaredIn(entry.getAsJsonObject())) {
        var object = entry.getAsJsonObject();
        var ingredientJson = object.get("ingredient");
        if (ingredientJson == null) {
          // Strips a copy, so fromJson below still reads the visual fields from the untouched
          // object.
          var stripped = object.deepCopy();
          GrillVisual.strip(stripped);
          ingredientJson = stripped;
        }
        seasonings.add(ingredient(ingredientJson));
        visuals.add(GrillVisual.fromJson(object));
      } else {
        seasonings.add(ingredient(entry));
        visuals.add(GrillVisual.AUTO);
      }
    }
    // "result" must be an object with an "item" id; tryParse gives null for a malformed id and the
    // check below rejects it.
    var output = GsonHelper.getAsJsonObject(config, "result");
    var outputId = ResourceLocation.tryParse(GsonHelper.getAsString(output, "item"));
    if (outputId == null || !BuiltInRegistries.ITEM.containsKey(outputId)) {
      throw new JsonParseException("烤架配方成品物品不存在：" + outputId);
    }
    Item resultItem = BuiltInRegistries.ITEM.get(outputId);
    int count = integer(output, "count", 1);
    ItemStack result = new ItemStack(resultItem, count);
    // Count must be between 1 and the item's stack limit; count 20 fails for a 16-stack item.
    if (result.isEmpty() || count <= 0 || count > result.getMaxStackSize()) {
      throw new JsonParseException("烤架配方成品数量必须为 1 到该物品堆叠上限");
    }
    // A missing "seconds" defaults to 0, which the check rejects, so a positive value is
    // effectively required. At the limit, 107374182 * 20 = 2147483640, just below 2147483647.
    int seconds = integer(config, "seconds", 0);
    // upper bound keeps the tick count (seconds * 20) within int range
    if (seconds <= 0 || seconds > 107374182) {
      throw new JsonParseException("烤架配方 seconds 必须为正整数，且不能溢出刻数");
    }
    // The placeholder id stands until rule(id) rebinds it. Priority defaults to 0.
    return new GrillRecipes.Recipe(
        id == null ? DdIds.of("northeast_china_delight", "grill/unbound") : id,
        integer(config, "priority", 0), input, seasonings, result, seconds, visuals);
  }

  /**
   * Absent fields yield fallback, and present non-numbers throw. intValueExact rejects fractions
   * such as 2.5 and values outside the 32-bit range.
   */
  private static int integer(JsonObject config, String field, int fallback) {
    if (!config.has(field)) {
      return fallback;
    }
    var value = config.get(field);
    if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
      throw new JsonParseException(field + " 必须是整数");
    }
    try {
      return value.getAsBigDecimal().intValueExact();
    } catch (ArithmeticException | NumberFormatException exception) {
      throw new JsonParseException(field + " 必须是有效的 32 位整数", exception);
    }
  }

  /**
   * Shared by the input and seasonings. Parse failures throw from getOrThrow, and empty
   * ingredients are refused.
   */
  private static Ingredient ingredient(@Nullable JsonElement json) {
    if (json == null) {
      throw new JsonParseException("烤架配方缺少 input");
    }
    var ingredient = Ingredient.CODEC_NONEMPTY.parse(JsonOps.INSTANCE, json).getOrThrow();
    if (ingredient.isEmpty()) {
      throw new JsonParseException("烤架配方的食材或调料不能为空");
    }
    return ingredient;
  }

  @Nullable
  public GrillRecipes.Recipe rule(ResourceLocation id) {
    if (rule == null) {
      return null;
    }
    if (boundRule == null || !boundRule.id().equals(id)) {
      boundRule = rule.withId(id);
    }
    return boundRule;
  }

  @Override
  public boolean matches(RecipeInput input, Level level) {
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
    // Returned as a copy, so callers cannot alter the rule's own result stack.
    return rule == null ? ItemStack.EMPTY : rule.result().copy();
  }

  @Override
  public NonNullList<Ingredient> getIngredients() {
    NonNullList<Ingredient> ingredients = NonNullList.create();
    if (rule != null) {
      ingredients.add(rule.input());
      ingredients.addAll(rule.seasonings());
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
    return ModGrillRecipes.SERIALIZER.get();
  }

  @Override
  public RecipeType<?> getType() {
    return ModGrillRecipes.TYPE.get();
  }

  public static final class Serializer implements RecipeSerializer<GrillDataRecipe> {
    /**
     * Any "config" value is converted to JSON. A non-object or any exception raised by the
     * constructor becomes a DataResult error instead of propagating. Encoding writes the stored
     * config back unchanged.
     */
    private static final MapCodec<GrillDataRecipe> CODEC =
        Codec.PASSTHROUGH.fieldOf("config").flatXmap(dynamic -> {
          try {
            var config = dynamic.convert(JsonOps.INSTANCE).getValue();
            if (!config.isJsonObject()) {
              return DataResult.error(() -> "烤架配方 config 必须是对象");
            }
            return DataResult.success(
                new GrillDataRecipe(config.getAsJsonObject(), null));
          } catch (RuntimeException exception) {
            return DataResult.error(
                () -> "无效的烤架配方：" + exception.getMessage());
          }
        }, recipe -> DataResult.success(new Dynamic<>(
            JsonOps.INSTANCE, recipe.config)));

    /**
     * The config travels as a string and the receiver re-parses and fully re-decodes it, so the
     * same validation runs on both sides.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, GrillDataRecipe> STREAM_CODEC =
        StreamCodec.of(
            (buffer, recipe) -> buffer.writeUtf(recipe.config.toString()),
            buffer -> new GrillDataRecipe(
                JsonParser.parseString(buffer.readUtf()).getAsJsonObject(), null));

    @Override
    public MapCodec<GrillDataRecipe> codec() {
      return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, GrillDataRecipe> streamCodec() {
      return STREAM_CODEC;
    }
  }
}
