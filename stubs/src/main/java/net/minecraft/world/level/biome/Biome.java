// Stand-in for Minecraft's Biome (the game can't be had here): biomes are told apart by their key and
// carry only their base temperature.
package net.minecraft.world.level.biome;

public class Biome {
    private final float baseTemperature;

    public Biome(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    /** Snow falls, and water freezes, where the temperature is below 0.15. */
    public boolean coldEnoughToSnow(net.minecraft.core.BlockPos pos) {
        return baseTemperature < 0.15F;
    }

    /** Snow where it is cold enough, else rain (the stand-in's biomes all have precipitation). */
    public Precipitation getPrecipitationAt(net.minecraft.core.BlockPos pos) {
        return coldEnoughToSnow(pos) ? Precipitation.SNOW : Precipitation.RAIN;
    }

    public enum Precipitation {
        NONE, RAIN, SNOW
    }
}
