// Stand-in for Minecraft's LevelReader (the game can't be had here).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

/** A readable world: blocks, biomes and height limits. */
public interface LevelReader extends CollisionGetter {
    Holder<Biome> getBiome(BlockPos pos);

    int getMaxBuildHeight();

    default int getMinBuildHeight() {
        return -64;
    }
}
