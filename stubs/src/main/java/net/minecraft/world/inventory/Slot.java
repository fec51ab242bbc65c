// Stand-in for net.minecraft.world.inventory.Slot. One menu slot showing one index of a Container.
package net.minecraft.world.inventory;

import com.mojang.datafixers.util.Pair;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class Slot {
    private final int slot;
    public final Container container;
    /** index: the slot's position in its menu, set by addSlot. */
    public int f_40219_;
    /** x */
    public final int f_40220_;
    /** y */
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** The index in the container this slot shows. */
    public int getContainerSlot() {
        return slot;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return container.m_8020_(slot);
    }

    /** hasItem */
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    /** set */
    public void m_5852_(ItemStack stack) {
        container.m_6836_(slot, stack);
        m_6654_();
    }

    /** setByPlayer: a player put this stack here (menus route placements through it). */
    public void m_269060_(ItemStack stack) {
        m_5852_(stack);
    }

    /** setChanged */
    public void m_6654_() {
        container.m_6596_();
    }

    /** mayPlace */
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    /** mayPickup */
    public boolean m_8010_(Player player) {
        return true;
    }

    /** getMaxStackSize */
    public int m_6641_() {
        return container.m_6893_();
    }

    /** The most of this stack the slot holds: its own limit capped by the item's. */
    public int getMaxStackSize(ItemStack stack) {
        return Math.min(m_6641_(), stack.getMaxStackSize());
    }

    /** isActive */
    public boolean m_6659_() {
        return true;
    }

    /** getNoItemIcon: the (atlas, sprite) drawn in an empty slot, or null for none. */
    @Nullable
    public Pair<ResourceLocation, ResourceLocation> m_7543_() {
        return null;
    }

    /** onTake: a player took this stack out. */
    public void m_142406_(Player player, ItemStack stack) {
        m_6654_();
    }

    /** remove: splits up to amount off the slot's stack. */
    public ItemStack remove(int amount) {
        return container.m_7407_(slot, amount);
    }

    /** Takes up to amount for a player; empty when the slot may not be picked from. */
    public Optional<ItemStack> tryRemove(int count, int limit, Player player) {
        if (!m_8010_(player)) return Optional.empty();
        count = Math.min(count, limit);
        ItemStack taken = remove(count);
        if (taken.m_41619_()) return Optional.empty();
        if (m_7993_().m_41619_()) m_269060_(ItemStack.f_41583_);
        return Optional.of(taken);
    }

    public ItemStack safeTake(int count, int limit, Player player) {
        Optional<ItemStack> taken = tryRemove(count, limit, player);
        taken.ifPresent(stack -> m_142406_(player, stack));
        return taken.orElse(ItemStack.f_41583_);
    }

    /** Puts up to increment of stack into this slot; returns what is left of stack. */
    public ItemStack safeInsert(ItemStack stack, int increment) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack current = m_7993_();
        int room = getMaxStackSize(stack) - current.getCount();
        int moved = Math.min(Math.min(increment, stack.getCount()), room);
        if (moved <= 0) return stack;
        if (current.m_41619_()) {
            m_269060_(stack.m_41620_(moved));
        } else if (ItemStack.isSameItemSameTags(current, stack)) {
            stack.m_41774_(moved);
            current.grow(moved);
            m_269060_(current);
        }
        return stack;
    }
}
