// Stand-in for Minecraft's Biome (the game can't be had here): only its temperature.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public final class Biome {
    private final float baseTemperature;

    public Biome(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    /** Snow falls, and water freezes, where the temperature is below 0.15. */
    public boolean coldEnoughToSnow(BlockPos pos) {
        return baseTemperature < 0.15F;
    }
}
