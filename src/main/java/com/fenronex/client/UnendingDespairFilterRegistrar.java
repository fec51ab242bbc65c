/*
 * Registers the Unending Despair tint on the client mod event bus under the id
 * unending_despair_full_filter, above all other overlays so it draws last over the HUD, and passes
 * each draw call straight to UnendingDespairFilterElement.render.
 */
package com.fenronex.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "fenronex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class UnendingDespairFilterRegistrar {

    private UnendingDespairFilterRegistrar() {
    }

    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("unending_despair_full_filter",
                (gui, guiGraphics, partialTick, width, height) ->
                        UnendingDespairFilterElement.render(gui, guiGraphics, partialTick, width, height));
    }
}
