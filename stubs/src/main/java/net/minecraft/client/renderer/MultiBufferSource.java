// Stand-in for Minecraft's MultiBufferSource (the game's renderer can't be had here).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;
import java.util.SequencedMap;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Batches that all share one buffer. */
    static BufferSource immediate(ByteBufferBuilder sharedBuffer) {
        return new BufferSource(sharedBuffer, new java.util.LinkedHashMap<>());
    }

    /**
     * Batches per render type, as the game keeps them: types with a fixed buffer keep their batch open until
     * it is ended; the others share one buffer, so starting another ends the last. Ended batches are drawn
     * (into nothing).
     */
    class BufferSource implements MultiBufferSource {
        protected final ByteBufferBuilder sharedBuffer;
        protected final SequencedMap<RenderType, ByteBufferBuilder> fixedBuffers;
        protected final Map<RenderType, BufferBuilder> startedBuilders = new HashMap<>();
        @Nullable
        protected RenderType lastSharedType;

        protected BufferSource(ByteBufferBuilder sharedBuffer, SequencedMap<RenderType, ByteBufferBuilder> fixedBuffers) {
            this.sharedBuffer = sharedBuffer;
            this.fixedBuffers = fixedBuffers;
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            // A started batch is always reused here. The game instead ends and restarts it for
            // render types that cannot consolidate consecutive geometry.
            BufferBuilder builder = startedBuilders.get(renderType);
            if (builder != null) {
                return builder;
            }
            ByteBufferBuilder fixed = fixedBuffers.get(renderType);
            if (fixed != null) {
                builder = new BufferBuilder(fixed);
            } else {
                if (lastSharedType != null) {
                    endBatch(lastSharedType);
                }
                builder = new BufferBuilder(sharedBuffer);
                lastSharedType = renderType;
            }
            startedBuilders.put(renderType, builder);
            return builder;
        }

        public void endLastBatch() {
            if (lastSharedType != null) {
                endBatch(lastSharedType);
                lastSharedType = null;
            }
        }

        public void endBatch() {
            endLastBatch();
            for (RenderType renderType : fixedBuffers.keySet()) {
                endBatch(renderType);
            }
        }

        public void endBatch(RenderType renderType) {
            BufferBuilder builder = startedBuilders.remove(renderType);
            if (builder != null) {
                MeshData mesh = builder.build();
                if (mesh != null) {
                    BufferUploader.drawWithShader(mesh);
                }
                if (renderType.equals(lastSharedType)) {
                    lastSharedType = null;
                }
            }
        }
    }
}
