// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu. Slots, clicks, quick-move and client sync.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    /** Slot id for a click outside the window. */
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();
    /** containerId */
    public final int f_38840_;
    /** Per slot, the stack last seen by broadcastChanges. Looked up by name by the mod. */
    private final List<ItemStack> lastSlots = new ArrayList<>();
    /** Per slot, the stack the client was last sent. Looked up by name by the mod. */
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private ItemStack remoteCarried = ItemStack.f_41583_;
    private int stateId;
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(int containerId) {
        this.f_38840_ = containerId;
    }

    /** addSlot: the slot's index is its position in the list. */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        remoteSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** getSlot */
    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack: shift-click on slot index; returns the moved stack's original, or EMPTY when nothing moved. */
    public abstract ItemStack m_7648_(Player player, int index);

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    public int getStateId() {
        return stateId;
    }

    public int incrementStateId() {
        stateId = (stateId + 1) & 32767;
        return stateId;
    }

    /** A container behind some slots changed; resend what differs. */
    public void slotsChanged(Container container) {
        m_38946_();
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        sendAllDataToRemote();
    }

    /** Sends every slot and the carried stack, and records them as the client's view. */
    public void sendAllDataToRemote() {
        List<ItemStack> items = new ArrayList<>(f_38839_.size());
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack copy = f_38839_.get(i).m_7993_().m_41777_();
            setRemote(i, copy);
            items.add(copy);
        }
        remoteCarried = carried.m_41777_();
        if (synchronizer != null) {
            synchronizer.sendInitialData(this, items, remoteCarried.m_41777_());
        }
    }

    /** broadcastChanges: sends each slot whose stack differs from what the client last got. */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack current = f_38839_.get(i).m_7993_();
            if (!ItemStack.matches(lastSlots.get(i), current)) {
                lastSlots.set(i, current.m_41777_());
            }
            if (!ItemStack.matches(remoteSlots.get(i), current)) {
                ItemStack copy = current.m_41777_();
                remoteSlots.set(i, copy);
                if (synchronizer != null) synchronizer.sendSlotChange(this, i, copy.m_41777_());
            }
        }
        if (!ItemStack.matches(remoteCarried, carried)) {
            remoteCarried = carried.m_41777_();
            if (synchronizer != null) synchronizer.sendCarriedChange(this, remoteCarried.m_41777_());
        }
    }

    /** broadcastFullState: records every slot as seen and sends them all. */
    public void m_150429_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            lastSlots.set(i, f_38839_.get(i).m_7993_().m_41777_());
        }
        sendAllDataToRemote();
    }

    private void setRemote(int index, ItemStack stack) {
        if (index < remoteSlots.size()) remoteSlots.set(index, stack);
    }

    /** Client side: a slot update from the server. */
    public void setItem(int slot, int stateId, ItemStack stack) {
        m_38853_(slot).m_5852_(stack);
        this.stateId = stateId;
    }

    /** Client side: the full contents from the server. */
    public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int i = 0; i < items.size() && i < f_38839_.size(); i++) {
            m_38853_(i).m_5852_(items.get(i));
        }
        this.carried = carried;
        this.stateId = stateId;
    }

    /**
     * moveItemStackTo: moves stack into slots [start, end) (backwards when reverse). It first tops
     * up slots already holding the same item, then fills empty slots, honouring each slot's
     * mayPlace and size limit. Returns whether anything moved; stack shrinks by what moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.m_7993_();
                if (there.m_41619_() || !ItemStack.isSameItemSameTags(stack, there) || !slot.m_5857_(stack)) continue;
                int max = slot.getMaxStackSize(stack);
                int room = max - there.getCount();
                if (room <= 0) continue;
                int amount = Math.min(room, stack.getCount());
                stack.m_41774_(amount);
                there.grow(amount);
                slot.m_6654_();
                moved = true;
            }
        }
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
            int amount = Math.min(slot.getMaxStackSize(stack), stack.getCount());
            slot.m_269060_(stack.m_41620_(amount));
            slot.m_6654_();
            moved = true;
            // One empty slot per call, as a single shift-click fills one new slot.
            break;
        }
        return moved;
    }

    /** clicked: a player clicked slotId with a mouse button. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_8010_(player)) return;
            // Repeats while the slot still holds the same item and the last move did something.
            ItemStack result = m_7648_(player, slotId);
            while (!result.m_41619_() && ItemStack.isSameItem(slot.m_7993_(), result)) {
                result = m_7648_(player, slotId);
            }
            return;
        }
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            // Outside the window: a left click throws the whole carried stack, a right click one item.
            if (clickType == ClickType.PICKUP && !carried.m_41619_()) {
                player.m_36176_(button == 0 ? carried : carried.m_41620_(1), true);
                if (button == 0) setCarried(ItemStack.f_41583_);
            }
            return;
        }
        if (clickType != ClickType.PICKUP || slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        ItemStack there = slot.m_7993_();
        boolean left = button == 0;
        if (carried.m_41619_()) {
            if (there.m_41619_()) return;
            int count = left ? there.getCount() : (there.getCount() + 1) / 2;
            setCarried(slot.safeTake(count, Integer.MAX_VALUE, player));
        } else if (slot.m_5857_(carried)) {
            if (there.m_41619_() || ItemStack.isSameItemSameTags(there, carried)) {
                setCarried(slot.safeInsert(carried, left ? carried.getCount() : 1));
            } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.m_8010_(player)) {
                ItemStack old = there;
                slot.m_269060_(carried);
                slot.m_142406_(player, old);
                setCarried(old);
            }
        } else if (ItemStack.isSameItemSameTags(there, carried) && slot.m_8010_(player)) {
            // A take-only slot (e.g. the crafting result) adds its stack to the carried one.
            int room = carried.getMaxStackSize() - carried.getCount();
            if (room >= there.getCount()) {
                ItemStack taken = slot.safeTake(there.getCount(), Integer.MAX_VALUE, player);
                carried.grow(taken.getCount());
            }
        }
        slot.m_6654_();
    }
}
