/*
 * Gives a LolEquipmentHandler the Container interface, so menu slots can address its stacks by
 * index. Every read and write goes straight to the handler, which holds the only copy of the
 * stacks. The container keeps no state of its own apart from that reference.
 */
package com.fenronex.cap;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A Container view of a LolEquipmentHandler. It reads and writes the handler's own stacks, so
 * menu slots and the handler never disagree.
 */
public class LolEquipmentContainer implements Container {
    private final LolEquipmentHandler handler;

    public LolEquipmentContainer(LolEquipmentHandler handler) {
        this.handler = handler;
    }

    @Override
    public int m_6643_() {
        return handler.getSlots();
    }

    @Override
    public boolean m_7983_() {
        // Returns true only when every slot's stack passes m_41619_, and a handler with no slots
        // also gives true.
        for (int i = 0; i < handler.getSlots(); i++) {
            if (!handler.getStackInSlot(i).m_41619_()) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return handler.getStackInSlot(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = handler.getStackInSlot(slot);
        // Nothing is split from a slot whose stack already passes m_41619_, or for an amount of
        // zero or less; the shared f_41583_ stack is returned instead.
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(amount);
        // The split shrinks the stored stack itself, so once that stack passes m_41619_ the slot
        // is set back to f_41583_ through the handler.
        if (stack.m_41619_()) handler.setStackInSlot(slot, ItemStack.f_41583_);
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = handler.getStackInSlot(slot);
        handler.setStackInSlot(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        handler.setStackInSlot(slot, stack);
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        for (int i = 0; i < handler.getSlots(); i++) {
            handler.setStackInSlot(i, ItemStack.f_41583_);
        }
    }
}
