package com.fenronex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.effect.MercurialScimitarHandler;
import com.fenronex.item.LolItemsGenerated;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Space over a worn Mercurial Scimitar opens its effect list; the list is clicked, scrolled and left. */
class ScimitarConfigScreenTest {
    /** Twelve plain effects for the scimitar to block: more than the ten rows a 240 px screen shows. */
    private static final List<MobEffect> EFFECTS = new ArrayList<>();

    static {
        for (int i = 0; i < 12; i++) {
            MobEffect effect = new MobEffect(MobEffectCategory.HARMFUL, 0) { };
            ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("fenronex_test", String.format("effect_%02d", i)), effect);
            EFFECTS.add(effect);
        }
    }

    /** The list is 240 wide, centred in the 320 px window; its rows are 14 px from y 52. */
    private static final int ROW_X = 100;

    @AfterEach
    void giveTheClientBack() {
        TestGame.playAs(TestGame.host().player);
    }

    private static Minecraft openConfigScreen(ServerPlayer player) {
        Minecraft mc = TestGame.playAs(player);
        mc.pressKey(Minecraft.KEY_INVENTORY);
        // The scimitar is mythic, so it goes to the first slot.
        LolInventoryScreenTest.hoverEquipment(mc, 0);
        mc.pressKey(32);
        assertInstanceOf(ScimitarConfigScreen.class, mc.f_91080_);
        return mc;
    }

    /** The On/Off label drawn on a row, by the row's top. */
    private static String label(GuiGraphics frame, int row) {
        return frame.texts().stream().filter(t -> t.y() == 52 + row * 14 + 3 && t.text().startsWith("gui.fenronex.scimitar."))
                .findFirst().orElseThrow().text();
    }

    @Test
    void listTogglesScrollsAndGoesBack() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.MERCURIAL_SCIMITAR);
        TestGame.host().tick(1);
        Minecraft mc = openConfigScreen(player);
        assertTrue(mc.render().showsText("gui.fenronex.scimitar.empty"));

        for (MobEffect effect : EFFECTS) {
            player.m_7292_(new MobEffectInstance(effect, 200));
        }
        String instance = MercurialScimitarHandler.wornInstanceId(player);
        assertEquals(12, MercurialScimitarHandler.recordedOf(instance).size());
        GuiGraphics frame = mc.render();
        assertFalse(frame.showsText("gui.fenronex.scimitar.empty"));
        assertEquals(10, frame.texts().stream().filter(t -> t.text().startsWith("effect.fenronex_test.")).count());
        assertEquals("gui.fenronex.scimitar.off", label(frame, 2));

        // A click on row 2 goes to the server; the label follows its answer.
        mc.moveMouse(ROW_X, 52 + 2 * 14 + 5);
        mc.click(0);
        assertTrue(MercurialScimitarHandler.allowedOf(instance).contains("fenronex_test:effect_02"));
        assertEquals("gui.fenronex.scimitar.on", label(mc.render(), 2));

        // The 4 px strip under the tenth row shows no row, so a click there toggles nothing.
        mc.moveMouse(ROW_X, 52 + 10 * 14 + 2);
        mc.click(0);
        assertEquals(1, MercurialScimitarHandler.allowedOf(instance).size());

        // Two notches down show rows 2 to 11; row 2 is now at the top.
        mc.scroll(-2);
        assertEquals("gui.fenronex.scimitar.on", label(mc.render(), 0));
        assertTrue(mc.lastFrame().showsText("effect.fenronex_test.effect_11"));

        // Esc, and Done, return to the equipment screen.
        mc.pressKey(256);
        assertInstanceOf(LolInventoryScreen.class, mc.f_91080_);
        LolInventoryScreenTest.hoverEquipment(mc, 0);
        mc.pressKey(32);
        mc.moveMouse(160, 240 - 32 + 10);
        mc.click(0);
        assertInstanceOf(LolInventoryScreen.class, mc.f_91080_);
    }
}
