// Stand-in for Minecraft's ConfiguredFeature (the game can't be had here): a registered feature with its
// configuration, as a data pack's worldgen/configured_feature file gives it.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    /** {@code {"type": <feature id>, "config": {...}}}, the config read by the feature's own codec. */
    public static final Codec<ConfiguredFeature<?, ?>> DIRECT_CODEC = BuiltInRegistries.FEATURE.byNameCodec()
            .dispatch("type", ConfiguredFeature::feature, ConfiguredFeature::codecOf);
    /** A configured feature by its id, or written out in place. */
    public static final Codec<Holder<ConfiguredFeature<?, ?>>> CODEC =
            RegistryFileCodec.create(Registries.CONFIGURED_FEATURE, DIRECT_CODEC);

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static MapCodec<ConfiguredFeature<?, ?>> codecOf(Feature<?> feature) {
        return ((Codec) feature.configuredCodec()).fieldOf("config")
                .xmap(config -> new ConfiguredFeature(feature, (FeatureConfiguration) config), c -> ((ConfiguredFeature) c).config());
    }

    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
        return feature.place(config, level, chunkGenerator, random, origin);
    }
}
