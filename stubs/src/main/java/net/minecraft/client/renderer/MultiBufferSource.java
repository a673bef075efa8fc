package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's MultiBufferSource (host code, not rebuilt here): only what the mod calls. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Records every buffer asked for, by render type in first-use order, with its vertices. */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override public BufferBuilder getBuffer(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder());
        }
    }
}
