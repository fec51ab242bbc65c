// Stand-in for net.minecraft.client.gui.screens.inventory.AbstractContainerScreen. A screen over a menu: draws its slots, finds the hovered slot, and sends slot clicks to the server.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** GLFW's E key, the inventory key, which also closes a container screen. */
    public static final int KEY_INVENTORY = 69;

    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;
    /** menu */
    protected final T f_97732_;
    /** hoveredSlot: set while rendering, from the mouse position. */
    @Nullable
    protected Slot f_97734_;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    /** init: centres the window. */
    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** render: background, the active slots' items, widgets, then the carried item or the hovered item's tooltip. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        this.f_97734_ = null;
        for (Slot slot : this.f_97732_.f_38839_) {
            if (!slot.m_6659_()) continue;
            if (slot.m_6657_()) {
                graphics.m_280480_(slot.m_7993_(), this.f_97735_ + slot.f_40220_, this.f_97736_ + slot.f_40221_);
            }
            if (isHovering(slot, mouseX, mouseY)) this.f_97734_ = slot;
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        ItemStack carried = this.f_97732_.getCarried();
        if (!carried.m_41619_()) {
            graphics.m_280480_(carried, mouseX - 8, mouseY - 8);
        } else if (this.f_97734_ != null && this.f_97734_.m_6657_()) {
            graphics.m_280153_(this.f_96547_, this.f_97734_.m_7993_(), mouseX, mouseY);
        }
    }

    /** A slot's 16 px icon plus a 1 px rim counts as the slot. */
    private boolean isHovering(Slot slot, double mouseX, double mouseY) {
        double x = mouseX - this.f_97735_;
        double y = mouseY - this.f_97736_;
        return x >= slot.f_40220_ - 1 && x < slot.f_40220_ + 17 && y >= slot.f_40221_ - 1 && y < slot.f_40221_ + 17;
    }

    @Nullable
    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : this.f_97732_.f_38839_) {
            if (slot.m_6659_() && isHovering(slot, mouseX, mouseY)) return slot;
        }
        return null;
    }

    /**
     * mouseClicked: a slot is clicked by its index; a click outside the window (per hasClickedOutside)
     * throws the carried stack; anything else inside the window does nothing.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        Slot slot = findSlot(mouseX, mouseY);
        boolean outside = slot == null && m_7467_(mouseX, mouseY, this.f_97735_, this.f_97736_, button);
        int slotId = slot != null ? slot.f_40219_ : outside ? AbstractContainerMenu.SLOT_CLICKED_OUTSIDE : -1;
        if (slotId != -1) {
            this.f_96541_.handleInventoryMouseClick(this.f_97732_.f_38840_, slotId, button, ClickType.PICKUP);
        }
        return true;
    }

    /** hasClickedOutside: outside the window's rectangle. */
    protected boolean m_7467_(double mouseX, double mouseY, int guiLeft, int guiTop, int mouseButton) {
        return mouseX < guiLeft || mouseY < guiTop || mouseX >= guiLeft + this.f_97726_ || mouseY >= guiTop + this.f_97727_;
    }

    /** keyPressed: Escape or the inventory key closes the screen. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        if (keyCode == KEY_INVENTORY) {
            m_7379_();
            return true;
        }
        return false;
    }
}
