// Stand-in for Minecraft's Biomes (the game can't be had here): the keys of the vanilla biomes the mod names.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Biomes {
    /** Every key below, in order; the stand-in's biome registry holds one biome for each. */
    public static final List<ResourceKey<Biome>> ALL = new ArrayList<>();
    /** Each key's vanilla base temperature (the game reads it from the biome's data file). */
    public static final Map<ResourceKey<Biome>, Float> BASE_TEMPERATURES = new HashMap<>();
    public static final ResourceKey<Biome> PLAINS = register("plains", 0.8F);
    public static final ResourceKey<Biome> FOREST = register("forest", 0.7F);
    public static final ResourceKey<Biome> FLOWER_FOREST = register("flower_forest", 0.7F);
    public static final ResourceKey<Biome> BIRCH_FOREST = register("birch_forest", 0.6F);
    public static final ResourceKey<Biome> OLD_GROWTH_BIRCH_FOREST = register("old_growth_birch_forest", 0.6F);
    public static final ResourceKey<Biome> DARK_FOREST = register("dark_forest", 0.7F);
    public static final ResourceKey<Biome> TAIGA = register("taiga", 0.25F);
    public static final ResourceKey<Biome> OLD_GROWTH_PINE_TAIGA = register("old_growth_pine_taiga", 0.3F);
    public static final ResourceKey<Biome> OLD_GROWTH_SPRUCE_TAIGA = register("old_growth_spruce_taiga", 0.25F);
    public static final ResourceKey<Biome> MEADOW = register("meadow", 0.5F);
    public static final ResourceKey<Biome> SNOWY_PLAINS = register("snowy_plains", 0.0F);
    public static final ResourceKey<Biome> OCEAN = register("ocean", 0.5F);

    private Biomes() {
    }

    private static ResourceKey<Biome> register(String name, float baseTemperature) {
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
        ALL.add(key);
        BASE_TEMPERATURES.put(key, baseTemperature);
        return key;
    }
}
