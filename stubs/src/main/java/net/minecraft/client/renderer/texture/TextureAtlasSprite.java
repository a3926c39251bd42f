// Stand-in for Minecraft's TextureAtlasSprite (the game's renderer can't be had here).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name, float u0, float u1, float v0, float v1) {
    public float getU0() {
        return u0;
    }

    public float getU1() {
        return u1;
    }

    public float getV0() {
        return v0;
    }

    public float getV1() {
        return v1;
    }

    /** Every sprite is 16x16. */
    public SpriteContents contents() {
        return new SpriteContents(name, 16, 16);
    }

    /** No image is loaded, so every texel reads as transparent. */
    public int getPixelRGBA(int frame, int x, int y) {
        return 0;
    }
}
