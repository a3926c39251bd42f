/*
 * Renders the vat's contents in one pass: scaled items on a grid, then a tinted liquid surface,
 * then flat cover and press slabs when present. An item uses a baked model named by the current
 * VatBrewing recipe when one loads, and otherwise a box silhouette from VatItemShapes. The liquid
 * height follows the tank's fill level. Its colour starts from the biome water colour or the fluid
 * tint and is pulled toward each item's liquid tint. The public fluidSprite, fluidTint and quad
 * helpers read no vat state.
 */
package com.renlanor.northeast_china_delight.client;

import com.renlanor.northeast_china_delight.block.VatBlockEntity;
import com.renlanor.northeast_china_delight.crafting.VatBrewing;
import com.renlanor.northeast_china_delight.crafting.VatRecipe;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/**
 * Draws the vat's contents. Its fluid helpers (sprite, tint and one textured quad) are shared by
 * the other renderers that show a liquid surface.
 */
public class VatRenderer implements BlockEntityRenderer<VatBlockEntity> {
    /** Inside of the vat, in blocks: the floor's top, the walls' inner faces and the rim. */
    private static final float FLOOR = 2.0F / 16.0F;
    /**
     * Wall thickness on each side; both the item grid and the liquid surface span from WALL to 1 -
     * WALL.
     */
    private static final float WALL = 2.0F / 16.0F;
    /**
     * Items and liquid are both capped here so nothing rises above the rim.
     */
    private static final float RIM = 15.0F / 16.0F;
    /** Items lie in a 3 by 3 grid, a new layer above each full one. */
    private static final int GRID = 3;

    public VatRenderer(BlockEntityRendererProvider.Context context) {
    }

    /** Items first, then the liquid over them, then the cover or the press on top. */
    @Override
    public void render(VatBlockEntity vat, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {
        Level level = vat.getLevel();
        if (level == null) return;
        List<ItemStack> contents = vat.contents();
        VatRecipe recipe = VatBrewing.current(vat);
        // With 2/16 walls the cell is (1 - 0.25) / 3 = 0.25 blocks, so each item is drawn a
        // quarter block wide.
        float cell = (1.0F - 2 * WALL) / GRID;
        for (int i = 0; i < contents.size(); i++) {
            // Item index 10 gives layer 1 (10 / 9), column 1 (10 % 3) and row 0 (10 / 3 % 3).
            int layer = i / (GRID * GRID);
            float x = WALL + (i % GRID) * cell;
            float z = WALL + (i / GRID % GRID) * cell;
            // From layer 3 on, 0.125 + 3 * 0.25 = 0.875 exceeds the cap of 0.9375 - 0.25 = 0.6875,
            // so those items all share the clamped top height.
            float y = Math.min(RIM - cell, FLOOR + layer * cell);
            poseStack.pushPose();
            poseStack.translate(x, y, z);
            // Scaling by the cell lets the model or the shape be drawn in unit coordinates.
            poseStack.scale(cell, cell, cell);
            ItemStack stack = contents.get(i);
            // Without a recipe, or when the recipe names no model or one that fails to load, the
            // item falls back to its box silhouette.
            BakedModel model = recipe == null ? null : displayModel(recipe.displayModelFor(stack));
            if (model != null) {
                WoodenMortarRenderer.renderBakedModel(poseStack, buffer, vat.getBlockState(), model, packedLight,
                        packedOverlay);
            } else {
                renderShape(poseStack, buffer, stack, packedLight, packedOverlay);
            }
            poseStack.popPose();
        }
        FluidStack liquid = vat.getFluidInTank(0);
        if (!liquid.isEmpty()) {
            // The fill fraction maps linearly from the floor to the rim and is capped at 1; a
            // half-full tank puts the surface at 0.125 + 0.8125 * 0.5 = 0.53125 blocks.
            float surface = FLOOR + (RIM - FLOOR) * Math.min(1.0F, liquid.getAmount() / (float) vat.getTankCapacity(0));
            renderLiquid(poseStack, buffer, level, vat, liquid.getFluid(), surface, packedLight);
        }
        if (vat.isCovered()) {
            // The cover spans the full block width, and its top sits half a pixel above the rim.
            renderFlat(poseStack, buffer, vat.cover(), RIM + 0.5F / 16.0F, 0.0F, 1.0F, packedLight);
        }
        if (vat.isPressed()) {
            // The press is narrower, spanning 0.25 to 0.75, and its top is level with the rim.
            renderFlat(poseStack, buffer, vat.press(), RIM, 0.25F, 0.75F, packedLight);
        }
    }

    @Nullable
    private static BakedModel displayModel(@Nullable ResourceLocation id) {
        if (id == null) return null;
        BakedModel model = WoodenMortarRenderer.bakedModel(id);
        // The missing model counts as absent, so a bad id falls back to the silhouette instead of
        // drawing the missing-model cube.
        return model == Minecraft.getInstance().getModelManager().getMissingModel() ? null : model;
    }

    /** The item's own texture on the block atlas, which holds the item textures too. */
    private static TextureAtlasSprite itemSprite(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Looks up item/<path> in the item's own namespace.
        return Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
                .apply(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath()));
    }

    /** Draws an item as its tinted voxel silhouette within the unit cell. */
    private static void renderShape(PoseStack poseStack, MultiBufferSource buffer, ItemStack stack, int light,
                                    int overlay) {
        TextureAtlasSprite sprite = itemSprite(stack);
        VertexConsumer consumer = buffer.getBuffer(RenderType.cutout());
        // Box y coordinates are scaled by the item's height factor, while x and z are used
        // unchanged.
        float height = VatItemShapes.heightScale(stack);
        for (VatItemShapes.Box box : VatItemShapes.of(stack)) {
            cuboid(consumer, poseStack.last(), sprite, box.tint(), light, overlay,
                    box.x0(), box.y0() * height, box.z0(), box.x1(), box.y1() * height, box.z1());
        }
    }

    /**
     * Draws the liquid's surface. Water takes the biome's colour; the items soaking in it tint
     * it, each as strongly as its own liquid strength.
     */
    private static void renderLiquid(PoseStack poseStack, MultiBufferSource buffer, Level level, VatBlockEntity vat,
                                     Fluid fluid, float y, int light) {
        TextureAtlasSprite sprite = fluidSprite(fluid);
        if (sprite == null) return;
        // The biome water colour is ORed with 0xFF000000 to make it fully opaque; only its RGB
        // bytes are read below.
        int tint = fluid.isSame(Fluids.WATER) ? 0xFF000000 | BiomeColors.getAverageWaterColor(level, vat.getBlockPos())
                : fluidTint(fluid);
        float r = (tint >> 16 & 255) / 255.0F;
        float g = (tint >> 8 & 255) / 255.0F;
        float b = (tint & 255) / 255.0F;
        for (ItemStack stack : vat.contents()) {
            int itemTint = VatItemShapes.liquidTint(stack);
            // Each item pulls the colour by its strength divided by the item count (at least 1),
            // one item after another; two items of strength 1 each move the colour halfway toward
            // each item's tint in turn.
            float weight = VatItemShapes.liquidStrength(stack) / Math.max(1, vat.contents().size());
            r += ((itemTint >> 16 & 255) / 255.0F - r) * weight;
            g += ((itemTint >> 8 & 255) / 255.0F - g) * weight;
            b += ((itemTint & 255) / 255.0F - b) * weight;
        }
        // A translucent sheet, so the 0.85 alpha lets the items below the surface show through.
        VertexConsumer consumer = buffer.getBuffer(Sheets.translucentCullBlockSheet());
        float lo = WALL;
        float hi = 1.0F - WALL;
        // The uv comes from the same block-space coordinates as the corners, so the texture is
        // cropped to its inner 2/16 to 14/16 region rather than stretched; the normal points up.
        quad(consumer, poseStack.last(), light, OverlayTexture.NO_OVERLAY, r, g, b, 0.85F,
                lo, y, lo, u(sprite, lo), v(sprite, lo),
                lo, y, hi, u(sprite, lo), v(sprite, hi),
                hi, y, hi, u(sprite, hi), v(sprite, hi),
                hi, y, lo, u(sprite, hi), v(sprite, lo),
                0.0F, 1.0F, 0.0F);
    }

    /** A thin slab of the item's texture laid across the mouth: the cloth cover, or the press stone. */
    private static void renderFlat(PoseStack poseStack, MultiBufferSource buffer, ItemStack stack, float y, float lo,
                                   float hi, int light) {
        VertexConsumer consumer = buffer.getBuffer(RenderType.cutout());
        // The slab is one pixel thick, from y - 1/16 up to y, and is drawn untinted.
        cuboid(consumer, poseStack.last(), itemSprite(stack), 0xFFFFFF, light, OverlayTexture.NO_OVERLAY,
                lo, y - 1.0F / 16.0F, lo, hi, y, hi);
    }

    /** The six faces of a box, textured by the sprite across each face and tinted. */
    private static void cuboid(VertexConsumer consumer, PoseStack.Pose pose, TextureAtlasSprite sprite, int tint, int light,
                               int overlay, float x0, float y0, float z0, float x1, float y1, float z1) {
        // The tint is read as 0xRRGGBB; every face gets alpha 1.
        float r = (tint >> 16 & 255) / 255.0F;
        float g = (tint >> 8 & 255) / 255.0F;
        float b = (tint & 255) / 255.0F;
        float u0 = sprite.getU0();
        float u1 = sprite.getU1();
        float v0 = sprite.getV0();
        float v1 = sprite.getV1();
        // Faces are drawn in the order top, bottom, north (-z), south (+z), west (-x), east (+x),
        // and each shows the whole sprite whatever the box size.
        quad(consumer, pose, light, overlay, r, g, b, 1, x0, y1, z0, u0, v0, x0, y1, z1, u0, v1, x1, y1, z1, u1, v1,
                x1, y1, z0, u1, v0, 0, 1, 0);
        quad(consumer, pose, light, overlay, r, g, b, 1, x0, y0, z0, u0, v0, x1, y0, z0, u1, v0, x1, y0, z1, u1, v1,
                x0, y0, z1, u0, v1, 0, -1, 0);
        quad(consumer, pose, light, overlay, r, g, b, 1, x0, y0, z0, u0, v1, x0, y1, z0, u0, v0, x1, y1, z0, u1, v0,
                x1, y0, z0, u1, v1, 0, 0, -1);
        quad(consumer, pose, light, overlay, r, g, b, 1, x1, y0, z1, u0, v1, x1, y1, z1, u0, v0, x0, y1, z1, u1, v0,
                x0, y0, z1, u1, v1, 0, 0, 1);
        quad(consumer, pose, light, overlay, r, g, b, 1, x0, y0, z1, u0, v1, x0, y1, z1, u0, v0, x0, y1, z0, u1, v0,
                x0, y0, z0, u1, v1, -1, 0, 0);
        quad(consumer, pose, light, overlay, r, g, b, 1, x1, y0, z0, u0, v1, x1, y1, z0, u0, v0, x1, y1, z1, u1, v0,
                x1, y0, z1, u1, v1, 1, 0, 0);
    }

    private static float u(TextureAtlasSprite sprite, float blocks) {
        // Maps a 0 to 1 block coordinate into the sprite's u range, so 0.5 lands at the sprite's
        // horizontal middle.
        return sprite.getU0() + (sprite.getU1() - sprite.getU0()) * blocks;
    }

    private static float v(TextureAtlasSprite sprite, float blocks) {
        return sprite.getV0() + (sprite.getV1() - sprite.getV0()) * blocks;
    }

    /** The still texture of a fluid on the block atlas, or null for a fluid that has none. */
    @Nullable
    public static TextureAtlasSprite fluidSprite(Fluid fluid) {
        ResourceLocation still = IClientFluidTypeExtensions.of(fluid).getStillTexture();
        // A null result makes renderLiquid draw nothing.
        return still == null ? null : Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(still);
    }

    /** The fluid's ARGB tint. */
    public static int fluidTint(Fluid fluid) {
        // In renderLiquid this is used for every fluid except water.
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
        // The four vertices form one quad in the given order, and that order decides which side
        // faces out where the render type culls.
        vertex(consumer, pose, light, overlay, r, g, b, a, x1, y1, z1, u1, v1, nx, ny, nz);
        vertex(consumer, pose, light, overlay, r, g, b, a, x2, y2, z2, u2, v2, nx, ny, nz);
        vertex(consumer, pose, light, overlay, r, g, b, a, x3, y3, z3, u3, v3, nx, ny, nz);
        vertex(consumer, pose, light, overlay, r, g, b, a, x4, y4, z4, u4, v4, nx, ny, nz);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, int light, int overlay,
                               float r, float g, float b, float a, float x, float y, float z, float u, float v,
                               float nx, float ny, float nz) {
        // The position and the normal both go through the pose, so the current translation,
        // rotation and scale apply to them.
        consumer.addVertex(pose, x, y, z).setColor(r, g, b, a).setUv(u, v).setOverlay(overlay).setLight(light)
                .setNormal(pose, nx, ny, nz);
    }
}
