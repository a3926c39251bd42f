// Stand-in for Minecraft's FillBiomeCommand (the game can't be had here): the fill the /fillbiome command runs.
package net.minecraft.server.commands;

import com.mojang.datafixers.util.Either;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;

public final class FillBiomeCommand {
    private FillBiomeCommand() {
    }

    /** Sets the biome of every 4x4x4 biome cell touching the box from..to; returns the number of cells. */
    public static Either<Integer, Exception> fill(ServerLevel level, BlockPos from, BlockPos to, Holder<Biome> biome) {
        int count = 0;
        for (int x = Math.min(from.getX(), to.getX()) >> 2; x <= Math.max(from.getX(), to.getX()) >> 2; x++) {
            for (int y = Math.min(from.getY(), to.getY()) >> 2; y <= Math.max(from.getY(), to.getY()) >> 2; y++) {
                for (int z = Math.min(from.getZ(), to.getZ()) >> 2; z <= Math.max(from.getZ(), to.getZ()) >> 2; z++) {
                    level.setBiomeCell(new BlockPos(x, y, z), biome);
                    count++;
                }
            }
        }
        return Either.left(count);
    }
}
