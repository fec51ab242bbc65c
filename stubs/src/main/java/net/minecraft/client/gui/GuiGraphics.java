// Stand-in for net.minecraft.client.gui.GuiGraphics. Records what it is asked to draw (texts, fills, items, tooltips) so a run or test can read it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.joml.Vector3f;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    /** An item icon; x, y and scale are after the pose. */
    public record ItemIcon(ItemStack stack, float x, float y, float scale) {
    }

    public record Tooltip(List<Component> lines, int x, int y) {
    }

    private final PoseStack pose = new PoseStack();
    private final List<Text> texts = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();
    private final List<ItemIcon> items = new ArrayList<>();
    private final List<Tooltip> tooltips = new ArrayList<>();
    private int scissorDepth;

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** blit: a texture region; nothing to record, the stand-in loads no textures. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
    }

    /** blit of a region drawn at another size; nothing to record. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    /** drawString (component); returns the x after the text. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawString */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color));
        return x + font.m_92895_(text);
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280614_(font, text, centerX - font.m_92852_(text) / 2, y, color, true);
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(x, y, 0F, new Vector3f());
        items.add(new ItemIcon(stack, at.x, at.y, pose.m_85850_().m_252922_().m00()));
    }

    /** renderComponentTooltip */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        tooltips.add(new Tooltip(List.copyOf(lines), x, y));
    }

    /** renderTooltip for an item: the stack's tooltip lines as the local player sees them. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        m_280666_(font, stack.m_41651_(Minecraft.m_91087_().f_91074_, TooltipFlag.NORMAL), x, y);
    }

    /** enableScissor: the stand-in clips nothing, it only checks the pairing. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        scissorDepth++;
    }

    /** disableScissor */
    public void m_280618_() {
        if (--scissorDepth < 0) throw new IllegalStateException("disableScissor without enableScissor");
    }

    public List<Text> texts() {
        return List.copyOf(texts);
    }

    public List<Fill> fills() {
        return List.copyOf(fills);
    }

    public List<ItemIcon> items() {
        return List.copyOf(items);
    }

    public List<Tooltip> tooltips() {
        return List.copyOf(tooltips);
    }

    /** Whether any recorded text contains this string. */
    public boolean showsText(String part) {
        return texts.stream().anyMatch(t -> t.text().contains(part));
    }
}
