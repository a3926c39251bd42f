// Stand-in for Minecraft's MultiBufferSource (the game's renderer can't be had here).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.block.model.BakedQuad;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** The buffers a screen draws into, drawn out at endBatch; nothing is kept here. */
    class BufferSource implements MultiBufferSource {
        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                    return this;
                }

                @Override
                public VertexConsumer setColor(float r, float g, float b, float a) {
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    return this;
                }

                @Override
                public VertexConsumer setOverlay(int overlay) {
                    return this;
                }

                @Override
                public VertexConsumer setLight(int light) {
                    return this;
                }

                @Override
                public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
                    return this;
                }

                @Override
                public void putBulkData(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, float a,
                        int light, int overlay) {
                }
            };
        }

        public void endBatch() {
        }
    }
}
