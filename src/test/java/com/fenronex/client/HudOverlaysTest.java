package com.fenronex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.item.LolItemsGenerated;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The four HUD overlays, drawn by the launcher's client every tick into the stand-in's 320x240 window. */
class HudOverlaysTest {

    @AfterEach
    void giveTheClientBack() {
        Minecraft.m_91087_().f_91066_.f_92062_ = false;
        TestGame.playAs(TestGame.host().player);
    }

    /** The frame drawn with the GUI hidden, and in creative mode, after the state was drawn. */
    private static void assertHiddenWithoutSurvivalHud(Minecraft mc, ServerPlayer player) {
        mc.f_91066_.f_92062_ = true;
        GuiGraphics hidden = mc.render();
        mc.f_91066_.f_92062_ = false;
        assertTrue(hidden.texts().isEmpty() && hidden.fills().isEmpty() && hidden.items().isEmpty());
        player.setGameMode(GameType.CREATIVE);
        TestGame.host().tick(1);
        GuiGraphics creative = mc.lastFrame();
        assertTrue(creative.texts().isEmpty() && creative.fills().isEmpty() && creative.items().isEmpty());
    }

    @Test
    void shieldBarSitsAboveTheHealthBar() {
        ServerPlayer player = TestGame.joinApart();
        Minecraft mc = TestGame.playAs(player);
        TestGame.wear(player, LolItemsGenerated.KAENIC_ROOKERN);
        TestGame.host().tick(1);
        GuiGraphics frame = mc.lastFrame();
        // Kaenic's full shield: a bar 81 px wide from x 79, 56 px above the bottom, filled inside its
        // border, with the item's icon at half size on its left.
        assertTrue(frame.fills().contains(new GuiGraphics.Fill(80, 185, 159, 188, 0xFFFFDD00)));
        GuiGraphics.ItemIcon icon = frame.items().get(0);
        assertSame(LolItemsGenerated.KAENIC_ROOKERN.get(), icon.stack().m_41720_());
        assertEquals(List.of(69F, 182F, 0.5F), List.of(icon.x(), icon.y(), icon.scale()));
        assertHiddenWithoutSurvivalHud(mc, player);
    }

    @Test
    void zhonyaCountdownAndHungerTimer() {
        ServerPlayer player = TestGame.joinApart();
        Minecraft mc = TestGame.playAs(player);
        TestGame.wear(player, LolItemsGenerated.ZHONYA_HOURGLASS);
        TestGame.wear(player, LolItemsGenerated.ENDLESS_HUNGER);
        TestGame.host().tick(1);
        // Below 35% health Zhonya's 100 active ticks start; a hit gives Endless Hunger 200 ticks.
        player.m_6469_(player.m_269291_().generic(), player.m_21233_() * 0.7F);
        TestGame.hit(player, TestGame.foe(player, 2), 1);
        TestGame.host().tick(1);
        assertTrue(mc.lastFrame().texts().containsAll(List.of(new GuiGraphics.Text("5.0s", 148, 170, 0xFFFFD933),
                new GuiGraphics.Text("0:10", 198, 191, 0xFFFFAA00))));
        // The client counts both down between syncs: Zhonya's 99 ticks to 97, the hunger timer under ten seconds.
        TestGame.host().tick(2);
        assertTrue(mc.lastFrame().texts().contains(new GuiGraphics.Text("4.9s", 148, 170, 0xFFFFD933)));
        TestGame.host().tick(18);
        assertTrue(mc.lastFrame().showsText("0:09"));
        assertHiddenWithoutSurvivalHud(mc, player);
    }

    @Test
    void despairTintAfterTwentySecondsAtFullHealth() {
        ServerPlayer player = TestGame.joinApart();
        Minecraft mc = TestGame.playAs(player);
        TestGame.wear(player, LolItemsGenerated.UNENDING_DESPAIR);
        TestGame.host().tick(1);
        // A hostile mob's hit of 10% stores 10 decay stacks.
        TestGame.hit(TestGame.foe(player, 2), player, player.m_21233_() * 0.1F);
        TestGame.host().tick(1);
        player.m_21153_(player.m_21233_());
        GuiGraphics.Fill tint = new GuiGraphics.Fill(0, 0, 320, 240, 0x1A8000FF);
        TestGame.host().tick(399);
        assertFalse(mc.lastFrame().fills().contains(tint));
        // The 400th tick at full health starts the decay: the purple tint and its caption.
        TestGame.host().tick(1);
        assertTrue(mc.lastFrame().fills().contains(tint));
        assertTrue(mc.lastFrame().showsText("gui.fenronex.despair.decaying"));
        assertHiddenWithoutSurvivalHud(mc, player);
    }
}
