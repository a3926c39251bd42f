// Stand-in for Minecraft's LootContextParamSet (the game can't be had here): the kind of roll a table is
// for, named by the table's {@code type}.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public record LootContextParamSet(ResourceLocation name) {
}
