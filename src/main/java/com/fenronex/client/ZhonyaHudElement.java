/*
 * Shows the time left on the Zhonya hourglass cooldown entry as seconds text centred 70 px above
 * the screen bottom. It draws nothing when the HUD checks fail, when there is no entry, or when
 * the entry is inactive or has no ticks left.
 */
package com.fenronex.client;

import com.fenronex.cooldown.LolCooldownClientData;
import com.fenronex.item.LolItemsGenerated;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public final class ZhonyaHudElement {

    private static final int COLOR = 0xFFFFD933;

    private ZhonyaHudElement() {
    }

    public static void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int width,
                              int height) {
        if (gui.getMinecraft().f_91066_.f_92062_ || !gui.shouldDrawSurvivalElements()) {
            return;
        }
        LolCooldownClientData.Entry entry = LolCooldownClientData.get(LolItemsGenerated.ZHONYA_HOURGLASS.get());
        if (entry == null || !entry.active() || entry.remainingTicks() <= 0) {
            return;
        }
        String text = formatSeconds(entry.remainingTicks());
        int x = width / 2 - gui.getMinecraft().f_91062_.m_92895_(text) / 2;
        int y = height - 70;
        guiGraphics.m_280056_(gui.getMinecraft().f_91062_, text, x, y, COLOR, true);
    }

    private static String formatSeconds(int ticks) {
        // Converts ticks, at 20 per second, to tenths of a second with odd ticks rounded up.
        // Example: 37 ticks give 19 tenths and print 1.9s; 1 tick prints 0.1s.
        int tenths = (ticks + 1) / 2;
        return (tenths / 10) + "." + (tenths % 10) + "s";
    }
}
