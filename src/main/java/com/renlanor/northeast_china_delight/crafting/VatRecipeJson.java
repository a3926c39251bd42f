/*
 * Turns one authored JSON object into a VatRecipe by feeding a VatRecipe.Builder in a fixed order:
 * header fields, texts and biome factors, then the liquid block, an optional liquid product, the
 * ingredient slots and the display models, before calling build. Every malformed value is reported
 * as a JsonParseException, except that a recipe marked disabled returns null and is never
 * validated. The liquid block must be read before the product, because the product's layer cap
 * depends on the water or input-fluid maximum found there. Slots are decoded in array order so
 * that a bounds rule can refer only to slots already read.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.renlanor.northeast_china_delight.block.VatBlockEntity;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.ArrayList;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

/** Decodes authored JSON into vat recipes. */
public final class VatRecipeJson {
    private VatRecipeJson() {}

    /**
     * Requires kind, seal, seconds and slots. Everything else is optional, with the defaults read
     * inline below. A null id still produces a recipe, under the name "unbound".
     */
    public static @Nullable VatRecipe decode(@Nullable ResourceLocation id, JsonObject json) {
        // The disabled check runs first, so a disabled recipe may hold fields that would otherwise
        // be rejected.
        if (json.has("disabled") && json.get("disabled").getAsBoolean()) return null;

        var kind = enumValue(VatRecipes.Kind.class, GsonHelper.getAsString(json, "kind"));
        // enumValue accepts NONE like any other constant, so it has to be refused here explicitly.
        if (kind == VatRecipes.Kind.NONE) {
            throw new JsonParseException("大缸配方不能使用 Kind.NONE");
        }

        VatRecipe.Builder builder = VatRecipe.of(kind, id == null ? "unbound" : id.toString())
            .priority(GsonHelper.getAsInt(json, "priority", 0))
            .seal(enumValue(VatRecipe.Seal.class, GsonHelper.getAsString(json, "seal")))
            .seconds(GsonHelper.getAsInt(json, "seconds"));

        if (json.has("verb")) builder.verb(verb(json.get("verb")));
        if (json.has("progress")) builder.progressText(translationKey(json.get("progress")));
        if (json.has("done")) builder.doneText(translationKey(json.get("done")));
        if (json.has("time")) builder.timeText(translationKey(json.get("time")));
        if (json.has("hint")) {
            JsonObject hint = GsonHelper.getAsJsonObject(json, "hint");
            // Both keys are required: a missing long or short entry arrives as null and
            // translationKey throws.
            builder.hintText(translationKey(hint.get("long")), translationKey(hint.get("short")));
        }
        if (GsonHelper.getAsBoolean(json, "seconds_per_layer", false)) builder.perLayerSeconds();
        if (GsonHelper.getAsBoolean(json, "requires_snowy_biome", false)) builder.requiresSnowyBiome();
        if (json.has("required_seal_item")) builder.requiredSealItem(ingredient(json.get("required_seal_item")));
        if (json.has("biome_seconds")) {
            JsonObject times = GsonHelper.getAsJsonObject(json, "biome_seconds");
            // The checks run inside the consumer, so a bad multiplier is only reported when the
            // builder invokes it. Keys are BiomeBand names in any case; a value of 0, a negative
            // value, NaN or infinity throws.
            builder.biomeSeconds(map -> {
                for (String key : times.keySet()) {
                    float multiplier = GsonHelper.getAsFloat(times, key);
                    if (!Float.isFinite(multiplier) || multiplier <= 0.0F) {
                        throw new JsonParseException("无效的群系时长系数：" + multiplier);
                    }
                    map.put(enumValue(VatRecipe.BiomeBand.class, key), multiplier);
                }
            });
        }

        // A missing liquid block acts as an empty object, which gives water 0 to 0 with KEEP and
        // no input fluid or product.
        JsonObject liquid = json.has("liquid") ? GsonHelper.getAsJsonObject(json, "liquid") : new JsonObject();
        int waterMin = GsonHelper.getAsInt(liquid, "water_min", 0);
        int waterMax = GsonHelper.getAsInt(liquid, "water_max", 0);
        // Water is counted in layers from 0 to 3. For example, min 2 with max 1, or max 4, throws.
        if (waterMin < 0 || waterMax > 3 || waterMin > waterMax) {
            throw new JsonParseException("大缸水位必须在 0 到 3 层之间");
        }
        builder.water(waterMin, waterMax, enumValue(VatRecipe.LiquidAfter.class, GsonHelper.getAsString(liquid, "water_after", "KEEP")));

        // Any one of the three keys selects the explicit form, which then requires both
        // input_fluid and input_mb.
        boolean explicitInput = liquid.has("input_fluid") || liquid.has("input_mb") || liquid.has("input_mb_max");
        boolean legacySour = liquid.has("sour_water_mb") || liquid.has("sour_water_mb_max");
        if (explicitInput && legacySour) {
            throw new JsonParseException("大缸配方不能同时写 input_fluid 和 sour_water_mb");
        }
        // Stays 0 when the recipe uses no input fluid. It is read again by the product check
        // below.
        int inputMax = 0;
        if (explicitInput) {
            if (!liquid.has("input_fluid") || !liquid.has("input_mb")) {
                throw new JsonParseException("自定义输入流体需同时提供 input_fluid 和 input_mb");
            }
            Fluid fluid = storableFluid(GsonHelper.getAsString(liquid, "input_fluid"), "输入流体");
            int min = GsonHelper.getAsInt(liquid, "input_mb");
            inputMax = GsonHelper.getAsInt(liquid, "input_mb_max", min);
            // A custom input fluid cannot be combined with water, and the range must satisfy 1 ≤
            // min ≤ max ≤ CAPACITY_MB. When input_mb_max is omitted, the range collapses to
            // min..min.
            if (waterMax != 0 || min <= 0 || inputMax < min || inputMax > VatBlockEntity.CAPACITY_MB) {
                throw new JsonParseException("输入流体配方不能同时要求清水，且用量区间必须在 1 到 3000 mB 之间");
            }
            builder.inputFluid(fluid, min, inputMax, enumValue(VatRecipe.LiquidAfter.class, GsonHelper.getAsString(liquid, "input_after", "KEEP")));
        } else if (legacySour) {
            int min = GsonHelper.getAsInt(liquid, "sour_water_mb", 0);
            inputMax = GsonHelper.getAsInt(liquid, "sour_water_mb_max", min);
            // Unlike the explicit form, 0 to 0 is allowed here, but a zero minimum with a positive
            // maximum is rejected.
            if (waterMax != 0 || min < 0 || inputMax < min || inputMax > VatBlockEntity.CAPACITY_MB || min == 0 && inputMax > 0) {
                throw new JsonParseException("酸引水配方不能同时要求清水，且用量区间必须在 0 到 3000 mB 之间");
            }
            // With 0/0, no sour water is registered, yet the waterMax check above has still
            // forbidden clear water.
            if (min > 0) {
                builder.sourWater(min, inputMax, enumValue(VatRecipe.LiquidAfter.class, GsonHelper.getAsString(liquid, "sour_water_after", "KEEP")));
            }
        }

        if (liquid.has("product")) {
            Fluid product = productFluid(GsonHelper.getAsString(liquid, "product"));
            int productMb = GsonHelper.getAsInt(liquid, "product_mb");
            boolean perLayer = GsonHelper.getAsBoolean(liquid, "product_per_layer", false);
            // The layer count used to cap a per-layer product. With water, it is waterMax. Without
            // water, it is inputMax/1000 when inputMax exceeds 1000, otherwise 1. So inputMax 2500
            // gives 2, inputMax 800 gives 1, and waterMax 3 gives 3.
            int maxLayers = waterMax > 0 ? waterMax : inputMax > 1000 ? Math.max(1, inputMax / 1000) : 1;
            // The long multiply keeps a large product_mb from wrapping. For example, 1200 mB per
            // layer over 3 water layers is 3600, which exceeds CAPACITY_MB if that is below 3600.
            if (productMb <= 0 || (long) productMb * (perLayer ? maxLayers : 1) > VatBlockEntity.CAPACITY_MB) {
                throw new JsonParseException("大缸产物需是可存放的液体，且总量不得超过缸容量");
            }
            builder.product(product, productMb, perLayer);
            boolean hasContainer = liquid.has("serving_container");
            boolean hasItem = liquid.has("serving_item");
            // The serving fields come as a pair: either both are present or neither is.
            if (hasContainer != hasItem) {
                throw new JsonParseException("装瓶需同时给出 serving_container 和 serving_item");
            }
            if (hasContainer) {
                builder.serving(
                    item(GsonHelper.getAsString(liquid, "serving_container")),
                    item(GsonHelper.getAsString(liquid, "serving_item"))
                );
            }
        }

        JsonArray slots = GsonHelper.getAsJsonArray(json, "slots");
        // Between 1 and 12 slots are allowed, and an empty array throws.
        if (slots.isEmpty() || slots.size() > 12) {
            throw new JsonParseException("大缸配方必须有 1 到 12 个投料格");
        }
        // The loop index is passed along so that same_as and half_of rules can reject references
        // to this slot or to later ones.
        for (int i = 0; i < slots.size(); i++) {
            builder.slot(slot(slots.get(i).getAsJsonObject(), i));
        }
        if (json.has("display_models")) {
            decodeDisplayModels(builder, GsonHelper.getAsJsonArray(json, "display_models"));
        }
        return builder.build();
    }

    /**
     * Each entry must be an object with a model id and an ingredient. An entry whose ingredient
     * fails to decode is dropped instead of failing the recipe.
     */
    private static void decodeDisplayModels(VatRecipe.Builder builder, JsonArray models) {
        for (JsonElement element : models) {
            if (!element.isJsonObject()) {
                throw new JsonParseException("大缸展示模型条目必须是对象");
            }
            JsonObject entry = element.getAsJsonObject();
            // The model is parsed before the ingredient, so a bad model id still propagates even
            // though a bad ingredient would be skipped.
            ResourceLocation model = DdIds.parse(GsonHelper.getAsString(entry, "model"));
            // Entries whose ingredient cannot be resolved are skipped.
            Predicate<ItemStack> ingredient;
            // Only JsonParseException is caught, for example an unknown item or matcher, or a
            // missing ingredient. Any other exception type still propagates.
            try {
                ingredient = ingredient(entry.get("ingredient"));
            } catch (JsonParseException ignored) {
                continue;
            }
            builder.displayModel(ingredient, model);
        }
    }

    /**
     * A bare string becomes a literal Component. An object must carry exactly one of text
     * (literal) or translate (translation key). Blank values are rejected in both forms.
     */
    private static Component verb(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            if (text.isBlank()) throw new JsonParseException("大缸工序动词不能为空");
            return Component.literal(text);
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            // Exactly one of text and translate must be given.
            if (object.has("text") == object.has("translate")) {
                throw new JsonParseException("大缸工序动词需提供 text 或 translate，不能同时提供");
            }
            boolean translate = object.has("translate");
            String value = GsonHelper.getAsString(object, translate ? "translate" : "text");
            if (value.isBlank()) throw new JsonParseException("大缸工序动词不能为空");
            return translate
                ? Component.translatable(value)
                : Component.literal(value);
        }
        throw new JsonParseException("大缸工序动词需是字符串或 text/translate 对象");
    }

    /**
     * Returns the raw key string, not a Component. An object is unwrapped through its translate
     * member recursively, so nested translate objects are also accepted.
     */
    private static String translationKey(JsonElement element) {
        if (element == null || element.isJsonNull()) throw new JsonParseException("大缸进度文字需提供翻译键");
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String value = element.getAsString();
            if (value.isBlank()) throw new JsonParseException("大缸进度文字的翻译键不能为空");
            return value;
        }
        if (element.isJsonObject() && element.getAsJsonObject().has("translate")) {
            return translationKey(element.getAsJsonObject().get("translate"));
        }
        throw new JsonParseException("大缸进度文字需是翻译键字符串");
    }

    /**
     * The fate picks the base Slot factory. Refund, per-dose and seasoning are then layered on as
     * copies via the returned slot. The layer defaults to INGREDIENT, and only SEASONING changes
     * the slot.
     */
    private static VatRecipe.Slot slot(JsonObject json, int slotIndex) {
        Predicate<ItemStack> ingredient = ingredient(json.get("ingredient"));
        VatRecipe.BoundsRule bounds = bounds(GsonHelper.getAsJsonObject(json, "bounds"), slotIndex);
        VatRecipe.Fate fate = enumValue(VatRecipe.Fate.class, GsonHelper.getAsString(json, "fate"));
        // The switch covers every Fate constant at compile time, so adding a constant forces a new
        // case here.
        VatRecipe.Slot slot = switch (fate) {
            case KEEP -> VatRecipe.Slot.keep(ingredient, bounds, converter(json));
            case CONVERT -> VatRecipe.Slot.convert(ingredient, bounds, item(GsonHelper.getAsString(json, "result")));
            case CONSUME -> VatRecipe.Slot.consume(ingredient, bounds);
            case ABSORB -> VatRecipe.Slot.absorb(ingredient, bounds);
        };
        if (json.has("refund")) slot = slot.refund(item(GsonHelper.getAsString(json, "refund")));
        if (GsonHelper.getAsBoolean(json, "per_dose", false)) slot = slot.dosed();
        if (enumValue(VatRecipe.Layer.class, GsonHelper.getAsString(json, "layer", "INGREDIENT")) == VatRecipe.Layer.SEASONING) {
            slot = slot.seasoning();
        }
        return slot;
    }

    /**
     * An object builds a mapped converter, and a string names one of two built-in converters. With
     * neither, a result item maps every stack to that item; otherwise stacks are kept as they are.
     */
    private static VatRecipe.Converter converter(JsonObject slot) {
        JsonElement converter = slot.get("converter");
        if (converter != null) {
            if (converter.isJsonObject()) return mappedConverter(converter.getAsJsonObject());
            if (!converter.isJsonPrimitive()) {
                throw new JsonParseException("大缸换算必须是字符串或映射对象");
            }
            return switch (converter.getAsString()) {
                case "pickle" -> VatRecipes::convertPickle;
                case "spicy_pickle" -> VatRecipes::convertSpicyPickle;
                default -> throw new JsonParseException("未知的大缸换算：" + converter);
            };
        }
        return slot.has("result")
            ? VatRecipe.Converter.to(item(GsonHelper.getAsString(slot, "result")))
            : VatRecipe.Converter.same();
    }

    /**
     * The type defaults to "mapped" and is the only accepted value. At least one entry is
     * required.
     */
    private static VatRecipe.Converter mappedConverter(JsonObject json) {
        String type = GsonHelper.getAsString(json, "type", "mapped");
        if (!type.equals("mapped")) {
            throw new JsonParseException("未知的大缸映射换算类型：" + type);
        }
        JsonArray mappings = GsonHelper.getAsJsonArray(json, "entries");
        if (mappings.isEmpty()) throw new JsonParseException("大缸映射换算至少要有一个 entries 条目");
        var result = new ArrayList<Mapping>(mappings.size());
        for (JsonElement element : mappings) {
            if (!element.isJsonObject()) {
                throw new JsonParseException("大缸映射换算条目必须是对象");
            }
            JsonObject mapping = element.getAsJsonObject();
            result.add(new Mapping(
                ingredient(mapping.get("ingredient")),
                item(GsonHelper.getAsString(mapping, "result"))
            ));
        }
        // Mappings are tried in order and the first match wins. Its result is a new stack of the
        // mapped item with count 1; a stack that matches nothing is returned as the same instance.
        return stack -> {
            for (Mapping mapping : result) {
                if (mapping.input().test(stack)) return new ItemStack(mapping.result());
            }
            return stack;
        };
    }

    /**
     * Pairs a decoded ingredient test with the item it converts to.
     */
    private record Mapping(Predicate<ItemStack> input, Item result) {}

    /**
     * A reference rule may point only to an earlier slot: slot 2 may use 0 or 1, while slot 0
     * cannot use same_as or half_of at all. The slot number is read twice, once for this check and
     * once in the case arm.
     */
    private static VatRecipe.BoundsRule bounds(JsonObject json, int slotIndex) {
        String type = GsonHelper.getAsString(json, "type");
        boolean references = type.equals("same_as") || type.equals("half_of");
        int referenceSlot = references ? GsonHelper.getAsInt(json, "slot") : -1;
        if (references && (referenceSlot < 0 || referenceSlot >= slotIndex)) {
            throw new JsonParseException("数量规则只能引用前面的格子");
        }
        return switch (type) {
            case "exact" -> VatRecipe.BoundsRule.exact(GsonHelper.getAsInt(json, "count"));
            case "between" -> VatRecipe.BoundsRule.between(GsonHelper.getAsInt(json, "min"), GsonHelper.getAsInt(json, "max"));
            case "per_layer" -> VatRecipe.BoundsRule.perLayer(GsonHelper.getAsInt(json, "min"), GsonHelper.getAsInt(json, "max"));
            case "per_layer_exact" -> VatRecipe.BoundsRule.perLayerExact(GsonHelper.getAsInt(json, "count"));
            case "min_with_per_layer_max" -> VatRecipe.BoundsRule.minWithPerLayerMax(GsonHelper.getAsInt(json, "min"), GsonHelper.getAsInt(json, "max_per_layer"));
            case "min_by_water" -> {
                JsonArray minima = GsonHelper.getAsJsonArray(json, "min_by_water");
                // The array is indexed by water level, so it needs exactly four numbers for levels
                // 0, 1, 2 and 3.
                if (minima.size() != 4) {
                    throw new JsonParseException("min_by_water 必须列出 0、1、2、3 层水的下限");
                }
                int[] minimums = new int[4];
                for (int waterLevel = 0; waterLevel < minimums.length; waterLevel++) {
                    minimums[waterLevel] = minima.get(waterLevel).getAsInt();
                }
                yield VatRecipe.BoundsRule.minByWater(minimums, GsonHelper.getAsInt(json, "max"));
            }
            case "same_as" -> VatRecipe.BoundsRule.sameAs(GsonHelper.getAsInt(json, "slot"), GsonHelper.getAsInt(json, "ratio"));
            case "half_of" -> VatRecipe.BoundsRule.halfOf(GsonHelper.getAsInt(json, "slot"), GsonHelper.getAsInt(json, "max"));
            default -> throw new JsonParseException("未知的大缸数量规则：" + type);
        };
    }

    /**
     * An array is ORed together starting from an always-false predicate, so a stack matches if any
     * choice matches; nested arrays recurse. In an object, item is checked before tag and tag
     * before matcher, so extra keys are ignored.
     */
    private static Predicate<ItemStack> ingredient(JsonElement element) {
        if (element == null) throw new JsonParseException("大缸原料不能为空");
        if (element.isJsonArray()) {
            JsonArray choices = element.getAsJsonArray();
            if (choices.isEmpty()) throw new JsonParseException("大缸原料选项不能为空");
            Predicate<ItemStack> result = stack -> false;
            for (JsonElement choice : choices) result = result.or(ingredient(choice));
            return result;
        }

        // A primitive here reaches getAsJsonObject, which throws Gson's IllegalStateException
        // rather than JsonParseException.
        JsonObject json = element.getAsJsonObject();
        if (json.has("item")) {
            Item item = item(GsonHelper.getAsString(json, "item"));
            return stack -> stack.is(item);
        }
        if (json.has("tag")) {
            // The tag is not checked for existence. An unknown tag simply matches no stack.
            TagKey<Item> tag = TagKey.create(Registries.ITEM, DdIds.parse(GsonHelper.getAsString(json, "tag")));
            return stack -> stack.is(tag);
        }
        if (json.has("matcher")) {
            return switch (GsonHelper.getAsString(json, "matcher")) {
                case "pickle_ingredient" -> VatRecipes::isPickleIngredient;
                case "raw_pork" -> VatRecipes::isMeatInput;
                case "raw_fish" -> VatRecipes::isRawFish;
                case "soybean" -> VatRecipes::isSoybean;
                case "wheat" -> VatRecipes::isWheat;
                case "shrimp" -> VatRecipes::isShrimp;
                case "vinegar_grain" -> VatRecipes::isVinegarGrain;
                case "corn_kernels" -> VatRecipes::isCornKernels;
                case "bread" -> VatRecipes::isBread;
                case "pear" -> VatRecipes::isPear;
                default -> throw new JsonParseException("未知的大缸原料匹配器：" + json.get("matcher"));
            };
        }
        throw new JsonParseException("大缸原料需提供 item、tag 或 matcher");
    }

    /**
     * Resolves through the built-in item registry and throws with the parsed location when the id
     * is unknown.
     */
    private static Item item(String id) {
        ResourceLocation location = DdIds.parse(id);
        return BuiltInRegistries.ITEM.getOptional(location).orElseThrow(
            () -> new JsonParseException("不存在的物品：" + location)
        );
    }

    private static Fluid productFluid(String id) {
        return storableFluid(id, "产物");
    }

    /**
     * Ids without a namespace separator are read as VatRecipe.Fluid names, and a null resolve is
     * rejected. Namespaced ids must exist in the fluid registry and must be neither empty nor
     * water. The role only changes the error text.
     */
    private static Fluid storableFluid(String id, String role) {
        if (!id.contains(":")) {
            Fluid legacy = enumValue(VatRecipe.Fluid.class, id).resolve();
            if (legacy == null) {
                throw new JsonParseException("大缸" + role + "不能是清水：" + id);
            }
            return legacy;
        }
        ResourceLocation location = DdIds.parse(id);
        Fluid fluid = BuiltInRegistries.FLUID.getOptional(location).orElseThrow(
            () -> new JsonParseException("不存在的流体：" + location)
        );
        if (fluid.isSame(Fluids.EMPTY) || fluid.isSame(Fluids.WATER)) {
            throw new JsonParseException("大缸" + role + "需是可存放的非清水液体：" + location);
        }
        return fluid;
    }

    /**
     * Upper-casing with Locale.ROOT lets JSON use any case and keeps the result independent of the
     * default locale. An unknown name is rethrown as JsonParseException with the cause attached.
     */
    private static <T extends Enum<T>> T enumValue(Class<T> type, String name) {
        try {
            return Enum.valueOf(type, name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new JsonParseException("未知的 " + type.getSimpleName() + "：" + name, e);
        }
    }
}
