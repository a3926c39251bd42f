// Stand-in for Minecraft's ChunkGenerator (the game can't be had here): features are handed one; the
// stand-in has no terrain generation behind it.
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
