// Stand-in for Minecraft's Criterion (the game can't be had here): the trigger id a criterion listens to.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record Criterion<T>(ResourceLocation trigger) {
}
