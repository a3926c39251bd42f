// Stand-in for Minecraft's BakedQuad (the game's renderer can't be had here).
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public record BakedQuad(int[] vertices, int tintIndex, Direction direction, boolean shade) {
    public Direction getDirection() {
        return direction;
    }

    public boolean isShade() {
        return shade;
    }

    /** No textures are loaded: every quad shows the blank whole-atlas sprite. */
    public net.minecraft.client.renderer.texture.TextureAtlasSprite getSprite() {
        return new net.minecraft.client.renderer.texture.TextureAtlasSprite(
                net.minecraft.resources.ResourceLocation.withDefaultNamespace("missingno"), 0.0F, 1.0F, 0.0F, 1.0F);
    }
}
