// Stand-in for Minecraft's ItemCooldowns (the game can't be had here).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** The items a player cannot use for a while, ticked with the player. */
public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(Item item) {
        return endTicks.getOrDefault(item, 0) > tickCount;
    }

    public void addCooldown(Item item, int ticks) {
        endTicks.put(item, tickCount + ticks);
    }

    public void tick() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }
}
