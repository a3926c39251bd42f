// Stand-in for Minecraft's LootContextParam (the game can't be had here).
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

/** A named value a loot roll may be given, such as the origin or the entity killed. */
public record LootContextParam<T>(ResourceLocation name) {
}
