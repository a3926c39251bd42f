// Stand-in for Minecraft's BannerPattern (the game can't be had here): a pattern a banner pattern item gives.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.ResourceLocation;

public record BannerPattern(ResourceLocation assetId, String translationKey) {
}
