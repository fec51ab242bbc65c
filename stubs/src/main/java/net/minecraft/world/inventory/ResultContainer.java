// Stand-in for net.minecraft.world.inventory.ResultContainer. The single output slot of a crafting grid.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps one result stack that every slot index reads and that removal always empties; unlike the
 * game's class, it records no recipe used.
 */
public class ResultContainer implements Container {
    private ItemStack result = ItemStack.f_41583_;

    @Override
    public int m_6643_() {
        return 1;
    }

    @Override
    public boolean m_7983_() {
        return result.m_41619_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return result;
    }

    /** Taking from the result always takes the whole stack. */
    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack taken = result;
        result = ItemStack.f_41583_;
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack taken = result;
        result = ItemStack.f_41583_;
        return taken;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        result = stack;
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
        result = ItemStack.f_41583_;
    }
}
