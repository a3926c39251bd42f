// Stand-in for Minecraft's GameRenderer (the game's renderer can't be had here): the core shaders and the light
// texture the mod uses.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_SHADER = new ShaderInstance("position");
    private static final ShaderInstance POSITION_COLOR_TEX_LIGHTMAP_SHADER =
            new ShaderInstance("position_color_tex_lightmap");

    private final LightTexture lightTexture = new LightTexture();

    public static ShaderInstance getPositionShader() {
        return POSITION_SHADER;
    }

    public static ShaderInstance getPositionColorTexLightmapShader() {
        return POSITION_COLOR_TEX_LIGHTMAP_SHADER;
    }

    public LightTexture lightTexture() {
        return lightTexture;
    }
}
