// Stand-in for Minecraft's PlaceCommand (the game can't be had here): what /place feature runs.
package net.minecraft.server.commands;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public final class PlaceCommand {
    private PlaceCommand() {
    }

    /**
     * Places the configured feature at {@code pos} with the level's random source: 1 when it placed, 0 when it
     * did not (the game tells the source "Failed to place feature").
     */
    public static int placeFeature(CommandSourceStack source, Holder.Reference<ConfiguredFeature<?, ?>> feature,
            BlockPos pos) {
        ServerLevel level = source.getLevel();
        // The stand-in generates no terrain, so it has no chunk generator to hand over.
        return feature.value().place(level, null, level.getRandom(), pos) ? 1 : 0;
    }
}
