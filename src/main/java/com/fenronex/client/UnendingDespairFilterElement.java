/*
 * Tints the whole screen with a faint translucent purple and centres a warning line near the
 * bottom, but only while UnendingDespairClientData reports decay active and the player's summed
 * count for the Unending Despair item is positive. It draws nothing under the same option and
 * survival-element checks as the other HUD elements, or when there is no player.
 */
package com.fenronex.client;

import com.fenronex.effect.InstanceDataClientData;
import com.fenronex.effect.LolItemDataStore;
import com.fenronex.effect.UnendingDespairClientData;
import com.fenronex.item.LolItemsGenerated;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public final class UnendingDespairFilterElement {

    /**
     * An alpha of 0x1A is about 10%, so the tint stays faint over the whole screen.
     */
    private static final int COLOR = 0x1A8000FF;
    private static final int TEXT_COLOR = 0xFFC080FF;
    private static final int TEXT_Y_FROM_BOTTOM = 82;

    private UnendingDespairFilterElement() {
    }

    public static void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int width,
                              int height) {
        if (gui.getMinecraft().f_91066_.f_92062_ || !gui.shouldDrawSurvivalElements()) {
            return;
        }
        Player player = gui.getMinecraft().f_91074_;
        if (player == null || !UnendingDespairClientData.isDecayActive()) {
            return;
        }
        // The sum is looked up by the item's id and the player's UUID string with 1 as the third
        // argument.
        int stacks = InstanceDataClientData.sumInt(
                LolItemDataStore.itemId(LolItemsGenerated.UNENDING_DESPAIR.get()),
                player.m_20148_().toString(),
                1);
        // A sum of zero or less suppresses the overlay even while decay is flagged active.
        if (stacks <= 0) {
            return;
        }
        guiGraphics.m_280509_(0, 0, width, height, COLOR);
        Component text = Component.m_237115_("gui.fenronex.despair.decaying");
        // The text is centred by subtracting half its measured width and placed 82 px above the
        // bottom edge.
        guiGraphics.m_280614_(gui.getMinecraft().f_91062_,
                text,
                width / 2 - gui.getMinecraft().f_91062_.m_92852_(text) / 2,
                height - TEXT_Y_FROM_BOTTOM,
                TEXT_COLOR,
                true);
    }
}
