// Stand-in for Minecraft's LevelRenderer (the game can't be had here): the packed light of a position.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public class LevelRenderer {
    /** Full sky and block light: the stand-in level has no light engine. */
    private static final int FULL_BRIGHT = 0xF000F0;

    public static int getLightColor(BlockGetter level, BlockPos pos) {
        return FULL_BRIGHT;
    }
}
