// Stand-in for Minecraft's BlockRenderDispatcher (the game's renderer can't be had here).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelManager modelManager;
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public BlockRenderDispatcher(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    /** The model the block state's file names for the state. */
    public BakedModel getBlockModel(BlockState state) {
        return modelManager.getBlockModel(state);
    }

    public ModelBlockRenderer getModelRenderer() {
        return modelRenderer;
    }

    /** Draws a block state's model, as for a block held or shown as an item. */
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
            int packedOverlay) {
        modelRenderer.renderModel(poseStack.last(), bufferSource.getBuffer(RenderType.cutout()), state,
                getBlockModel(state), 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);
    }

    /** The same, with the model data and render type NeoForge passes. */
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
            int packedOverlay, net.neoforged.neoforge.client.model.data.ModelData modelData, RenderType renderType) {
        modelRenderer.renderModel(poseStack.last(), bufferSource.getBuffer(renderType), state,
                getBlockModel(state), 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);
    }
}
