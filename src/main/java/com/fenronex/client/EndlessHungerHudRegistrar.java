/*
 * Registers the Endless Hunger countdown as a GUI overlay drawn just above the vanilla food-level
 * overlay. The registration is done on the mod event bus, client side only, with
 * EndlessHungerHudElement.render as the drawing callback.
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
public final class EndlessHungerHudRegistrar {

    private EndlessHungerHudRegistrar() {
    }

    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAbove(
                VanillaGuiOverlay.FOOD_LEVEL.id(),
                "endless_hunger_countdown",
                EndlessHungerHudElement::render
        );
    }
}
