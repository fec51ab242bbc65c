/*
 * A single slot of the equipment bar that holds one LolEquipmentItem whose tier matches the slot's
 * tier. A static flag shared by every instance can switch all of these slots inactive at once.
 */
package com.fenronex.menu;

import com.fenronex.cap.LolEquipmentHandler;
import com.fenronex.item.LolEquipmentItem;
import com.fenronex.item.LolItemTier;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * 装备栏单格：仅允许对应 tier 的 LolEquipmentItem。
 */
public class LolEquipmentSlot extends Slot {
    /**
     * Static and volatile, so one write hides or shows the slots of every open menu, and the write
     * is seen across threads.
     */
    private static volatile boolean hiddenInCreativeInventory;

    public static void setHiddenInCreativeInventory(boolean hidden) {
        hiddenInCreativeInventory = hidden;
    }

    private final LolItemTier tier;

    /** 按槽位索引推断 tier */
    public LolEquipmentSlot(Container container, int slotIndex, int x, int y) {
        // The tier is derived from the slot index through LolEquipmentHandler.tierForSlot, so
        // index order in the container decides which tier each slot takes.
        this(container, slotIndex, x, y, LolEquipmentHandler.tierForSlot(slotIndex));
    }

    public LolEquipmentSlot(Container container, int slotIndex, int x, int y, LolItemTier tier) {
        super(container, slotIndex, x, y);
        this.tier = tier;
    }

    @Override
    public boolean m_6659_() {
        // An inactive slot is treated as absent by the menu while the flag is set.
        return !hiddenInCreativeInventory;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        // Any item that is not a LolEquipmentItem is rejected, including the item of an empty
        // stack. A LolEquipmentItem of a different tier is rejected too.
        return stack.m_41720_() instanceof LolEquipmentItem eq && eq.getTier() == tier;
    }

    @Override
    public int m_6641_() {
        return 1;
    }
}
