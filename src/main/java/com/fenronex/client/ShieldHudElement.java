/*
 * Draws one small item icon and one fill bar for each entry in ClientShieldData's snapshot,
 * stacked so the lowest bar sits a fixed distance above the screen bottom and the first entry is
 * on top. Nothing is drawn when the option flag f_92062_ is set, when survival elements are not
 * drawn, or when the snapshot is empty. render computes the positions, and drawIcon and drawBar
 * only draw at the coordinates it passes them.
 */
package com.fenronex.client;

import com.fenronex.shield.ClientShieldData;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public final class ShieldHudElement {

    private static final int BAR_WIDTH = 81;
    private static final int BAR_HEIGHT = 5;
    private static final int ROW_STEP = 9;
    private static final int ICON_SIZE = 8;
    private static final int BLOCK_GAP = 2;
    /** Top of the lowest bar, measured from the bottom of the screen; further bars stack upwards. */
    private static final int LOWEST_BAR_TOP_OFFSET = -56;

    private static final int COLOR_FG = 0xFFFFDD00;
    private static final int COLOR_BG = 0xFF555500;
    private static final int COLOR_BORDER = 0xFF333300;

    private ShieldHudElement() {
    }

    public static void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick,
                              int width, int height) {
        if (gui.getMinecraft().f_91066_.f_92062_ || !gui.shouldDrawSurvivalElements()) {
            return;
        }
        List<ClientShieldData.Entry> shields = ClientShieldData.snapshot();
        if (shields.isEmpty()) {
            return;
        }

        // The block starts 91 px left of the centre, followed by the 8 px icon slot, a 2 px gap
        // and the 81 px bar.
        int blockLeft = width / 2 - 91;
        int barX = blockLeft + ICON_SIZE + BLOCK_GAP;
        int iconX = blockLeft;
        // Starts at the topmost bar so the loop can walk down. With 3 entries on a 240 px screen
        // the bars sit at 166, 175 and 184, so the last one is at height minus 56.
        int barY = height + LOWEST_BAR_TOP_OFFSET - (shields.size() - 1) * ROW_STEP;

        for (ClientShieldData.Entry entry : shields) {
            // Each icon is placed 2 px above the top of its bar.
            drawIcon(guiGraphics, iconX, barY - 2, entry.item());
            drawBar(guiGraphics, barX, barY, entry.current(), entry.max());
            barY += ROW_STEP;
        }
    }

    private static void drawIcon(GuiGraphics guiGraphics, int x, int y, Item item) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0F);
        // The pose is moved to the icon position and halved in x and y before the item is drawn at
        // the origin, then restored so later drawing is unaffected.
        guiGraphics.m_280168_().m_85841_(0.5F, 0.5F, 1F);
        guiGraphics.m_280480_(new ItemStack(item), 0, 0);
        guiGraphics.m_280168_().m_85849_();
    }

    private static void drawBar(GuiGraphics guiGraphics, int x, int y, float current, float max) {
        guiGraphics.m_280509_(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, COLOR_BG);
        // The ratio is clamped to 0..1, and a max of zero or less gives an empty bar instead of
        // dividing by zero. Example: current 30 and max 120 give 0.25, and round(79 * 0.25) = 20
        // px of fill.
        float ratio = max > 0F ? Math.max(0F, Math.min(1F, current / max)) : 0F;
        int innerFill = Math.round((BAR_WIDTH - 2) * ratio);
        if (innerFill > 0) {
            guiGraphics.m_280509_(x + 1, y + 1, x + 1 + innerFill, y + BAR_HEIGHT - 1, COLOR_FG);
        }
        // The 1 px frame is drawn after the fill so it overlays the fill's edges.
        guiGraphics.m_280509_(x, y, x + BAR_WIDTH, y + 1, COLOR_BORDER);
        guiGraphics.m_280509_(x, y + BAR_HEIGHT - 1, x + BAR_WIDTH, y + BAR_HEIGHT, COLOR_BORDER);
        guiGraphics.m_280509_(x, y, x + 1, y + BAR_HEIGHT, COLOR_BORDER);
        guiGraphics.m_280509_(x + BAR_WIDTH - 1, y, x + BAR_WIDTH, y + BAR_HEIGHT, COLOR_BORDER);
    }
}
