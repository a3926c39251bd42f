// Stand-in for Minecraft's Biome (the game can't be had here): biomes are only told apart by their key.
package net.minecraft.world.level.biome;

public class Biome {
}
