/*
 * Wraps a vat recipe's JSON config as a data-only vanilla recipe, so it can be loaded and synced
 * through the recipe system but never matches or crafts anything. At construction the config is
 * copied and decoded once into a rule. Both codecs build recipes with a null id, so callers fetch
 * the rule by passing the registry id they know.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class VatDataRecipe implements Recipe<RecipeInput> {
    private final JsonObject config;
    @Nullable
    private final VatRecipe rule;
    @Nullable
    private final ResourceLocation id;
    @Nullable
    private VatRecipe boundRule;

    /**
     * The deep copy keeps later edits to the caller's JSON out of the stored config, which the
     * codecs write back out. If decoding yields null, every later rule(...) call returns null.
     */
    private VatDataRecipe(JsonObject config, @Nullable ResourceLocation id) {
        this.config = config.deepCopy();
        this.id = id;
        this.rule = VatRecipeJson.decode(id, config);
    }

    /**
     * Returns the decoded rule re-labelled with expectedId and caches it in boundRule. Calling
     * twice with "a:b" builds the copy once; calling next with "a:c" replaces the cache.
     */
    @Nullable
    public VatRecipe rule(ResourceLocation expectedId) {
        if (this.rule == null) return null;
        if (this.boundRule == null || !this.boundRule.id().equals(expectedId.toString())) {
            this.boundRule = this.rule.withId(expectedId.toString());
        }
        return this.boundRule;
    }

    /**
     * Always false, so the recipe manager never selects this entry for any crafting input.
     */
    @Override
    public boolean matches(RecipeInput input, Level level) {
        return false;
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return false;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    /**
     * Marking it special keeps it out of the vanilla recipe book.
     */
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
        return ModVatRecipes.SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModVatRecipes.TYPE.get();
    }

    public static final class Serializer implements RecipeSerializer<VatDataRecipe> {
        /**
         * Reads the "config" field as an arbitrary Dynamic and converts it to JSON. The cast
         * requires it to be a JSON object. Encoding wraps the stored config back unchanged.
         */
        private static final MapCodec<VatDataRecipe> CODEC = Codec.PASSTHROUGH.fieldOf("config")
                .xmap(
                        dynamic -> new VatDataRecipe((JsonObject) dynamic.convert(JsonOps.INSTANCE).getValue(), null),
                        recipe -> new Dynamic<>(JsonOps.INSTANCE, recipe.config)
                );
        /**
         * Sends the config as one JSON string and parses it back into an object on receipt.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, VatDataRecipe> STREAM_CODEC = StreamCodec.of(
                (buf, recipe) -> buf.writeUtf(recipe.config.toString()),
                buf -> new VatDataRecipe(JsonParser.parseString(buf.readUtf()).getAsJsonObject(), null)
        );

        @Override
        public MapCodec<VatDataRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, VatDataRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
