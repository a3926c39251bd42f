/*
 * Draws a red quilt over a sleeping player as an open box of textured quads, shown only when the
 * pillow they sleep on has a quilt. render first checks hasVisibleQuilt, then scales the pose to
 * model pixels and emits the top grid with one texture and the long sides and ends with another,
 * all built from the shared bound constants. hasVisibleQuilt prefers the quilt position stored on
 * the player and falls back to a search around the pillow. No face is drawn at DRAPE_BOTTOM_Z, so
 * the box is open on that side.
 */
package com.renlanor.northeast_china_delight.client;

import com.renlanor.northeast_china_delight.block.ModBlockTags;
import com.renlanor.northeast_china_delight.block.SleepingPillowBlock;
import com.renlanor.northeast_china_delight.entity.QuiltSleepData;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class QuiltSleepLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation TOP_TEXTURE = DdIds.of("northeast_china_delight", "textures/block/quilt_red.png");
    private static final ResourceLocation SIDE_TEXTURE = DdIds.of("northeast_china_delight", "textures/block/quilt_red_side.png");
    /**
     * Box bounds in model pixels: 18 wide in x and 26 long in y, with the top plane at TOP_Z and
     * the draped sides running 9.75 pixels deeper, to DRAPE_BOTTOM_Z.
     */
    private static final float MIN_X = -9.0F;
    private static final float MAX_X = 9.0F;
    private static final float MIN_Y = 0.0F;
    private static final float MAX_Y = 26.0F;
    private static final float TOP_Z = -3.0F;
    private static final float DRAPE_BOTTOM_Z = 6.75F;
    /**
     * The top splits into 2×4 cells of 9×6.5 pixels, and the sides into ROWS or COLUMNS segments
     * with SIDE_BANDS depth bands; every cell maps the whole texture, so the texture repeats per
     * cell.
     */
    private static final int COLUMNS = 2;
    private static final int ROWS = 4;
    private static final int SIDE_BANDS = 1;
    private static final float MODEL_PIXEL = 1.0F / 16.0F;

    public QuiltSleepLayer(PlayerRenderer renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!hasVisibleQuilt(player)) return;
        // The scale is pushed and popped so it cannot leak into later layers that draw with the
        // same pose stack.
        pose.pushPose();
        pose.scale(MODEL_PIXEL, MODEL_PIXEL, MODEL_PIXEL);
        PoseStack.Pose last = pose.last();
        // Both render types skip backface culling, so each face shows from inside and outside
        // whatever the sign of its normal.
        VertexConsumer top = buffer.getBuffer(RenderType.entityCutoutNoCull(TOP_TEXTURE));
        drawTop(last, top, packedLight);
        // One side buffer is fetched and shared by the long sides and the ends.
        VertexConsumer side = buffer.getBuffer(RenderType.entityCutoutNoCull(SIDE_TEXTURE));
        drawLongSides(last, side, packedLight);
        drawEnds(last, side, packedLight);
        pose.popPose();
    }

    public static boolean hasVisibleQuilt(AbstractClientPlayer player) {
        if (!player.isSleeping() || player.isInvisible()) return false;
        BlockPos pillowPos = player.getSleepingPos().orElse(null);
        // The sleeping position must hold a SleepingPillowBlock, since it anchors the range check
        // for the quilt.
        if (pillowPos == null || !(player.level().getBlockState(pillowPos).getBlock() instanceof SleepingPillowBlock)) {
            return false;
        }
        // A stored quilt position counts only if it lies within range of the pillow and still
        // holds a block tagged as a quilt; if none is stored or either filter fails,
        // findNearbyQuilt searches around the pillow instead.
        return ((QuiltSleepData) player).ncd$getQuiltPos()
                .filter(pos -> SleepingPillowBlock.isQuiltInRange(pillowPos, pos))
                .filter(pos -> player.level().getBlockState(pos).is(ModBlockTags.QUILTS))
                .or(() -> SleepingPillowBlock.findNearbyQuilt(player.level(), pillowPos))
                .isPresent();
    }

    private static void drawTop(PoseStack.Pose pose, VertexConsumer consumer, int light) {
        float widthX = (MAX_X - MIN_X) / COLUMNS;
        float heightY = (MAX_Y - MIN_Y) / ROWS;
        for (int column = 0; column < COLUMNS; column++) {
            float x0 = MIN_X + column * widthX;
            float x1 = x0 + widthX;
            for (int row = 0; row < ROWS; row++) {
                float y0 = MIN_Y + row * heightY;
                float y1 = y0 + heightY;
                // Each cell's UVs run 0–1, with v flipped so that higher y samples the top of the
                // texture; the normal points to -z, away from the draped sides.
                VatRenderer.quad(consumer, pose, light, OverlayTexture.NO_OVERLAY,
                        1.0F, 1.0F, 1.0F, 1.0F,
                        x0, y0, TOP_Z, 0.0F, 1.0F,
                        x1, y0, TOP_Z, 1.0F, 1.0F,
                        x1, y1, TOP_Z, 1.0F, 0.0F,
                        x0, y1, TOP_Z, 0.0F, 0.0F,
                        0.0F, 0.0F, -1.0F);
            }
        }
    }

    private static void drawLongSides(PoseStack.Pose pose, VertexConsumer consumer, int light) {
        float heightY = (MAX_Y - MIN_Y) / ROWS;
        for (int row = 0; row < ROWS; row++) {
            float y0 = MIN_Y + row * heightY;
            float y1 = y0 + heightY;
            // The MIN_X face gets normal -x and the MAX_X face +x, so each long side faces away
            // from the box centre.
            quad(consumer, pose, light, MIN_X, y0, y1, -1.0F, 0.0F, 0.0F);
            quad(consumer, pose, light, MAX_X, y0, y1, 1.0F, 0.0F, 0.0F);
        }
    }

    private static void quad(VertexConsumer consumer, PoseStack.Pose pose, int light,
                             float x, float y0, float y1, float normalX, float normalY, float normalZ) {
        // With SIDE_BANDS 1 the depth is 9.75 pixels and the loop emits one quad from TOP_Z to
        // DRAPE_BOTTOM_Z; a larger SIDE_BANDS splits that depth evenly.
        float depth = (DRAPE_BOTTOM_Z - TOP_Z) / SIDE_BANDS;
        for (int band = 0; band < SIDE_BANDS; band++) {
            float z0 = TOP_Z + band * depth;
            float z1 = z0 + depth;
            VatRenderer.quad(consumer, pose, light, OverlayTexture.NO_OVERLAY,
                    1.0F, 1.0F, 1.0F, 1.0F,
                    x, y0, z0, 0.0F, 1.0F,
                    x, y1, z0, 1.0F, 1.0F,
                    x, y1, z1, 1.0F, 0.0F,
                    x, y0, z1, 0.0F, 0.0F,
                    normalX, normalY, normalZ);
        }
    }

    private static void drawEnds(PoseStack.Pose pose, VertexConsumer consumer, int light) {
        float widthX = (MAX_X - MIN_X) / COLUMNS;
        for (int column = 0; column < COLUMNS; column++) {
            float x0 = MIN_X + column * widthX;
            float x1 = x0 + widthX;
            // The ends sit at y=0 with normal -y and at y=26 with normal +y, each split into two
            // 9-pixel columns.
            endQuad(consumer, pose, light, MIN_Y, x0, x1, -1.0F);
            endQuad(consumer, pose, light, MAX_Y, x0, x1, 1.0F);
        }
    }

    private static void endQuad(VertexConsumer consumer, PoseStack.Pose pose, int light,
                                float y, float x0, float x1, float normalY) {
        float depth = (DRAPE_BOTTOM_Z - TOP_Z) / SIDE_BANDS;
        for (int band = 0; band < SIDE_BANDS; band++) {
            float z0 = TOP_Z + band * depth;
            float z1 = z0 + depth;
            VatRenderer.quad(consumer, pose, light, OverlayTexture.NO_OVERLAY,
                    1.0F, 1.0F, 1.0F, 1.0F,
                    x0, y, z0, 0.0F, 1.0F,
                    x1, y, z0, 1.0F, 1.0F,
                    x1, y, z1, 1.0F, 0.0F,
                    x0, y, z1, 0.0F, 0.0F,
                    0.0F, normalY, 0.0F);
        }
    }
}
