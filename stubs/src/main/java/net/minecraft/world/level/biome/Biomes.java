// Stand-in for Minecraft's Biomes (the game can't be had here): the keys of the vanilla biomes used, each
// registered here with its vanilla base temperature (the game reads them from its data pack).
package net.minecraft.world.level.biome;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = register("plains", 0.8F);
    public static final ResourceKey<Biome> SNOWY_PLAINS = register("snowy_plains", 0.0F);

    private Biomes() {
    }

    private static ResourceKey<Biome> register(String name, float temperature) {
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
        Registry.register(BuiltInRegistries.BIOME, key, new Biome(temperature));
        return key;
    }
}
