// Stand-in for net.minecraft.world.entity.player.Inventory. A player's 36 main slots, 4 armour slots and offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;

    public final ItemStack[] f_35974_ = filled(INVENTORY_SIZE);
    public final ItemStack[] f_35975_ = filled(4);
    public final ItemStack[] f_35976_ = filled(1);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static ItemStack[] filled(int size) {
        ItemStack[] out = new ItemStack[size];
        Arrays.fill(out, ItemStack.f_41583_);
        return out;
    }

    /** Maps a container index to (array, index): 0-35 main, 36-39 armour (feet first), 40 offhand. */
    private ItemStack[] compartment(int slot) {
        if (slot < INVENTORY_SIZE) return this.f_35974_;
        if (slot < INVENTORY_SIZE + 4) return this.f_35975_;
        return this.f_35976_;
    }

    private int localIndex(int slot) {
        if (slot < INVENTORY_SIZE) return slot;
        if (slot < INVENTORY_SIZE + 4) return slot - INVENTORY_SIZE;
        return slot - INVENTORY_SIZE - 4;
    }

    public ItemStack m_36056_() {
        return this.f_35977_ >= 0 && this.f_35977_ < SELECTION_SIZE ? this.f_35974_[this.f_35977_] : ItemStack.f_41583_;
    }

    public int m_36062_() {
        for (int i = 0; i < this.f_35974_.length; i++) {
            if (this.f_35974_[i].m_41619_()) return i;
        }
        return -1;
    }

    /**
     * add: merges into matching stacks, then fills free main slots. The stack shrinks by what was taken;
     * true when all of it fit.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Merges into matching stacks in plain slot order, unlike the game's Inventory, which
        // first tries the selected hotbar slot and then the offhand before scanning the main
        // slots.
        for (int i = 0; i < this.f_35974_.length && !stack.m_41619_(); i++) {
            ItemStack here = this.f_35974_[i];
            if (!here.m_41619_() && ItemStack.isSameItemSameTags(here, stack)) {
                int room = Math.min(here.getMaxStackSize(), this.m_6893_()) - here.getCount();
                int moved = Math.min(room, stack.getCount());
                if (moved > 0) {
                    here.grow(moved);
                    stack.m_41774_(moved);
                }
            }
        }
        while (!stack.m_41619_()) {
            int free = this.m_36062_();
            if (free < 0) break;
            int moved = Math.min(stack.getCount(), Math.min(stack.getMaxStackSize(), this.m_6893_()));
            this.f_35974_[free] = stack.copyWithCount(moved);
            stack.m_41774_(moved);
        }
        this.m_6596_();
        return stack.m_41619_();
    }

    /** dropAll: throws every stack out through the player. */
    public void m_36071_() {
        for (ItemStack[] part : List.of(this.f_35974_, this.f_35975_, this.f_35976_)) {
            for (int i = 0; i < part.length; i++) {
                if (!part[i].m_41619_()) {
                    this.f_35978_.m_36176_(part[i], true);
                    part[i] = ItemStack.f_41583_;
                }
            }
        }
    }

    public List<ItemStack> allStacks() {
        List<ItemStack> out = new ArrayList<>(Arrays.asList(this.f_35974_));
        out.addAll(Arrays.asList(this.f_35975_));
        out.addAll(Arrays.asList(this.f_35976_));
        return out;
    }

    @Override
    public int m_6643_() {
        return INVENTORY_SIZE + 4 + 1;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : this.allStacks()) {
            if (!stack.m_41619_()) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= this.m_6643_()) return ItemStack.f_41583_;
        return this.compartment(slot)[this.localIndex(slot)];
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack here = this.m_8020_(slot);
        if (here.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = here.m_41620_(amount);
        if (here.m_41619_()) this.compartment(slot)[this.localIndex(slot)] = ItemStack.f_41583_;
        this.m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack here = this.m_8020_(slot);
        if (here.m_41619_()) return ItemStack.f_41583_;
        this.compartment(slot)[this.localIndex(slot)] = ItemStack.f_41583_;
        return here;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= this.m_6643_()) return;
        this.compartment(slot)[this.localIndex(slot)] = stack;
        this.m_6596_();
    }

    /**
     * setChanged does nothing in this stub, whereas the game's Inventory counts every change in a
     * counter.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return !this.f_35978_.m_213877_() && player.m_20280_(this.f_35978_) <= 64.0D;
    }

    @Override
    public void m_6211_() {
        Arrays.fill(this.f_35974_, ItemStack.f_41583_);
        Arrays.fill(this.f_35975_, ItemStack.f_41583_);
        Arrays.fill(this.f_35976_, ItemStack.f_41583_);
    }
}
