// Stand-in for net.minecraft.client.gui.Font. Measures text as 6 px per character and queues world text into a buffer source.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;

public class Font {
    /** width of a component's text. */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /** width of a string. */
    public int m_92895_(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }

    /** drawInBatch: queues the text at (x, y) under the pose; returns the x after it. */
    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        if (buffers instanceof MultiBufferSource.BufferSource source) {
            source.addText(text.getString(), pose, x, y, color);
        }
        return (int) x + m_92852_(text);
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }
}
