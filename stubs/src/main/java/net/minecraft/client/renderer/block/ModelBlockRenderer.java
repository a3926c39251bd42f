// Stand-in for Minecraft's ModelBlockRenderer (the game's renderer can't be had here): sends each quad
// of a model to the vertex consumer.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Sends every quad of a model, sided and unsided, to the consumer; unlike Minecraft's, tesselation
 * neither lights nor culls, and neither method reseeds the random per side.
 */
public class ModelBlockRenderer {
    private static List<BakedQuad> allQuads(BakedModel model, @Nullable BlockState state, RandomSource random) {
        List<BakedQuad> quads = new ArrayList<>();
        for (Direction side : Direction.values()) {
            quads.addAll(model.getQuads(state, side, random));
        }
        quads.addAll(model.getQuads(state, null, random));
        return quads;
    }

    /**
     * Level, position, cull flag, model data and render type go unused here.
     */
    public void tesselateBlock(Level level, BakedModel model, BlockState state, BlockPos pos, PoseStack poseStack,
            VertexConsumer consumer, boolean checkSides, RandomSource random, long seed, int packedOverlay,
            ModelData modelData, @Nullable RenderType renderType) {
        random.setSeed(seed);
        for (BakedQuad quad : allQuads(model, state, random)) {
            consumer.putBulkData(poseStack.last(), quad, 1.0F, 1.0F, 1.0F, 1.0F, 0xF000F0, packedOverlay);
        }
    }

    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, @Nullable BlockState state, BakedModel model,
            float r, float g, float b, int packedLight, int packedOverlay) {
        for (BakedQuad quad : allQuads(model, state, RandomSource.create(42L))) {
            consumer.putBulkData(pose, quad, r, g, b, 1.0F, packedLight, packedOverlay);
        }
    }
}
