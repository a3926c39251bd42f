// Stand-in for Minecraft's RecipeManager (the game can't be had here).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** The loaded recipes, read from data packs through each serializer's codec. */
public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> byId = new LinkedHashMap<>();
    private final List<String> errors = new ArrayList<>();

    /** As the server makes one; the serializers' codecs read the built-in registries. */
    public RecipeManager(net.minecraft.core.HolderLookup.Provider registries) {
    }

    /** Loads every recipe file; a file that fails to parse is skipped and its error kept. */
    public void apply(Map<ResourceLocation, JsonElement> files) {
        byId.clear();
        errors.clear();
        files.forEach((id, json) -> {
            DataResult<? extends Recipe<?>> recipe = fromJson(json);
            recipe.ifSuccess(r -> byId.put(id, new RecipeHolder<>(id, r)))
                    .ifError(e -> errors.add("Parsing error loading recipe " + id + ": " + e.message()));
        });
    }

    public static DataResult<? extends Recipe<?>> fromJson(JsonElement json) {
        if (!(json instanceof JsonObject object) || !object.has("type")) {
            return DataResult.error(() -> "Recipe has no type");
        }
        ResourceLocation type = ResourceLocation.tryParse(GsonHelper.getAsString(object, "type"));
        RecipeSerializer<?> serializer = type == null ? null : BuiltInRegistries.RECIPE_SERIALIZER.get(type);
        if (serializer == null) {
            return DataResult.error(() -> "Unknown recipe serializer " + type);
        }
        // Recipes are parsed here with plain JsonOps, and the provider passed to the constructor
        // is ignored, unlike Minecraft, which parses through registry ops built from that
        // provider; codecs that must look up data-driven registries may therefore fail in this
        // stub.
        return serializer.codec().codec().parse(JsonOps.INSTANCE, json);
    }

    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        byId.clear();
        recipes.forEach(r -> byId.put(r.id(), r));
    }

    /**
     * Minecraft's RecipeManager has no such accessor: it only logs each parse error and goes on,
     * while this stub keeps the messages from the last apply.
     */
    public List<String> getLoadErrors() {
        return Collections.unmodifiableList(errors);
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> holder : byId.values()) {
            if (holder.value().getType() == type) {
                out.add((RecipeHolder<T>) holder);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type,
            I input, Level level) {
        for (RecipeHolder<T> holder : getAllRecipesFor(type)) {
            if (holder.value().matches(input, level)) {
                return Optional.of(holder);
            }
        }
        return Optional.empty();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return Collections.unmodifiableCollection(byId.values());
    }

    public Collection<ResourceLocation> getRecipeIds() {
        return Collections.unmodifiableCollection(byId.keySet());
    }
}
