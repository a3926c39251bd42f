// Stand-in for Mojang's DefaultVertexFormat (the game's renderer can't be had here): the vertex layouts the mod
// draws with.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat("position");
    public static final VertexFormat POSITION_COLOR_TEX_LIGHTMAP = new VertexFormat("position_color_tex_lightmap");

    private DefaultVertexFormat() {
    }
}
