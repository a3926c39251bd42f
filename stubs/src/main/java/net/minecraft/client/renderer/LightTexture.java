// Stand-in for Minecraft's LightTexture (the game's renderer can't be had here): packed light values.
package net.minecraft.client.renderer;

public final class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;

    LightTexture() {
    }

    /** Binds the light map for the next draws; the stand-in draws nothing. */
    public void turnOnLightLayer() {
    }

    public void turnOffLightLayer() {
    }
}
