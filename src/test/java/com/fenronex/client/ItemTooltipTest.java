/*
 * Tests the tooltips the equipment screen shows for worn items and for items in the hotbar. Each
 * helper moves the mouse to the centre of a slot, renders one frame and flattens the first tooltip
 * into a bracketed list of translation keys with their arguments. Damage taken through Kaenic's
 * shield then changes Zhonya's state and the live bonus values.
 */
package com.fenronex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.cooldown.LolCooldownConfig;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.menu.LolInventoryMenu;
import com.fenronex.shield.ShieldManager;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Item tooltips as the equipment screen shows them when an item is hovered. */
class ItemTooltipTest {
    /**
     * The same window origin that the screen test uses, so slot coordinates line up with the drawn
     * inventory.
     */
    private static final int LEFT = LolInventoryScreenTest.LEFT;
    private static final int TOP = LolInventoryScreenTest.TOP;

    @AfterEach
    void giveTheClientBack() {
        TestGame.playAs(TestGame.host().player);
    }

    private static String equipmentTooltip(Minecraft mc, int slot) {
        return tooltipAt(mc, LEFT + LolInventoryMenu.equipmentSlotX(slot) + 8, TOP + LolInventoryMenu.equipmentSlotY(slot) + 8);
    }

    private static String hotbarTooltip(Minecraft mc, int slot) {
        // Hotbar slots are 18 px apart from x 8, in the row at y 142, and +8 reaches the slot's
        // centre; for example, slot 1 maps to (72 + 8 + 18 + 8, 37 + 150) = (106, 187).
        return tooltipAt(mc, LEFT + 8 + 18 * slot + 8, TOP + 142 + 8);
    }

    /**
     * Only the first tooltip of the rendered frame is read; a point with no tooltip would make
     * get(0) throw.
     */
    private static String tooltipAt(Minecraft mc, int x, int y) {
        mc.moveMouse(x, y);
        return LolInventoryScreenTest.text(mc.render().tooltips().get(0).lines());
    }

    @Test
    void tooltipsShowTierStatsConfigSecondsStateAndLiveValues() {
        ServerPlayer player = TestGame.joinApart();
        Minecraft mc = TestGame.playAs(player);
        TestGame.wear(player, LolItemsGenerated.INFINITY_EDGE);
        TestGame.wear(player, LolItemsGenerated.ZHONYA_HOURGLASS);
        TestGame.wear(player, LolItemsGenerated.KAENIC_ROOKERN);
        // Inventory indices 0 and 1 are the hotbar slots that hotbarTooltip(mc, 0) and
        // hotbarTooltip(mc, 1) hover.
        player.m_150109_().f_35974_[0] = new ItemStack(LolItemsGenerated.OVERLORD_BLOODMAIL.get());
        player.m_150109_().f_35974_[1] = new ItemStack(LolItemsGenerated.IMMORTAL_SHIELDBOW.get());
        // One tick lets the server sync the worn items, the new hotbar stacks and the config
        // before the screen opens.
        TestGame.host().tick(1);
        mc.pressKey(Minecraft.KEY_INVENTORY);
        assertEquals("[item.fenronex.item_180, tooltip.fenronex.tier.legendary, tooltip.fenronex.crit_chance[25%], "
                + "tooltip.fenronex.crit_multiplier[2.5]]", equipmentTooltip(mc, 2));
        // The passive lines' seconds come from the config the server synced; Kaenic's shield has
        // started its cooldown.
        assertEquals("[item.fenronex.item_223, tooltip.fenronex.tier.common, tooltip.fenronex.item_223.0, "
                + "tooltip.fenronex.item_223.1[" + LolCooldownConfig.zhonyaHourglassRefreshTicks() / 20 + "]]", equipmentTooltip(mc, 4));
        // Integer division turns the cooldown ticks into whole seconds, exactly as the tooltip
        // line prints them.
        int kaenicSeconds = LolCooldownConfig.kaenicRookernCooldownTicks() / 20;
        assertTrue(equipmentTooltip(mc, 5).endsWith("tooltip.fenronex.item_004.1[" + kaenicSeconds + "], tooltip.fenronex.item_004.2, "
                + "tooltip.fenronex.item_004.3, tooltip.fenronex.cooldown[" + kaenicSeconds + "]]"), equipmentTooltip(mc, 5));
        assertTrue(hotbarTooltip(mc, 0).endsWith("tooltip.fenronex.overlord_bonus[0]]"));
        assertTrue(hotbarTooltip(mc, 1).endsWith("tooltip.fenronex.shieldbow_bonus[0%, 0%]]"));

        // Down to 6 of Kaenic's 24 health (through its shield): Zhonya turns active, and the live
        // values follow the lost 18.
        player.m_6469_(player.m_269291_().generic(), 18F + ShieldManager.shieldCurrent(player, LolItemsGenerated.KAENIC_ROOKERN.get()));
        TestGame.host().tick(1);
        assertTrue(equipmentTooltip(mc, 4).endsWith("tooltip.fenronex.active]"));
        assertTrue(hotbarTooltip(mc, 0).endsWith("tooltip.fenronex.overlord_bonus[6.3]]"), hotbarTooltip(mc, 0));
        // 75% matches the 18 of 24 health that was lost.
        assertTrue(hotbarTooltip(mc, 1).endsWith("tooltip.fenronex.shieldbow_bonus[75%, 38%]]"), hotbarTooltip(mc, 1));
    }
}
