/*
 * Draws the mortar block entity in one of two modes, chosen by the block's STATE property. At
 * stage 0 it shows only the deposited inputs' liquid and their per-input models. At higher stages
 * it shows the recipe's stage model, rotated to the block's facing, together with the matching
 * liquid. Both modes resolve the recipe from the block entity, fetch standalone baked models and
 * shade each quad by its face direction, turned to match the rotation. renderLiquid builds the
 * liquid surface from fixed rectangles whose sprite UVs are cut to the same area.
 */
package com.renlanor.northeast_china_delight.client;

import com.renlanor.northeast_china_delight.block.WoodenMortarBlock;
import com.renlanor.northeast_china_delight.block.WoodenMortarBlockEntity;
import com.renlanor.northeast_china_delight.crafting.PoundingRecipes;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

/**
 * Renders the wooden mortar's pounding stages, its deposited inputs and its liquid.
 *
 * Overlay-mode recipes draw the empty mortar body (STATE 0, no mallet) and their own stage
 * model on top; other recipes draw the stage model alone, falling back to a default model
 * when the stage model is missing.
 */
public class WoodenMortarRenderer implements BlockEntityRenderer<WoodenMortarBlockEntity> {

    /**
     * Used when no recipe resolves, and for non-overlay recipes whose stage model is missing.
     */
    private static final ResourceLocation FALLBACK_MODEL = DdIds.of("northeast_china_delight", "block/wooden_mortar_1");
    public static final ResourceLocation EMPTY_MORTAR_MODEL = DdIds.of("northeast_china_delight", "block/wooden_mortar");

    /**
     * Height of the liquid surface in pixels, 10.5/16 of a block above the block's base.
     */
    private static final float LIQUID_Y = 10.5F;

    public WoodenMortarRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(WoodenMortarBlockEntity mortar, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = mortar.getBlockState();
        int stage = state.getValue(WoodenMortarBlock.STATE);
        Level level = mortar.getLevel();
        if (level == null) return;
        // Stage 0 or below means pounding has not begun, so only the deposited inputs are drawn.
        if (stage <= 0) {
            renderDeposited(mortar, level, state, poseStack, buffer, packedLight, packedOverlay);
            return;
        }
        PoundingRecipes.Recipe recipe = mortar.resolve(level);
        boolean overlay = recipe != null
                && recipe.stageModelMode() == PoundingRecipes.StageModelMode.OVERLAY;
        // done becomes true once the stage reaches the recipe's doneState; with a doneState of 3,
        // stages 3 and above count as finished.
        boolean done = recipe != null && stage >= recipe.doneState();
        ResourceLocation stageModelId = recipe == null ? FALLBACK_MODEL : recipe.stageModel(stage);
        BakedModel stageModel = bakedModel(stageModelId);
        // A missing stage model is dropped for overlay recipes, which still show the empty body,
        // and is replaced by FALLBACK_MODEL for all other recipes.
        if (stageModel == Minecraft.getInstance().getModelManager().getMissingModel()) {
            stageModel = overlay ? null : bakedModel(FALLBACK_MODEL);
        }
        // a finished liquid without a finished model hides the stage model
        if (done && recipe.finishedLiquid() != null && recipe.finishedModel() == null) stageModel = null;
        VertexConsumer solid = buffer.getBuffer(RenderType.cutout());
        BlockPos pos = mortar.getBlockPos();
        if (overlay) {
            // The empty body reuses the current block state with STATE 0 and MALLET false, so
            // facing and the other properties carry over; tesselateBlock works out its lighting
            // from the level instead of using packedLight.
            BlockState base = state
                    .setValue(WoodenMortarBlock.STATE, 0)
                    .setValue(WoodenMortarBlock.MALLET, false);
            BakedModel baseModel = Minecraft.getInstance().getBlockRenderer().getBlockModel(base);
            Minecraft.getInstance().getBlockRenderer().getModelRenderer().tesselateBlock(
                    level, baseModel, base, pos, poseStack, solid, true, RandomSource.create(),
                    base.getSeed(pos), packedOverlay, ModelData.EMPTY, null);
        }
        if (stageModel != null) {
            Direction facing = state.getValue(WoodenMortarBlock.FACING);
            poseStack.pushPose();
            rotateToFacing(poseStack, facing);
            renderShaded(poseStack, solid, level, pos, state, stageModel, facing, packedLight, packedOverlay);
            poseStack.popPose();
        }
        if (recipe != null) {
            // A finished recipe shows its finishedLiquid; an unfinished one shows the deposited
            // liquid only until pounding starts, and no liquid after that.
            PoundingRecipes.Liquid liquid = done ? recipe.finishedLiquid()
                    : mortar.started() ? null : recipe.depositedLiquid(mortar::inputCount);
            if (liquid != null) renderLiquid(poseStack, buffer, level, pos, liquid, packedLight);
        }
    }

    private static void renderDeposited(WoodenMortarBlockEntity mortar, Level level, BlockState state,
                                        PoseStack poseStack, MultiBufferSource buffer,
                                        int packedLight, int packedOverlay) {
        // Deposited inputs show only while nothing is under way: inputs present, no progress and
        // no pending results.
        if (!mortar.hasDepositedInputs() || mortar.progress() > 0 || mortar.hasPendingResults()) return;
        PoundingRecipes.Recipe recipe = mortar.resolve(level);
        if (recipe == null) return;
        PoundingRecipes.Liquid liquid = recipe.depositedLiquid(mortar::inputCount);
        if (liquid != null) renderLiquid(poseStack, buffer, level, mortar.getBlockPos(), liquid, packedLight);
        // Only overlay recipes show per-input models; every other recipe stops after the liquid.
        if (recipe.stageModelMode() != PoundingRecipes.StageModelMode.OVERLAY) return;
        // The cutout buffer is fetched only once at least one input model is actually drawn.
        VertexConsumer solid = null;
        Direction facing = state.getValue(WoodenMortarBlock.FACING);
        for (int i = 0; i < recipe.inputs().size(); i++) {
            ResourceLocation model = recipe.inputs().get(i).model();
            // Each input is skipped on its own if it has no model, a zero count or a missing baked
            // model, so the remaining inputs still draw.
            if (model == null || mortar.inputCount(i) <= 0) continue;
            BakedModel baked = bakedModel(model);
            if (baked == Minecraft.getInstance().getModelManager().getMissingModel()) continue;
            if (solid == null) solid = buffer.getBuffer(RenderType.cutout());
            poseStack.pushPose();
            rotateToFacing(poseStack, facing);
            renderShaded(poseStack, solid, level, mortar.getBlockPos(), state, baked, facing, packedLight, packedOverlay);
            poseStack.popPose();
        }
    }

    // Liquid surface rectangles in pixels: {x0, z0, x1, z1}.
    private static final float[][] LIQUID_RECTS = {
            {4, 2, 12, 3},
            {3, 3, 13, 4},
            {2, 4, 14, 12},
            {3, 12, 13, 13},
            {4, 13, 12, 14},
    };

    /**
     * Draws the liquid surface, using the fluid's sprite (tinted by the liquid's color, the
     * biome water color or the fluid's tint) or else the liquid's own texture.
     */
    public static void renderLiquid(PoseStack poseStack, MultiBufferSource buffer, @Nullable Level level,
                                    @Nullable BlockPos pos, PoundingRecipes.Liquid liquid, int packedLight) {
        TextureAtlasSprite sprite = null;
        int tint = liquid.color();
        // A null fluid id counts as empty, which sends the lookup to the texture fallback below.
        Fluid fluid = liquid.fluid() == null ? Fluids.EMPTY : BuiltInRegistries.FLUID.get(liquid.fluid());
        if (fluid != Fluids.EMPTY) {
            sprite = VatRenderer.fluidSprite(fluid);
            // A colour of -1 means no explicit tint: water takes the biome water colour with alpha
            // forced opaque when a level and position exist, and any other fluid takes its own
            // tint.
            if (tint == -1) tint = fluid.isSame(Fluids.WATER) && level != null && pos != null
                    ? 0xFF000000 | BiomeColors.getAverageWaterColor(level, pos) : VatRenderer.fluidTint(fluid);
        }
        if (sprite == null && liquid.texture() != null) sprite = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(liquid.texture());
        // With neither a fluid sprite nor a texture, nothing is drawn.
        if (sprite == null) return;
        // The tint is read as ARGB, so 0xFF3F76E4 gives r≈0.247, g≈0.463, b≈0.894 and a=1.0; alpha
        // comes from the top byte, so that byte must be set for the surface to show.
        float r = ((tint >> 16) & 255) / 255.0F;
        float g = ((tint >> 8) & 255) / 255.0F;
        float b = (tint & 255) / 255.0F;
        float a = ((tint >>> 24) & 255) / 255.0F;
        VertexConsumer consumer = buffer.getBuffer(Sheets.translucentCullBlockSheet());
        float y = LIQUID_Y / 16.0F;
        // The rectangles stack into a stepped, roughly round surface spanning 2–14 pixels on both
        // axes, and each becomes one quad facing up.
        for (float[] rect : LIQUID_RECTS) {
            float x1 = rect[0] / 16.0F;
            float z1 = rect[1] / 16.0F;
            float x2 = rect[2] / 16.0F;
            float z2 = rect[3] / 16.0F;
            // UVs are taken at each quad's own block coordinates, so every rectangle samples the
            // matching region of the sprite instead of stretching the whole sprite over itself.
            VatRenderer.quad(consumer, poseStack.last(), packedLight, OverlayTexture.NO_OVERLAY,
                    r, g, b, a,
                    x1, y, z1, u(sprite, x1), v(sprite, z1),
                    x1, y, z2, u(sprite, x1), v(sprite, z2),
                    x2, y, z2, u(sprite, x2), v(sprite, z2),
                    x2, y, z1, u(sprite, x2), v(sprite, z1),
                    0.0F, 1.0F, 0.0F);
        }
    }

    private static float u(TextureAtlasSprite sprite, float blocks) {
        // A linear map from a block fraction to an atlas coordinate: 0.25 lands a quarter of the
        // way from U0 to U1.
        return sprite.getU0() + (sprite.getU1() - sprite.getU0()) * blocks;
    }

    private static float v(TextureAtlasSprite sprite, float blocks) {
        return sprite.getV0() + (sprite.getV1() - sprite.getV0()) * blocks;
    }

    /**
     * Renders a model's quads with per-face directional shading.
     */
    private static void renderShaded(PoseStack poseStack, VertexConsumer consumer, Level level, BlockPos pos,
                                     BlockState state, BakedModel model, Direction facing,
                                     int packedLight, int packedOverlay) {
        // Before each face list the random is reseeded with the block's positional seed, as
        // vanilla block rendering does, so models that depend on randomness return the same quads
        // on every pass and every frame.
        RandomSource random = RandomSource.create();
        long seed = state.getSeed(pos);
        for (Direction side : Direction.values()) {
            random.setSeed(seed);
            renderQuads(poseStack, consumer, level, model.getQuads(state, side, random), facing, packedLight, packedOverlay);
        }
        random.setSeed(seed);
        // Quads without a cull face come from the null side and are drawn last.
        renderQuads(poseStack, consumer, level, model.getQuads(state, null, random), facing, packedLight, packedOverlay);
    }

    private static void renderQuads(PoseStack poseStack, VertexConsumer consumer, Level level, List<BakedQuad> quads,
                                    Direction facing, int packedLight, int packedOverlay) {
        for (BakedQuad quad : quads) {
            // A quad's direction is given in unrotated model space, so it is turned by the facing
            // before shading to agree with the rotation that rotateToFacing applied.
            float shade = level.getShade(turned(quad.getDirection(), facing), quad.isShade());
            // Every vertex gets the same packedLight and shade, so this path does no per-vertex
            // smooth lighting.
            consumer.putBulkData(poseStack.last(), quad, shade, shade, shade, 1.0F, packedLight, packedOverlay);
        }
    }

    /** A placement-turned face direction, so side shading follows the block's turn. */
    private static Direction turned(Direction side, Direction facing) {
        if (side.getAxis() == Direction.Axis.Y) return side;
        // The quarter turns follow facingDegrees: EAST 1, NORTH 2, WEST 3, all others 0. With
        // facing EAST a NORTH face turns to WEST, which matches a 90° rotation about +Y.
        int quarterTurns = Math.round(facingDegrees(facing) / 90.0F);
        for (int i = 0; i < quarterTurns; i++) side = side.getCounterClockWise();
        return side;
    }

    /**
     * Looks up a model registered as standalone; an unregistered id gives the manager's missing
     * model, which callers compare against.
     */
    public static BakedModel bakedModel(ResourceLocation id) {
        return Minecraft.getInstance().getModelManager().getModel(ModelResourceLocation.standalone(id));
    }

    public static void renderBakedModel(PoseStack poseStack, MultiBufferSource buffer, BlockState state,
                                        BakedModel model, int packedLight, int packedOverlay) {
        // Draws the whole model untinted into the cutout buffer, with no facing rotation and no
        // level-based shading.
        VertexConsumer consumer = buffer.getBuffer(RenderType.cutout());
        Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(
                poseStack.last(), consumer, state, model, 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);
    }

    private static float facingDegrees(Direction facing) {
        // SOUTH and the vertical directions fall to 0, the unrotated orientation.
        return switch (facing) {
            case EAST -> 90.0F;
            case NORTH -> 180.0F;
            case WEST -> 270.0F;
            default -> 0.0F;
        };
    }

    private static void rotateToFacing(PoseStack poseStack, Direction facing) {
        // rotate about the block center by the mortar's facing
        float rotation = facingDegrees(facing);
        if (rotation == 0.0F) return;
        // Translating to the centre first makes the turn pivot on the block's middle rather than
        // its corner, which keeps the model inside its own block.
        poseStack.translate(0.5F, 0.5F, 0.5F);
        poseStack.mulPose(Axis.YP.rotationDegrees(rotation));
        poseStack.translate(-0.5F, -0.5F, -0.5F);
    }
}
