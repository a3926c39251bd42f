package com.renlanor.northeast_china_delight.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The recipe type of the big pot.
 *
 * <p>It keeps the raw JSON {@code config} of a datapack recipe and decodes it into a
 * {@link BigPotRecipe}. The recipe manager never matches it directly; lookups go through
 * {@link BigPotRecipes}.</p>
 */
public final class BigPotDataRecipe implements Recipe<RecipeInput> {
    private final JsonObject config;
    private final @Nullable ResourceLocation id;
    // Null when the config is disabled.
    private final @Nullable BigPotRecipe rule;

    private BigPotDataRecipe(JsonObject config, @Nullable ResourceLocation id) {
        // Deep copy so later edits to the caller's object cannot change the config this recipe
        // re-encodes or sends.
        this.config = config.deepCopy();
        this.id = id;
        // Throws JsonParseException on a malformed config, so construction fails. Without an id, a
        // fixed fallback id keys the rule until rule(recipeId) re-keys it.
        this.rule = BigPotRecipe.decode(this.config, id != null ? id : DdIds.of("northeast_china_delight", "big_pot_cooking/unbound"));
    }

    /**
     * The decoded rule, or {@code null} when the config is disabled.
     *
     * <p>When this recipe has no id of its own, the rule is re-keyed to {@code recipeId},
     * the key the recipe manager holds it under.</p>
     */
    public @Nullable BigPotRecipe rule(@Nullable ResourceLocation recipeId) {
        if (rule == null) {
            return null;
        }
        // An id of its own wins over the manager's key. If both are null, the rule keeps the id it
        // was decoded under.
        ResourceLocation effective = id != null ? id : recipeId;
        // Reuses the decoded rule when the id already matches, so most lookups build no new
        // record.
        if (effective == null || effective.equals(rule.id())) {
            return rule;
        }
        // Same fields with only the id replaced. The lists and stacks are shared with the decoded
        // rule, not copied here.
        return new BigPotRecipe(effective, rule.liquid(), rule.ingredients(),
                rule.seasonings(), rule.container(), rule.result(),
                rule.cookingTime(), rule.lidSpeedup(), rule.experience());
    }

    /**
     * Deliberately never true; the big pot looks its rules up through {@link BigPotRecipes}.
     */
    @Override
    public boolean matches(RecipeInput input, Level level) {
        return false;
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        // Copies so callers cannot change the stored result. A disabled config gives an empty
        // stack.
        return rule == null ? ItemStack.EMPTY : rule.result().copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Never fits a crafting grid.
        return false;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return rule == null ? ItemStack.EMPTY : rule.result().copy();
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        if (rule == null) {
            return ingredients;
        }
        // Ingredients come before seasonings, and only the ingredient of each entry is kept. Entry
        // counts are not reflected here.
        rule.ingredients().forEach(entry -> ingredients.add(entry.ingredient()));
        rule.seasonings().forEach(entry -> ingredients.add(entry.ingredient()));
        return ingredients;
    }

    @Override
    public boolean isSpecial() {
        // Special recipes stay out of the recipe book.
        return true;
    }

    @Override
    public boolean showNotification() {
        return false;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModBigPotRecipes.SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModBigPotRecipes.TYPE.get();
    }

    /**
     * The only serializer of this recipe, for datapack files and network packets alike.
     *
     * <p>Both codecs carry one {@code config} object, so the packet and the JSON cannot drift
     * apart.</p>
     */
    public static final class Serializer implements RecipeSerializer<BigPotDataRecipe> {
        // The config is passed through as raw JSON; the constructor decodes and validates it.
        private static final MapCodec<BigPotDataRecipe> CODEC = Codec.PASSTHROUGH.fieldOf("config").<BigPotDataRecipe>flatXmap(
                        dynamic -> {
                            // Decoding failures are RuntimeExceptions, such as JsonParseException.
                            // They are turned into a DataResult error so the codec reports them
                            // instead of throwing.
                            try {
                                // Converts from whatever ops the dynamic carries into Gson JSON,
                                // because the constructor takes a JsonObject.
                                JsonElement element = dynamic.convert(JsonOps.INSTANCE).getValue();
                                if (!element.isJsonObject()) {
                                    return DataResult.error(() -> "大锅烹饪配方 config 必须是对象");
                                }
                                // The codec never sees the recipe id, so the rule is keyed later
                                // by rule(recipeId).
                                return DataResult.success(new BigPotDataRecipe(element.getAsJsonObject(), null));
                            } catch (RuntimeException exception) {
                                return DataResult.error(() -> "无效的大锅烹饪配方：" + exception.getMessage());
                            }
                        },
                        recipe -> DataResult.success(new Dynamic<>(JsonOps.INSTANCE, recipe.config)));

        // The packet carries the raw config as a JSON string.
        private static final StreamCodec<RegistryFriendlyByteBuf, BigPotDataRecipe> STREAM_CODEC =
                StreamCodec.of(
                        (buffer, recipe) -> buffer.writeUtf(recipe.config.toString()),
                        buffer -> new BigPotDataRecipe(
                                JsonParser.parseString(buffer.readUtf()).getAsJsonObject(), null));

        @Override
        public MapCodec<BigPotDataRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, BigPotDataRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
