// Stand-in for Minecraft's ItemRenderer (the game's renderer can't be had here).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public class ItemRenderer {
    /** The buffer for the render type; the glint layer is the renderer's, which is not rebuilt. */
    public static VertexConsumer getFoilBufferDirect(MultiBufferSource buffer, RenderType type, boolean noEntity,
            boolean withGlint) {
        return buffer.getBuffer(type);
    }
}
