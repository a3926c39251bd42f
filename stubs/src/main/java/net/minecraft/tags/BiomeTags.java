// Stand-in for Minecraft's BiomeTags (the game can't be had here): the vanilla biome tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    /** Filled from data/minecraft/tags/worldgen/biome/is_ocean.json. */
    public static final TagKey<Biome> IS_OCEAN = TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_ocean"));

    private BiomeTags() {
    }
}
