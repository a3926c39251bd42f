// Stand-in for the vanilla and NeoForge loot conditions a data pack names (the game can't be had here):
// random_chance, block_state_property, any_of and neoforge:loot_table_id.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import java.util.List;
import java.util.Map;

final class LootConditions {
    private static final Map<ResourceLocation, MapCodec<? extends LootItemCondition>> TYPES = Map.of(
            ResourceLocation.withDefaultNamespace("random_chance"), RandomChance.CODEC,
            ResourceLocation.withDefaultNamespace("block_state_property"), BlockStateProperty.CODEC,
            ResourceLocation.withDefaultNamespace("any_of"), AnyOf.CODEC,
            ResourceLocation.fromNamespaceAndPath("neoforge", "loot_table_id"), LootTableId.CODEC);

    private LootConditions() {
    }

    /**
     * Only the four types in TYPES decode in this stub. Any other id gives the fallback codec,
     * whose decode and encode always fail. The game also knows many more condition types, such as
     * survives_explosion and match_tool, and decodes those.
     */
    static MapCodec<? extends LootItemCondition> codec(ResourceLocation type) {
        MapCodec<? extends LootItemCondition> codec = TYPES.get(type);
        return codec != null ? codec : new MapCodec<LootItemCondition>() {
            @Override
            public <T> DataResult<LootItemCondition> decode(DynamicOps<T> ops, MapLike<T> input) {
                return DataResult.error(() -> "Unknown loot condition type " + type);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(LootItemCondition input, DynamicOps<T> ops, Map<String, T> out) {
                return DataResult.error(() -> "Unknown loot condition type " + type);
            }
        };
    }

    record RandomChance(float chance) implements LootItemCondition {
        static final MapCodec<RandomChance> CODEC = Codec.FLOAT.fieldOf("chance").xmap(RandomChance::new, RandomChance::chance);

        @Override
        public boolean test(LootContext context) {
            return context.getRandom().nextFloat() < chance;
        }

        @Override
        public ResourceLocation conditionType() {
            return ResourceLocation.withDefaultNamespace("random_chance");
        }
    }

    /** The broken block is {@code block} and has each listed property value. */
    record BlockStateProperty(Block block, Map<String, String> properties) implements LootItemCondition {
        /**
         * In this stub, each property value must be a plain string that equals the property's
         * value name. The game also accepts a min and max range for a value, which this codec
         * fails to decode.
         */
        static final MapCodec<BlockStateProperty> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                BuiltInRegistries.BLOCK.byNameCodec().fieldOf("block").forGetter(BlockStateProperty::block),
                Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("properties", Map.of())
                        .forGetter(BlockStateProperty::properties)
        ).apply(instance, BlockStateProperty::new));

        @Override
        public boolean test(LootContext context) {
            BlockState state = context.getParamOrNull(LootContextParams.BLOCK_STATE);
            return state != null && state.is(block) && properties.entrySet().stream().allMatch(e ->
                    state.getProperties().stream().anyMatch(p -> p.getName().equals(e.getKey())
                            && nameOf(state, p).equals(e.getValue())));
        }

        private static <V extends Comparable<V>> String nameOf(BlockState state,
                net.minecraft.world.level.block.state.properties.Property<V> property) {
            return property.getName(state.getValue(property));
        }

        @Override
        public ResourceLocation conditionType() {
            return ResourceLocation.withDefaultNamespace("block_state_property");
        }
    }

    record AnyOf(List<LootItemCondition> terms) implements LootItemCondition {
        static final MapCodec<AnyOf> CODEC = LootItemCondition.DIRECT_CODEC.listOf().fieldOf("terms")
                .xmap(AnyOf::new, AnyOf::terms);

        @Override
        public boolean test(LootContext context) {
            return terms.stream().anyMatch(term -> term.test(context));
        }

        @Override
        public ResourceLocation conditionType() {
            return ResourceLocation.withDefaultNamespace("any_of");
        }
    }

    /** NeoForge's condition on the id of the table being rolled. */
    record LootTableId(ResourceLocation id) implements LootItemCondition {
        static final MapCodec<LootTableId> CODEC = ResourceLocation.CODEC.fieldOf("loot_table_id")
                .xmap(LootTableId::new, LootTableId::id);

        @Override
        public boolean test(LootContext context) {
            return context.getQueriedLootTableId().equals(id);
        }

        @Override
        public ResourceLocation conditionType() {
            return ResourceLocation.fromNamespaceAndPath("neoforge", "loot_table_id");
        }
    }
}
