// Stand-in for Minecraft's BiomeColors (the game's renderer can't be had here): plains water colour.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class BiomeColors {
    private static final int DEFAULT_WATER = 0x3F76E4;

    private BiomeColors() {
    }

    public static int getAverageWaterColor(Level level, BlockPos pos) {
        return DEFAULT_WATER;
    }
}
