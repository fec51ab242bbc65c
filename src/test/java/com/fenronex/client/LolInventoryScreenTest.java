/*
 * Tests the equipment screen opened with the inventory key: its six tinted tier slots, the panel
 * title's summary of worn stats, and the slot hints. It also tests that a carried stack is kept
 * when clicking inside the panel but dropped when clicking outside both the window and the panel.
 * Space over a worn Absolute Confidence starts its window, with the tooltip counting down. The
 * creative inventory disables the equipment slots until it closes. text, hoverEquipment and slotOf
 * are shared with the tooltip, client tick and scimitar tests.
 */
package com.fenronex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.cap.LolEquipmentHandler;
import com.fenronex.effect.AbsoluteConfidenceHandler;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.item.LolSpecialItems;
import com.fenronex.menu.LolInventoryMenu;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The equipment screen as the player opens it with E, hovers and clicks it. */
class LolInventoryScreenTest {
    /** In the stand-in's 320x240 window the 176x166 inventory sits at (72, 37). */
    static final int LEFT = 72;
    /**
     * The top edge of the inventory window, paired with LEFT.
     */
    static final int TOP = 37;

    @AfterEach
    void giveTheClientBack() {
        TestGame.playAs(TestGame.host().player);
    }

    /**
     * Joins each line's string into a "[a, b]" list, the form every tooltip assertion compares
     * against.
     */
    static String text(List<Component> lines) {
        return lines.stream().map(Component::getString).toList().toString();
    }

    /** Points at equipment slot i and draws a frame, so the screen knows the hovered slot. */
    static GuiGraphics hoverEquipment(Minecraft mc, int i) {
        mc.moveMouse(LEFT + LolInventoryMenu.equipmentSlotX(i) + 8, TOP + LolInventoryMenu.equipmentSlotY(i) + 8);
        return mc.render();
    }

    /** The equipment slot the worn item sits in. */
    static int slotOf(ServerPlayer player, RegistryObject<Item> item) {
        // Returns the first slot holding the item, and throws if no slot holds it, so a test that
        // forgot to equip the item fails here.
        LolEquipmentHandler handler = LolEquipmentCapability.getHandler(player);
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).m_41720_() == item.get()) return i;
        }
        throw new IllegalStateException(item.getId() + " is not worn");
    }

    @Test
    void equipmentPanelShowsTintedSlotsStatsAndHintsAndKeepsTheHeldItem() {
        ServerPlayer player = TestGame.joinApart();
        Minecraft mc = TestGame.playAs(player);
        TestGame.wear(player, LolItemsGenerated.INFINITY_EDGE);
        TestGame.host().tick(1);
        mc.pressKey(Minecraft.KEY_INVENTORY);
        assertInstanceOf(LolInventoryScreen.class, mc.f_91080_);

        GuiGraphics frame = mc.render();
        // Two mythic, two legendary and two common slots, each tinted at alpha 0x55.
        int[] tints = {0x55FFC247, 0x55FFC247, 0x554A90E2, 0x554A90E2, 0x55EDEDED, 0x55EDEDED};
        for (int i = 0; i < 6; i++) {
            int sx = LEFT + LolInventoryMenu.equipmentSlotX(i);
            int sy = TOP + LolInventoryMenu.equipmentSlotY(i);
            // The fill sits one pixel inside each 18 px slot, from sx + 1 to sx + 17.
            assertTrue(frame.fills().contains(new GuiGraphics.Fill(sx + 1, sy + 1, sx + 17, sy + 17, tints[i])), "slot " + i);
        }
        // Infinity Edge, legendary, sits in slot 2.
        assertEquals(LEFT + LolInventoryMenu.equipmentSlotX(2), frame.items().get(0).x());

        // The panel title's tooltip sums the worn items: Infinity Edge's 25% and x2.5.
        mc.moveMouse(LEFT + 34, TOP - 34);
        // The panel title sits at LEFT + 34, TOP - 34, above the window, so its tooltip is this
        // frame's first one.
        String summary = text(mc.render().tooltips().get(0).lines());
        assertTrue(summary.startsWith("[panel.fenronex.title, ") && summary.contains("panel.fenronex.crit_chance[+25%]")
                && summary.contains("panel.fenronex.crit_multiplier[x2.5]"), summary);
        // Slot 5 is an empty COMMON slot, so its tooltip has only the slot name and the hint, both
        // naming the common tier.
        assertEquals("[gui.fenronex.slot_name[tooltip.fenronex.tier.common], gui.fenronex.slot_hint[tooltip.fenronex.tier.common]]",
                text(hoverEquipment(mc, 5).tooltips().get(0).lines()));

        // Pick up a stack from the hotbar, then click inside the panel but off its slots.
        player.m_150109_().f_35974_[0] = new ItemStack(LolItemsGenerated.ZHONYA_HOURGLASS.get());
        // A tick syncs the new hotbar stack to the client before the click tries to pick it up.
        TestGame.host().tick(1);
        mc.moveMouse(LEFT + 8 + 8, TOP + 142 + 8);
        mc.click(0);
        // The count is read from the client player's menu, showing the click picked the stack up
        // on the client.
        assertEquals(1, mc.f_91074_.f_36096_.getCarried().getCount());
        // (LEFT + 140, TOP - 34) lies inside the panel but off its slots.
        mc.moveMouse(LEFT + 30 + 110, TOP - 34);
        mc.click(0);
        // The server still counts one carried item, and no item entity appears within 8 blocks, so
        // the click did not throw the stack.
        assertEquals(1, player.f_36096_.getCarried().getCount());
        assertTrue(player.m_9236_().m_45976_(ItemEntity.class, player.m_20191_().m_82400_(8)).isEmpty());
        // Outside both the window and the panel the same click throws it.
        mc.moveMouse(10, 120);
        // At (10, 120) the click is outside both areas; the carried stack empties and exactly one
        // item entity appears.
        mc.click(0);
        assertTrue(player.f_36096_.getCarried().m_41619_());
        assertEquals(1, player.m_9236_().m_45976_(ItemEntity.class, player.m_20191_().m_82400_(8)).size());
    }

    @Test
    void spaceOverAbsoluteConfidenceStartsItsWindowAndTheTooltipCountsDown() {
        ServerPlayer player = TestGame.joinApart();
        Minecraft mc = TestGame.playAs(player);
        TestGame.wear(player, LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE);
        TestGame.host().tick(1);
        mc.pressKey(Minecraft.KEY_INVENTORY);
        int slot = slotOf(player, LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE);
        assertFalse(text(hoverEquipment(mc, slot).tooltips().get(0).lines()).contains("confidence_active"));

        // Key 32 is Space, pressed while the mouse is still over the item's slot.
        mc.pressKey(32);
        assertTrue(AbsoluteConfidenceHandler.isActive(player));
        // 2400 ticks show as 120 seconds; twenty ticks later, 119.
        assertTrue(text(hoverEquipment(mc, slot).tooltips().get(0).lines()).contains("tooltip.fenronex.confidence_active[120]"));
        // 2400 ticks at 20 per second read 120; after 20 more ticks the next frame's tooltip reads
        // 119.
        TestGame.host().tick(20);
        assertTrue(text(mc.lastFrame().tooltips().get(0).lines()).contains("tooltip.fenronex.confidence_active[119]"));
    }

    @Test
    void theCreativeInventoryHidesTheEquipmentSlots() {
        ServerPlayer player = TestGame.joinApart();
        player.setGameMode(GameType.CREATIVE);
        Minecraft mc = TestGame.playAs(player);
        TestGame.host().tick(1);
        mc.pressKey(Minecraft.KEY_INVENTORY);
        assertInstanceOf(CreativeModeInventoryScreen.class, mc.f_91080_);
        // While the creative screen is open, the first equipment slot fails this check; after Esc
        // (key 256) closes the screen, it passes again.
        assertFalse(mc.f_91074_.f_36095_.m_38853_(LolInventoryMenu.EQUIPMENT_SLOT_START).m_6659_());
        mc.pressKey(256);
        assertNull(mc.f_91080_);
        assertTrue(mc.f_91074_.f_36095_.m_38853_(LolInventoryMenu.EQUIPMENT_SLOT_START).m_6659_());
    }
}
