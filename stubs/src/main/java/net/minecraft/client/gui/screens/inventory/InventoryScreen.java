// Stand-in for net.minecraft.client.gui.screens.inventory.InventoryScreen. The survival inventory over the player's inventory menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("minecraft", "textures/gui/container/inventory.png");

    public InventoryScreen(Player player) {
        super(player.f_36095_, Component.m_237115_("container.crafting"));
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Only the background texture is drawn here; Minecraft's InventoryScreen also draws the
        // player model beside the crafting grid.
        graphics.m_280163_(BACKGROUND, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_, 256, 256);
    }

    /** renderEntityInInventoryFollowsMouse: the stand-in draws no entity models. */
    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY,
                                 LivingEntity entity) {
    }
}
