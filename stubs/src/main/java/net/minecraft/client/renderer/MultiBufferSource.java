// Stand-in for net.minecraft.client.renderer.MultiBufferSource. Buffers per render type; the BufferSource records what was queued and flushed instead of drawing it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        /** One finished vertex: where it ended up (after the pose) and its colour. */
        public record Vertex(RenderType type, Vector3f pos, float r, float g, float b, float a) {
        }

        /** One text drawn in the world: where its origin ended up, and its colour. */
        public record Text(String text, Vector3f pos, int color) {
        }

        private final List<Vertex> pending = new ArrayList<>();
        private final List<Vertex> flushed = new ArrayList<>();
        private final List<Text> pendingText = new ArrayList<>();
        private final List<Text> flushedText = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new VertexConsumer() {
                private Vector3f pos;
                private float[] color = {1F, 1F, 1F, 1F};

                @Override
                public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                    pos = pose.transformPosition(x, y, z, new Vector3f());
                    return this;
                }

                @Override
                public VertexConsumer m_85950_(float r, float g, float b, float a) {
                    color = new float[] {r, g, b, a};
                    return this;
                }

                @Override
                public void m_5752_() {
                    pending.add(new Vertex(type, pos, color[0], color[1], color[2], color[3]));
                }
            };
        }

        /** Font's text queue: the text's origin after the pose. */
        public void addText(String text, Matrix4f pose, float x, float y, int color) {
            pendingText.add(new Text(text, pose.transformPosition(x, y, 0F, new Vector3f()), color));
        }

        /** endBatch: everything queued counts as drawn. */
        public void m_109911_() {
            flushed.addAll(pending);
            pending.clear();
            flushedText.addAll(pendingText);
            pendingText.clear();
        }

        /** endBatch for one render type. */
        public void m_109912_(RenderType type) {
            pending.removeIf(v -> {
                if (v.type() != type) return false;
                flushed.add(v);
                return true;
            });
        }

        /** The vertices drawn (flushed) since the last clear. */
        public List<Vertex> drawnVertices() {
            return List.copyOf(flushed);
        }

        /** The world texts drawn (flushed) since the last clear. */
        public List<Text> drawnTexts() {
            return List.copyOf(flushedText);
        }

        /** A new frame starts with nothing drawn. */
        public void clear() {
            pending.clear();
            flushed.clear();
            pendingText.clear();
            flushedText.clear();
        }
    }
}
