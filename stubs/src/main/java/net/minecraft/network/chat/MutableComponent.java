// Stand-in for net.minecraft.network.chat.MutableComponent. A component whose style and siblings can grow.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formatting = new ArrayList<>();

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    @Override
    public ComponentContents m_214077_() {
        return contents;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contents.text());
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    /** Adds a formatting (here: a colour) to this component's style. */
    public MutableComponent m_130940_(ChatFormatting format) {
        formatting.add(format);
        return this;
    }

    /** The formattings applied so far, in order; the last colour wins. */
    public List<ChatFormatting> formatting() {
        return formatting;
    }

    /** Appends a sibling, shown after this component's own text. */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String toString() {
        return "Component{" + contents + (formatting.isEmpty() ? "" : ", " + formatting)
                + (siblings.isEmpty() ? "" : ", siblings=" + siblings) + "}";
    }
}
