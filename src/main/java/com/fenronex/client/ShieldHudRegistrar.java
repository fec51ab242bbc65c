/*
 * Registers the shield bar overlay on the client mod event bus under the id shield_bars, placed
 * just above the vanilla player health overlay, and passes each draw call unchanged to
 * ShieldHudElement.render.
 */
package com.fenronex.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "fenronex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ShieldHudRegistrar {

    private ShieldHudRegistrar() {
    }

    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        // Placing it above PLAYER_HEALTH makes it draw after the health layer, so the bars paint
        // over it where they overlap.
        event.registerAbove(VanillaGuiOverlay.PLAYER_HEALTH.id(), "shield_bars",
                (gui, guiGraphics, partialTick, width, height) ->
                        ShieldHudElement.render(gui, guiGraphics, partialTick, width, height));
    }
}
