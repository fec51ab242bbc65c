/*
 * Extends the player inventory screen with an equipment panel placed by LolInventoryMenu
 * constants. It adds tier-tinted equipment slots, a stat-summary tooltip on the panel title, and
 * hover hints for empty equipment slots. The background is drawn as the vanilla texture, then the
 * panel, then each slot frame and tint, then the title and player model. Pressing space over
 * certain equipped items sends an activation packet or opens a configuration screen. Clicks inside
 * the panel are reported as inside the GUI.
 */
package com.fenronex.client;

import com.fenronex.cap.LolEquipmentHandler;
import com.fenronex.effect.LolItemDataStore;
import com.fenronex.effect.LolStatSummary;
import com.fenronex.item.LolItemTier;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.item.LolSpecialItems;
import com.fenronex.menu.LolInventoryMenu;
import com.fenronex.network.LolNetwork;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LolInventoryScreen extends InventoryScreen {

    /**
     * The vanilla inventory texture is reused for the main background and, through a sub-region,
     * for every equipment slot frame.
     */
    private static final ResourceLocation INVENTORY_LOCATION =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/inventory.png");

    private static final int COLOR_FRAME     = 0xFF3C3C3C;
    private static final int COLOR_BG        = 0xFFC6C6C6;
    private static final int COLOR_HIGHLIGHT = 0xFFFFFFFF;
    private static final int COLOR_SHADOW    = 0xFF555555;
    private static final int COLOR_TITLE     = 0xFF404040;

    private static final Component PANEL_TITLE = Component.m_237115_("gui.fenronex.panel_title");

    public LolInventoryScreen(Player player) {
        super(player);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // Draws the 176x166 background region of the 256x256 texture at the screen's top-left
        // corner.
        guiGraphics.m_280163_(INVENTORY_LOCATION, x, y, 0, 0, 176, 166, 256, 256);

        // The panel ends exactly at the top edge of the background.
        int eqX = x + LolInventoryMenu.PANEL_X;
        int eqY = y + LolInventoryMenu.PANEL_Y;
        drawEquipmentWindow(guiGraphics, eqX, eqY);

        for (int i = 0; i < LolInventoryMenu.EQUIPMENT_SLOT_COUNT; i++) {
            int sx = x + LolInventoryMenu.equipmentSlotX(i);
            int sy = y + LolInventoryMenu.equipmentSlotY(i);
            // Copies an 18x18 slot frame from texture position (8, 142). The tier tint is drawn
            // afterwards so it lies over the frame.
            guiGraphics.m_280411_(INVENTORY_LOCATION, sx, sy, 18, 18, 8, 142, 18, 18, 256, 256);
            drawTierTint(guiGraphics, sx, sy, LolEquipmentHandler.tierForSlot(i));
        }

        // The title is drawn after the panel so it sits on top. Its 4-pixel inset must match the
        // hover test in the render method.
        guiGraphics.m_280614_(this.f_96547_, PANEL_TITLE, eqX + 4, eqY + 4, COLOR_TITLE, false);

        LivingEntity displayEntity = this.f_96541_.f_91074_;
        // Draws the local player at offset (51, 75) with size 30. It passes the mouse offsets from
        // that point, measured 50 pixels higher for Y, so the model turns toward the cursor.
        m_274545_(guiGraphics, x + 51, y + 75, 30,
                (float)(x + 51) - (float)mouseX,
                (float)(y + 75 - 50) - (float)mouseY,
                displayEntity);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Super runs first so that the tooltips drawn below appear over the slots and items.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        Player player = this.f_96541_.f_91074_;
        if (player == null) return;

        int eqX = this.f_97735_ + LolInventoryMenu.PANEL_X + 4;
        int eqY = this.f_97736_ + LolInventoryMenu.PANEL_Y + 4;
        int titleW = this.f_96547_.m_92852_(PANEL_TITLE);

        // The hover box is the title's text width by 9 pixels, starting at the same 4-pixel inset
        // used when drawing the title.
        if (mouseX >= eqX && mouseX < eqX + titleW && mouseY >= eqY && mouseY < eqY + 9) {
            guiGraphics.m_280666_(this.f_96547_, LolStatSummary.buildTooltip(player), mouseX, mouseY);
        }

        renderEmptyEquipmentSlotHint(guiGraphics, mouseX, mouseY);
    }

    private void renderEmptyEquipmentSlotHint(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        for (int i = 0; i < LolInventoryMenu.EQUIPMENT_SLOT_COUNT; i++) {
            // 装备槽位排在原版背包槽位之后，从 46 开始
            int slotIndex = LolInventoryMenu.EQUIPMENT_SLOT_START + i;
            // Stops if the menu has fewer slots than the equipment range expects, so the list is
            // never indexed past its end.
            if (slotIndex >= this.f_97732_.f_38839_.size()) return;
            Slot slot = this.f_97732_.f_38839_.get(slotIndex);
            // Inactive slots and slots holding an item get no hint.
            if (!slot.m_6659_() || slot.m_6657_()) continue;
            int sx = this.f_97735_ + slot.f_40220_;
            int sy = this.f_97736_ + slot.f_40221_;
            if (mouseX >= sx && mouseX < sx + 18 && mouseY >= sy && mouseY < sy + 18) {
                LolItemTier tier = LolEquipmentHandler.tierForSlot(i);
                // Two lines, both filled with the tier's display name: a slot name coloured with
                // the tier's formatting, then a grey hint.
                List<Component> lines = List.of(
                        Component.m_237110_("gui.fenronex.slot_name", tier.displayComponent())
                                .m_130940_(tier.displayFormatting()),
                        Component.m_237110_("gui.fenronex.slot_hint", tier.displayComponent())
                                .m_130940_(ChatFormatting.GRAY));
                guiGraphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
                // Only the first hovered slot shows a hint.
                return;
            }
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Key code 32 is the space key. It only matters when a slot is hovered.
        if (keyCode == 32 && this.f_97734_ != null) {
            int index = this.f_97734_.f_40219_;
            // The hovered slot must lie in the equipment range (start inclusive, end exclusive)
            // and hold this item.
            if (index >= LolInventoryMenu.EQUIPMENT_SLOT_START && index < LolInventoryMenu.EQUIPMENT_SLOT_END
                    && this.f_97734_.m_7993_().m_41720_() == LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE.get()) {
                LolNetwork.sendAbsoluteConfidenceActivate();
                // Returning true consumes the key so the parent screen does not handle it.
                return true;
            }
            if (index >= LolInventoryMenu.EQUIPMENT_SLOT_START && index < LolInventoryMenu.EQUIPMENT_SLOT_END
                    && this.f_97734_.m_7993_().m_41720_() == LolItemsGenerated.MERCURIAL_SCIMITAR.get()) {
                String instanceId = LolItemDataStore.instanceId(this.f_97734_.m_7993_());
                // Without an instance id no screen opens, but the key is still consumed.
                if (instanceId != null) {
                    this.f_96541_.m_91152_(new ScimitarConfigScreen(instanceId));
                }
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    protected boolean m_7467_(double mouseX, double mouseY, int guiLeft, int guiTop, int mouseButton) {
        // A click is reconsidered only if the parent check already called it outside; clicks
        // within the panel rectangle are then reported as inside.
        if (super.m_7467_(mouseX, mouseY, guiLeft, guiTop, mouseButton)) {
            int wx = guiLeft + LolInventoryMenu.PANEL_X;
            int wy = guiTop + LolInventoryMenu.PANEL_Y;
            if (mouseX >= wx && mouseX < wx + LolInventoryMenu.PANEL_W
                    && mouseY >= wy && mouseY < wy + LolInventoryMenu.PANEL_H) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Mythic and legendary tiers get their own colours; every other tier uses the light default.
     */
    private static int tierColor(LolItemTier tier) {
        return switch (tier) {
            case MYTHIC    -> 0xFFFFC247;
            case LEGENDARY -> 0xFF4A90E2;
            default        -> 0xFFEDEDED;
        };
    }

    private static void drawTierTint(GuiGraphics g, int sx, int sy, LolItemTier tier) {
        int col = tierColor(tier);
        // Keeps the tier colour's RGB and sets alpha to 0x55 for a translucent fill, so 0xFFFFC247
        // becomes 0x55FFC247.
        int tint = (col & 0x00FFFFFF) | 0x55000000;
        // The fill covers the 16x16 interior, and the four 1-pixel border strips use the opaque
        // tier colour.
        g.m_280509_(sx + 1, sy + 1, sx + 17, sy + 17, tint);
        g.m_280509_(sx, sy, sx + 18, sy + 1, col);
        g.m_280509_(sx, sy + 17, sx + 18, sy + 18, col);
        g.m_280509_(sx, sy + 1, sx + 1, sy + 17, col);
        g.m_280509_(sx + 17, sy + 1, sx + 18, sy + 17, col);
    }

    private void drawEquipmentWindow(GuiGraphics g, int px, int py) {
        int w = LolInventoryMenu.PANEL_W;
        int h = LolInventoryMenu.PANEL_H;
        // Later fills overdraw earlier ones: a dark frame, a grey fill inset by one pixel, light
        // top and left edges, then darker bottom and right edges for a bevel.
        g.m_280509_(px, py, px + w, py + h, COLOR_FRAME);
        g.m_280509_(px + 1, py + 1, px + w - 1, py + h - 1, COLOR_BG);
        g.m_280509_(px + 1, py + 1, px + w - 1, py + 2, COLOR_HIGHLIGHT);
        g.m_280509_(px + 1, py + 1, px + 2, py + h - 1, COLOR_HIGHLIGHT);
        g.m_280509_(px + 1, py + h - 2, px + w - 1, py + h - 1, COLOR_SHADOW);
        g.m_280509_(px + w - 2, py + 1, px + w - 1, py + h - 1, COLOR_SHADOW);
    }
}
