/*
 * Wraps a JSON "config" object as a drying recipe, keeping the raw JSON for both codecs and a
 * decoded DryingRecipes.Recipe for lookups. The constructor deep-copies the config, rejects it if
 * its text is too long to sync, and decodes it once; a config with "disabled" true decodes to a
 * null rule. Both codecs build instances with a null id, so callers reach the rule through
 * rule(id), which stamps it with the registry id. The vanilla hooks matches and
 * canCraftInDimensions return false, leaving lookups to DryingRecipes.
 */
package com.renlanor.northeast_china_delight.crafting;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class DryingDataRecipe implements Recipe<RecipeInput> {
  /**
   * Deep copy of the source JSON. Both codecs encode exactly this object, so what is stored here
   * is what gets resent and re-decoded on the other side.
   */
  private final JsonObject config;
  /**
   * Both codec paths pass null, so this stays null; the real registry id only arrives later
   * through rule(id).
   */
  @Nullable
  private final ResourceLocation id;
  /**
   * Decoded once in the constructor; null means the config set "disabled" to true.
   */
  @Nullable
  private final DryingRecipes.Recipe rule;
  /**
   * Cache of rule re-stamped with the id from the most recent rule(id) call; it is replaced
   * whenever a different id is asked for.
   */
  @Nullable
  private DryingRecipes.Recipe boundRule;

  private DryingDataRecipe(JsonObject config, @Nullable ResourceLocation id) {
    this.config = config.deepCopy();
    // Measures the same text the stream codec sends. writeUtf's default limit is 32767 characters,
    // so an oversize config fails here at load instead of later during network sync.
    if (this.config.toString().length() > Short.MAX_VALUE) {
      throw new JsonParseException("风干配方 config 超过网络同步长度上限，请使用标签精简食材列表");
    }
    this.id = id;
    this.rule = decode(config, id);
  }

  @Nullable
  private static DryingRecipes.Recipe decode(JsonObject config, @Nullable ResourceLocation id) {
    // Checked before anything else, so a disabled config needs no input or results, though it
    // still has to pass the length check.
    if (GsonHelper.getAsBoolean(config, "disabled", false)) {
      return null;
    }
    var inputJson = config.get("input");
    if (inputJson == null) {
      throw new JsonParseException("风干配方缺少 input");
    }
    // CODEC_NONEMPTY rejects an empty ingredient, and getOrThrow throws on any parse error; the
    // serializer's catch turns that into a DataResult error.
    Ingredient input = Ingredient.CODEC_NONEMPTY
        .parse(JsonOps.INSTANCE, inputJson)
        .getOrThrow();
    if (input.isEmpty()) {
      throw new JsonParseException("风干配方的食材不能为空");
    }
    var resultJson = GsonHelper.getAsJsonArray(config, "results");
    // Between 1 and MAX_RESULTS entries, so with MAX_RESULTS = 2 a three-entry array is rejected.
    if (resultJson.isEmpty() || resultJson.size() > DryingRecipes.MAX_RESULTS) {
      throw new JsonParseException("风干配方必须有 1 到 " + DryingRecipes.MAX_RESULTS + " 个产物");
    }
    List<ItemStack> results = new ArrayList<>();
    for (var entry : resultJson) {
      if (!entry.isJsonObject()) {
        throw new JsonParseException("风干配方产物必须是对象");
      }
      var output = entry.getAsJsonObject();
      // tryParse yields null for a malformed id, and getAsString throws if "item" is absent; both
      // end in an exception.
      var outputId = ResourceLocation.tryParse(GsonHelper.getAsString(output, "item"));
      if (outputId == null || !BuiltInRegistries.ITEM.containsKey(outputId)) {
        throw new JsonParseException("风干配方产物不存在：" + outputId);
      }
      int count = integer(output, "count", 1);
      ItemStack result = new ItemStack(BuiltInRegistries.ITEM.get(outputId), count);
      // The stack must not be empty, and count must lie between 1 and the item's own stack limit:
      // count 32 passes for a 64-stack item but fails for a 16-stack item.
      if (result.isEmpty() || count <= 0 || count > result.getMaxStackSize()) {
        throw new JsonParseException("风干配方产物数量必须为 1 到该物品堆叠上限");
      }
      results.add(result);
    }
    // The placeholder id stands until rule(id) rebinds it. Priority defaults to 0.
    return new DryingRecipes.Recipe(id == null ? DdIds.of("northeast_china_delight", "drying/unbound") : id,
        integer(config, "priority", 0), input, results);
  }

  /**
   * Returns fallback only when the field is absent; a present non-number throws. intValueExact
   * rejects 1.5 and 3000000000, so only whole numbers within 32-bit range pass.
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

  @Nullable
  public DryingRecipes.Recipe rule(ResourceLocation id) {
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
    // Shows only the first result, copied so callers cannot alter the stack held in the rule.
    return rule == null ? ItemStack.EMPTY : rule.results().get(0).copy();
  }

  @Override
  public NonNullList<Ingredient> getIngredients() {
    NonNullList<Ingredient> ingredients = NonNullList.create();
    if (rule != null) {
      ingredients.add(rule.input());
    }
    return ingredients;
  }

  @Override
  public boolean isSpecial() {
    // Flagged special, which keeps the vanilla recipe book from listing it.
    return true;
  }

  @Override
  public boolean showNotification() {
    return false;
  }

  @Override
  public RecipeSerializer<?> getSerializer() {
    return ModDryingRecipes.SERIALIZER.get();
  }

  @Override
  public RecipeType<?> getType() {
    return ModDryingRecipes.TYPE.get();
  }

  public static final class Serializer implements RecipeSerializer<DryingDataRecipe> {
    private static final MapCodec<DryingDataRecipe> CODEC =
        Codec.PASSTHROUGH.fieldOf("config").flatXmap(dynamic -> {
          try {
            var config = dynamic.convert(JsonOps.INSTANCE).getValue();
            if (!config.isJsonObject()) {
              return DataResult.error(() -> "风干配方 config 必须是对象");
            }
            return DataResult.success(
                new DryingDataRecipe(config.getAsJsonObject(), null));
          } catch (RuntimeException exception) {
            return DataResult.error(
                () -> "无效的风干配方：" + exception.getMessage());
          }
        }, recipe -> DataResult.success(new Dynamic<>(
            JsonOps.INSTANCE, recipe.config)));

    /**
     * Sends the config as one string, and the receiver re-parses it and runs the full decode
     * again. Item or ingredient checks therefore repeat against the receiving side's registries.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, DryingDataRecipe> STREAM_CODEC =
        StreamCodec.of(
            (buffer, recipe) -> buffer.writeUtf(recipe.config.toString()),
            buffer -> new DryingDataRecipe(
                JsonParser.parseString(buffer.readUtf()).getAsJsonObject(), null));

    @Override
    public MapCodec<DryingDataRecipe> codec() {
      return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, DryingDataRecipe> streamCodec() {
      return STREAM_CODEC;
    }
  }
}
