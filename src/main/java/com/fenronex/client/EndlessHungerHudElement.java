/*
 * Shows a countdown next to the food bar for the local player's Endless Hunger item. It reads an
 * int through InstanceDataClientData.maxInt, keyed by the item id and the player's UUID string,
 * with 2 as the third argument. The remaining ticks are formatted as minutes and seconds.
 */
package com.fenronex.client;

import com.fenronex.effect.InstanceDataClientData;
import com.fenronex.effect.LolItemDataStore;
import com.fenronex.item.LolItemsGenerated;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public final class EndlessHungerHudElement {
    private static final int COLOR = 0xFFFFAA00;

    private EndlessHungerHudElement() {
    }

    public static void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int width, int height) {
        // Nothing is shown when the HUD is hidden, when survival elements are not drawn, or when
        // there is no local player.
        if (gui.getMinecraft().f_91066_.f_92062_ || !gui.shouldDrawSurvivalElements() || gui.getMinecraft().f_91074_ == null) {
            return;
        }
        
        String ownerId = gui.getMinecraft().f_91074_.m_20148_().toString();
        int tickLeft = InstanceDataClientData.maxInt(LolItemDataStore.itemId(LolItemsGenerated.ENDLESS_HUNGER.get()), ownerId, 2);
        
        // Zero or negative values draw nothing.
        if (tickLeft <= 0) {
            return;
        }

        String text = formatTime(tickLeft);
        
        // The text is centred on a point 50 pixels right of the screen centre and 49 pixels above
        // the bottom.
        int x = width / 2 + 50;
        int y = height - 49;

        guiGraphics.m_280056_(gui.getMinecraft().f_91062_, text, x - gui.getMinecraft().f_91062_.m_92895_(text) / 2, y, COLOR, true);
    }

    private static String formatTime(int ticks) {
        // Rounds up to whole seconds: 20 ticks gives 1 s, 21 ticks gives 2 s, and 1201 ticks gives
        // 61 s, shown as 1:01.
        int totalSeconds = (ticks + 19) / 20;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%d:%02d", minutes, seconds);
    }
}
