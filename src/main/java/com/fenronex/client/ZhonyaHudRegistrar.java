/*
 * Registers the Zhonya countdown overlay on the client mod event bus under the id
 * zhonya_countdown, above all other overlays, and passes every draw call unchanged to
 * ZhonyaHudElement.render.
 */
package com.fenronex.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "fenronex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ZhonyaHudRegistrar {

    private ZhonyaHudRegistrar() {
    }

    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("zhonya_countdown",
                (gui, guiGraphics, partialTick, width, height) ->
                        ZhonyaHudElement.render(gui, guiGraphics, partialTick, width, height));
    }
}
