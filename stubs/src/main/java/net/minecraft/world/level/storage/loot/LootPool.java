// Stand-in for Minecraft's LootPool (the game can't be had here), with the entry kinds (item, empty,
// alternatives), the number providers (constant, uniform) and the conditional set_count function that data packs use.
package net.minecraft.world.level.storage.loot;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Rolls {@code rolls} times; each roll picks one of the entries whose conditions pass, by weight. */
public class LootPool {
    /**
     * This stub reads no bonus_rolls or pool functions; as extra fields they are ignored, so such
     * a pool decodes but rolls only rolls times with no functions, unlike Minecraft, which adds
     * bonus_rolls scaled by luck and applies the functions.
     */
    public static final Codec<LootPool> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Entry.CODEC.listOf().fieldOf("entries").forGetter(pool -> pool.entries),
            LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of())
                    .forGetter(pool -> pool.conditions),
            NumberProvider.CODEC.fieldOf("rolls").forGetter(pool -> pool.rolls)
    ).apply(instance, LootPool::new));

    private final List<Entry> entries;
    private final List<LootItemCondition> conditions;
    private final NumberProvider rolls;

    LootPool(List<Entry> entries, List<LootItemCondition> conditions, NumberProvider rolls) {
        this.entries = entries;
        this.conditions = conditions;
        this.rolls = rolls;
    }

    public void addRandomItems(Consumer<ItemStack> out, LootContext context) {
        if (!conditions.stream().allMatch(c -> c.test(context))) {
            return;
        }
        int count = rolls.getInt(context);
        for (int i = 0; i < count; i++) {
            List<Leaf> choices = new ArrayList<>();
            entries.forEach(entry -> entry.expand(context, choices));
            int total = choices.stream().mapToInt(Leaf::weight).sum();
            if (choices.isEmpty() || total <= 0) {
                continue;
            }
            if (choices.size() == 1) {
                choices.getFirst().create(out, context);
                continue;
            }
            int pick = context.getRandom().nextInt(total);
            for (Leaf leaf : choices) {
                pick -= leaf.weight();
                if (pick < 0) {
                    leaf.create(out, context);
                    break;
                }
            }
        }
    }

    /** An entry a roll may pick: an item (with its count functions) or nothing. */
    interface Leaf {
        int weight();

        void create(Consumer<ItemStack> out, LootContext context);
    }

    /** A pool entry; it adds the leaves it offers when its conditions pass. */
    interface Entry {
        Codec<Entry> CODEC = ResourceLocation.CODEC.dispatch("type", Entry::type, Entry::codecOf);

        ResourceLocation type();

        boolean expand(LootContext context, List<Leaf> out);

        static MapCodec<? extends Entry> codecOf(ResourceLocation type) {
            return switch (type.toString()) {
                case "minecraft:item" -> ItemEntry.CODEC;
                case "minecraft:empty" -> EmptyEntry.CODEC;
                case "minecraft:alternatives" -> Alternatives.CODEC;
                // Other entry kinds Minecraft knows, such as tag, loot_table, group and sequence,
                // fail to decode in this stub.
                default -> failing("Unknown loot pool entry type " + type);
            };
        }
    }

    record ItemEntry(Item item, int weight, List<LootItemCondition> conditions, List<SetCount> functions)
            implements Entry, Leaf {
        /**
         * No quality field is read here, so weight alone sets the odds, where Minecraft adds
         * quality times the context's luck.
         */
        static final MapCodec<ItemEntry> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                BuiltInRegistries.ITEM.byNameCodec().fieldOf("name").forGetter(ItemEntry::item),
                Codec.INT.optionalFieldOf("weight", 1).forGetter(ItemEntry::weight),
                LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of())
                        .forGetter(ItemEntry::conditions)
        ).and(SetCount.CODEC.codec().listOf().optionalFieldOf("functions", List.of()).forGetter(ItemEntry::functions))
                .apply(instance, ItemEntry::new));

        @Override
        public ResourceLocation type() {
            return ResourceLocation.withDefaultNamespace("item");
        }

        @Override
        public boolean expand(LootContext context, List<Leaf> out) {
            if (!conditions.stream().allMatch(c -> c.test(context))) {
                return false;
            }
            out.add(this);
            return true;
        }

        @Override
        public void create(Consumer<ItemStack> out, LootContext context) {
            ItemStack stack = new ItemStack(item);
            functions.forEach(function -> function.apply(stack, context));
            if (!stack.isEmpty()) {
                out.accept(stack);
            }
        }
    }

    record EmptyEntry(int weight) implements Entry, Leaf {
        static final MapCodec<EmptyEntry> CODEC = Codec.INT.optionalFieldOf("weight", 1)
                .xmap(EmptyEntry::new, EmptyEntry::weight);

        @Override
        public ResourceLocation type() {
            return ResourceLocation.withDefaultNamespace("empty");
        }

        @Override
        public boolean expand(LootContext context, List<Leaf> out) {
            out.add(this);
            return true;
        }

        @Override
        public void create(Consumer<ItemStack> out, LootContext context) {
        }
    }

    /** The first child that passes its conditions. */
    record Alternatives(List<Entry> children) implements Entry {
        /**
         * Conditions on an alternatives entry are not read in this stub, unlike Minecraft, where
         * failing ones make the entry offer nothing.
         */
        static final MapCodec<Alternatives> CODEC = Entry.CODEC.listOf().fieldOf("children")
                .xmap(Alternatives::new, Alternatives::children);

        @Override
        public ResourceLocation type() {
            return ResourceLocation.withDefaultNamespace("alternatives");
        }

        @Override
        public boolean expand(LootContext context, List<Leaf> out) {
            for (Entry child : children) {
                if (child.expand(context, out)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The {@code minecraft:set_count} function, applied only when its conditions pass. */
    record SetCount(NumberProvider count, List<LootItemCondition> conditions) {
        /**
         * The function id is read but never checked, so any function with a count field decodes as
         * set_count; add is not read either, so the count always replaces the stack's.
         */
        static final MapCodec<SetCount> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                ResourceLocation.CODEC.fieldOf("function").forGetter(f -> ResourceLocation.withDefaultNamespace("set_count")),
                NumberProvider.CODEC.fieldOf("count").forGetter(SetCount::count),
                LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(SetCount::conditions)
        ).apply(instance, (function, count, conditions) -> new SetCount(count, conditions)));

        void apply(ItemStack stack, LootContext context) {
            if (conditions.stream().allMatch(c -> c.test(context))) {
                stack.setCount(Math.min(count.getInt(context), stack.getMaxStackSize()));
            }
        }
    }

    /** A number that may be rolled: a plain number, or {@code {"type": "minecraft:uniform", "min", "max"}}. */
    public record NumberProvider(float min, float max) {
        static final Codec<NumberProvider> CODEC = new Codec<>() {
            @Override
            public <T> DataResult<Pair<NumberProvider, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Number> plain = ops.getNumberValue(input);
                if (plain.isSuccess()) {
                    float value = plain.getOrThrow().floatValue();
                    return DataResult.success(Pair.of(new NumberProvider(value, value), input));
                }
                // The type key is not read here: a map with value is a constant, one with min and
                // max a uniform, and both must be plain numbers, where Minecraft checks the type
                // and allows nested number providers.
                return ops.getMap(input).flatMap(map -> {
                    T value = map.get("value");
                    if (value != null) {
                        return decode(ops, value);
                    }
                    return number(ops, map, "min").flatMap(min -> number(ops, map, "max")
                            .map(max -> Pair.of(new NumberProvider(min, max), input)));
                });
            }

            private <T> DataResult<Float> number(DynamicOps<T> ops, MapLike<T> map, String key) {
                T value = map.get(key);
                return value == null ? DataResult.error(() -> "No key " + key + " in number provider")
                        : ops.getNumberValue(value).map(Number::floatValue);
            }

            @Override
            public <T> DataResult<T> encode(NumberProvider input, DynamicOps<T> ops, T prefix) {
                if (input.min == input.max) {
                    return DataResult.success(ops.createNumeric(input.min));
                }
                return DataResult.success(ops.createMap(Map.of("type", ops.createString("minecraft:uniform"),
                        "min", ops.createNumeric(input.min), "max", ops.createNumeric(input.max))));
            }
        };

        public int getInt(LootContext context) {
            int low = Math.round(min);
            int high = Math.round(max);
            return high <= low ? low : low + context.getRandom().nextInt(high - low + 1);
        }
    }

    static <A> MapCodec<A> failing(String message) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                return DataResult.error(() -> message);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                return DataResult.error(() -> message);
            }
        };
    }
}
