// Stand-in for Minecraft's SpriteContents (the game's renderer can't be had here): a sprite's name and size.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record SpriteContents(ResourceLocation name, int width, int height) {
}
