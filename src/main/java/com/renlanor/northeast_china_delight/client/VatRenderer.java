package com.renlanor.northeast_china_delight.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

import org.jetbrains.annotations.Nullable;

/**
 * Draws the vat's contents. Its fluid helpers (sprite, tint and one textured quad) are shared by
 * the other renderers that show a liquid surface.
 */
public class VatRenderer {
    /** The still texture of a fluid on the block atlas, or null for a fluid that has none. */
    @Nullable
    public static TextureAtlasSprite fluidSprite(Fluid fluid) {
        ResourceLocation still = IClientFluidTypeExtensions.of(fluid).getStillTexture();
        return still == null ? null : Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(still);
    }

    /** The fluid's ARGB tint. */
    public static int fluidTint(Fluid fluid) {
        return IClientFluidTypeExtensions.of(fluid).getTintColor();
    }

    /** One quad: four corners (position and uv) in drawing order, one colour and one normal. */
    public static void quad(VertexConsumer consumer, PoseStack.Pose pose, int light, int overlay,
                            float r, float g, float b, float a,
                            float x1, float y1, float z1, float u1, float v1,
                            float x2, float y2, float z2, float u2, float v2,
                            float x3, float y3, float z3, float u3, float v3,
                            float x4, float y4, float z4, float u4, float v4,
                            float nx, float ny, float nz) {
        vertex(consumer, pose, light, overlay, r, g, b, a, x1, y1, z1, u1, v1, nx, ny, nz);
        vertex(consumer, pose, light, overlay, r, g, b, a, x2, y2, z2, u2, v2, nx, ny, nz);
        vertex(consumer, pose, light, overlay, r, g, b, a, x3, y3, z3, u3, v3, nx, ny, nz);
        vertex(consumer, pose, light, overlay, r, g, b, a, x4, y4, z4, u4, v4, nx, ny, nz);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, int light, int overlay,
                               float r, float g, float b, float a, float x, float y, float z, float u, float v,
                               float nx, float ny, float nz) {
        consumer.addVertex(pose, x, y, z).setColor(r, g, b, a).setUv(u, v).setOverlay(overlay).setLight(light)
                .setNormal(pose, nx, ny, nz);
    }
}
