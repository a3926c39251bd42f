// Stand-in for Minecraft's StatType (the game can't be had here): a statistic kept per item, block or entity.
package net.minecraft.stats;

public class StatType<T> {
    public Stat<T> get(T value) {
        return new Stat<>(this, value);
    }
}
