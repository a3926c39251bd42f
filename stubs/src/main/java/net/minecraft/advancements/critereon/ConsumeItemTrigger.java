// Stand-in for Minecraft's ConsumeItemTrigger (the game can't be had here).
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Fired when a player finishes eating or drinking. The stand-in's advancements keep no trigger
 * conditions and no loaded advancement listens for minecraft:consume_item, so there is nothing to award.
 */
public class ConsumeItemTrigger {
    public void trigger(ServerPlayer player, ItemStack item) {
    }
}
