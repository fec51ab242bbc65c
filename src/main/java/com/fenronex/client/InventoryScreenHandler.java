/*
 * Watches screen changes on the client. Every opening sets LolEquipmentSlot's creative-hide flag.
 * A plain InventoryScreen is swapped for a LolInventoryScreen only after the player's menu has
 * itself been swapped. Closing the creative screen clears the flag again.
 */
package com.fenronex.client;

import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.menu.LolEquipmentSlot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Opens LolInventoryScreen in place of the vanilla inventory, and hides the equipment slots while
 * the creative inventory, which shows the same menu without the panel, is open.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "fenronex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InventoryScreenHandler {

    private InventoryScreenHandler() {
    }

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        Screen screen = event.getNewScreen();
        // The flag is written on every opening, so opening any screen that is not the creative
        // one, or a null screen, also clears it.
        LolEquipmentSlot.setHiddenInCreativeInventory(screen instanceof CreativeModeInventoryScreen);
        Player player = Minecraft.m_91087_().f_91074_;
        // Excluding LolInventoryScreen stops the replacement from being replaced again, and with
        // no local player the vanilla screen is left as it is.
        if (screen instanceof InventoryScreen && !(screen instanceof LolInventoryScreen) && player != null) {
            // The menu swap comes first, so the new screen is built over a LolInventoryMenu.
            LolEquipmentCapability.ensureInventoryMenu(player);
            event.setNewScreen(new LolInventoryScreen(player));
        }
    }

    @SubscribeEvent
    public static void onScreenClosing(ScreenEvent.Closing event) {
        if (event.getScreen() instanceof CreativeModeInventoryScreen) {
            LolEquipmentSlot.setHiddenInCreativeInventory(false);
        }
    }
}
