// Stand-in for Minecraft's OverlayTexture (the game's renderer can't be had here).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
