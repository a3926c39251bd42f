// Stand-in for Minecraft's Stat (the game can't be had here): one statistic, such as uses of one item.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
}
