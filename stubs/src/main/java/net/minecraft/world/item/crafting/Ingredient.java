// Stand-in for Minecraft's Ingredient with NeoForge's custom-ingredient hook (the game can't be had here).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/** Which item stacks a recipe slot accepts: listed items, item tags, or a custom rule. */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    public static final Codec<Ingredient> CODEC = codec(true);
    public static final Codec<Ingredient> CODEC_NONEMPTY = codec(false);

    private final List<Value> values;
    @Nullable
    private final ICustomIngredient custom;

    private Ingredient(List<Value> values) {
        this.values = List.copyOf(values);
        this.custom = null;
    }

    public Ingredient(ICustomIngredient custom) {
        this.values = List.of();
        this.custom = custom;
    }

    public static Ingredient of() {
        return EMPTY;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        return of(Arrays.stream(stacks));
    }

    public static Ingredient of(Stream<ItemStack> stacks) {
        List<Value> values = stacks.filter(s -> !s.isEmpty()).<Value>map(ItemValue::new).toList();
        return values.isEmpty() ? EMPTY : new Ingredient(values);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(new TagValue(tag)));
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (custom != null) {
            return custom.test(stack);
        }
        if (stack.isEmpty()) {
            return values.isEmpty();
        }
        for (Value value : values) {
            if (value.test(stack)) {
                return true;
            }
        }
        return false;
    }

    public ItemStack[] getItems() {
        if (custom != null) {
            return custom.getItems().toArray(ItemStack[]::new);
        }
        return values.stream().flatMap(Value::items).toArray(ItemStack[]::new);
    }

    public boolean isEmpty() {
        return custom == null && values.isEmpty();
    }

    public boolean isCustom() {
        return custom != null;
    }

    @Nullable
    public ICustomIngredient getCustomIngredient() {
        return custom;
    }

    @Override
    public String toString() {
        return custom != null ? "Ingredient{" + custom + "}" : "Ingredient" + values;
    }

    private sealed interface Value permits ItemValue, TagValue {
        boolean test(ItemStack stack);

        Stream<ItemStack> items();

        JsonObject toJson();
    }

    private record ItemValue(ItemStack item) implements Value {
        @Override
        public boolean test(ItemStack stack) {
            return stack.is(item.getItem());
        }

        @Override
        public Stream<ItemStack> items() {
            return Stream.of(item.copy());
        }

        @Override
        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("item", BuiltInRegistries.ITEM.getKey(item.getItem()).toString());
            return json;
        }
    }

    private record TagValue(TagKey<Item> tag) implements Value {
        @Override
        public boolean test(ItemStack stack) {
            return stack.is(tag);
        }

        @Override
        public Stream<ItemStack> items() {
            // An empty or unknown tag gives no stacks in this stub. NeoForge's tag value instead
            // lists one barrier stack named after the empty tag.
            return BuiltInRegistries.ITEM.getTagOrEmpty(tag).stream().map(Holder::value).map(ItemStack::new);
        }

        @Override
        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("tag", tag.location().toString());
            return json;
        }
    }

    private static Codec<Ingredient> codec(boolean allowEmpty) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
                JsonElement json = ops.convertTo(JsonOps.INSTANCE, input);
                List<Value> values = new ArrayList<>();
                List<JsonElement> entries = new ArrayList<>();
                if (json instanceof JsonArray array) {
                    array.forEach(entries::add);
                } else {
                    entries.add(json);
                }
                List<Ingredient> customs = new ArrayList<>();
                for (JsonElement entry : entries) {
                    if (entry instanceof JsonObject object && object.has("type")) {
                        DataResult<Ingredient> custom = readCustom(object);
                        if (custom.isError()) {
                            return DataResult.error(() -> custom.error().orElseThrow().message());
                        }
                        customs.add(custom.getOrThrow());
                        continue;
                    }
                    DataResult<Value> value = readValue(entry);
                    if (value.isError()) {
                        return DataResult.error(() -> value.error().orElseThrow().message());
                    }
                    values.add(value.getOrThrow());
                }
                if (!customs.isEmpty()) {
                    // NeoForge joins plain and custom entries of one array into a compound ingredient.
                    if (!values.isEmpty()) {
                        customs.addFirst(new Ingredient(values));
                    }
                    return DataResult.success(Pair.of(net.neoforged.neoforge.common.crafting.CompoundIngredient.of(
                            customs.toArray(Ingredient[]::new)), ops.empty()));
                }
                if (values.isEmpty() && !allowEmpty) {
                    return DataResult.error(() -> "Item array cannot be empty, at least one item must be defined");
                }
                return DataResult.success(Pair.of(values.isEmpty() ? EMPTY : new Ingredient(values), ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(Ingredient input, DynamicOps<T> ops, T prefix) {
                // Custom ingredients give an error in this stub. NeoForge writes them out with
                // their type and fields.
                if (input.custom != null) {
                    return DataResult.error(() -> "Custom ingredients are not written by the stand-in");
                }
                JsonElement json;
                if (input.values.size() == 1) {
                    json = input.values.getFirst().toJson();
                } else {
                    JsonArray array = new JsonArray();
                    input.values.forEach(v -> array.add(v.toJson()));
                    json = array;
                }
                return DataResult.success(JsonOps.INSTANCE.convertTo(ops, json));
            }
        };
    }

    /** A NeoForge custom ingredient by its type; the stand-in knows neoforge:components (one item). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static DataResult<Ingredient> readCustom(JsonObject object) {
        String type = object.get("type").getAsString();
        // This stub reads only neoforge:components whose items field is a single item id. NeoForge
        // also reads other custom types, such as neoforge:compound, neoforge:difference and
        // neoforge:intersection. It also accepts components entries whose items field is a list or
        // a tag.
        if (!type.equals("neoforge:components") || !object.has("items") || !object.get("items").isJsonPrimitive()) {
            return DataResult.error(() -> "The stand-in reads no custom ingredient like " + object);
        }
        JsonObject item = new JsonObject();
        item.add("item", object.get("items"));
        DataResult<Value> value = readValue(item);
        if (value.isError()) {
            return DataResult.error(() -> value.error().orElseThrow().message());
        }
        ItemStack template = ((ItemValue) value.getOrThrow()).item().copy();
        JsonObject components = object.has("components") ? object.getAsJsonObject("components") : new JsonObject();
        for (var entry : components.entrySet()) {
            net.minecraft.core.component.DataComponentType componentType =
                    BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(entry.getKey()));
            if (componentType == null || componentType.codec() == null) {
                return DataResult.error(() -> "Unknown data component " + entry.getKey());
            }
            DataResult<?> parsed = componentType.codec().parse(JsonOps.INSTANCE, entry.getValue());
            if (parsed.isError()) {
                return DataResult.error(() -> parsed.error().orElseThrow().message());
            }
            template.set(componentType, parsed.getOrThrow());
        }
        boolean strict = object.has("strict") && object.get("strict").getAsBoolean();
        return DataResult.success(net.neoforged.neoforge.common.crafting.DataComponentIngredient.of(strict, template));
    }

    private static DataResult<Value> readValue(JsonElement entry) {
        if (!(entry instanceof JsonObject object)) {
            return DataResult.error(() -> "Not a JSON object: " + entry);
        }
        if (object.has("item") && object.has("tag")) {
            return DataResult.error(() -> "An ingredient entry is either a tag or an item, not both");
        }
        if (object.has("item")) {
            return ResourceLocation.read(object.get("item").getAsString()).flatMap(id -> {
                Item item = BuiltInRegistries.ITEM.get(id);
                if (!BuiltInRegistries.ITEM.containsKey(id) || item == Items.AIR) {
                    return DataResult.error(() -> "Unknown item: " + id);
                }
                return DataResult.success(new ItemValue(new ItemStack(item)));
            });
        }
        if (object.has("tag")) {
            return ResourceLocation.read(object.get("tag").getAsString())
                    .map(id -> new TagValue(TagKey.create(Registries.ITEM, id)));
        }
        return DataResult.error(() -> "An ingredient entry needs either a tag or an item");
    }
}
