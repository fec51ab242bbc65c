/*
 * Rebuilds the player inventory menu from scratch so that six equipment slots can be appended
 * after the vanilla layout. The constructor clears the slots added by the parent and its sync
 * caches, re-adds result, crafting, armor, main, hotbar and offhand slots in vanilla order, then
 * adds the equipment slots at indices 46–51. Before each sync pass, the cached remote copies are
 * padded or trimmed to the slot count. Shift-clicking a LolEquipmentItem from the indices between
 * the result slot and the equipment bar routes it only into the equipment bar.
 */
package com.fenronex.menu;

import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.cap.LolEquipmentContainer;
import com.fenronex.cap.LolEquipmentHandler;
import com.fenronex.item.LolEquipmentItem;
import com.fenronex.util.LolReflection;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * 玩家背包菜单：
 * - 主背包 + 合成 + 快捷栏 + 副手
 * - 窗口正上方面板内 6 个装备格
 *
 * 坐标系：y=0 为背包窗口顶边，负值在窗口之上。
 */
public class LolInventoryMenu extends InventoryMenu {

    /** 装备栏 6 格在 slots 列表中的索引：[46, 52) */
    public static final int EQUIPMENT_SLOT_START = 46;
    /**
     * 1 result + 4 crafting + 4 armor + 27 main + 9 hotbar + 1 offhand = 46 vanilla slots come
     * first, which is why the start index is 46.
     */
    public static final int EQUIPMENT_SLOT_COUNT = 6;
    public static final int EQUIPMENT_SLOT_END = EQUIPMENT_SLOT_START + EQUIPMENT_SLOT_COUNT;

    /** 面板尺寸与相对窗口左上的位置 */
    public static final int PANEL_W = 116;
    public static final int PANEL_H = 38;
    public static final int PANEL_X = 30;  // 面板左上 X
    public static final int PANEL_GAP = 0;
    /**
     * Negative, so the panel sits above the window: -38 - 0 = -38, with its bottom edge touching
     * the window top.
     */
    public static final int PANEL_Y = -PANEL_H - PANEL_GAP;
    public static final int EQUIP_X0 = PANEL_X + 4;
    /**
     * With PANEL_X = 30 and PANEL_Y = -38, slots start at x = 34, y = -24.
     */
    public static final int EQUIP_Y = PANEL_Y + 14;

    /**
     * The capability handler when the player has one; otherwise a fresh handler private to this
     * menu.
     */
    private final LolEquipmentHandler equipmentHandler;

    /**
     * Resolved lazily on first use and shared by all instances.
     */
    private static Field remoteSlotsField;

    public LolInventoryMenu(Inventory playerInventory, boolean localWorld, Player owner) {
        super(playerInventory, localWorld, owner);
        // 原版构造后追加 Slot，需彻底重建本地与服务端同步状态（防止叠格）
        clearParentSlots();
        LolEquipmentHandler handler = LolEquipmentCapability.getHandler(owner);
        this.equipmentHandler = handler != null ? handler : new LolEquipmentHandler();
        LolEquipmentContainer equipContainer = new LolEquipmentContainer(equipmentHandler);

        // --- 原版结构（须在重建后再 addSlot）---
        this.m_38897_(new ResultSlot(playerInventory.f_35978_, this.f_39701_, this.f_39702_, 0, 154, 28));

        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < 2; ++j) {
                // The 2x2 crafting grid maps row i, column j to container index j + 2i, giving
                // indices 0–3.
                this.m_38897_(new Slot(this.f_39701_, j + i * 2, 98 + j * 18, 18 + i * 18));
            }
        }

        EquipmentSlot[] slotIds = new EquipmentSlot[]{
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
        };
        for (int k = 0; k < 4; ++k) {
            // Container indices run from 39 down to 36 as k goes from HEAD to FEET, so k = 0 is
            // head at index 39.
            this.m_38897_(new LolArmorSlot(owner, playerInventory, 39 - k, 8, 8 + k * 18, slotIds[k]));
        }

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Rows use container indices 9–35; row 0, column 0 is index 9.
                this.m_38897_(new Slot(playerInventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
            }
        }

        for (int col = 0; col < 9; ++col) {
            // The hotbar uses container indices 0–8 along the bottom row.
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 142));
        }

        // Container index 40 is the offhand.
        this.m_38897_(new LolOffhandSlot(owner, playerInventory, 40, 77, 62));

        // --- FenroNex 装备栏：6 格一行，位于窗口上方 ---
        for (int i = 0; i < EQUIPMENT_SLOT_COUNT; ++i) {
            this.m_38897_(new LolEquipmentSlot(
                    equipContainer, i,
                    equipmentSlotX(i),
                    equipmentSlotY(i)));
        }
    }

    public LolEquipmentHandler getEquipmentHandler() {
        return equipmentHandler;
    }

    public static int equipmentSlotX(int index) {
        // Slots sit side by side 18 pixels apart, so index 5 lands at x = 34 + 90 = 124.
        return EQUIP_X0 + index * 18;
    }

    public static int equipmentSlotY(int index) {
        // Every equipment slot shares one row, so the index does not affect y.
        return EQUIP_Y;
    }

    private void clearParentSlots() {
        // The last-seen and remote caches are cleared along with the slot list. Otherwise their
        // old entries would be compared against the new slots by index.
        this.f_38839_.clear();
        try {
            Field lastSlots = LolReflection.field(AbstractContainerMenu.class, "lastSlots", "f_38841_", List.class);
            ((List<?>) lastSlots.get(this)).clear();
            this.remoteSlots().clear();
        } catch (ReflectiveOperationException e) {
            // A lookup failure aborts menu construction rather than leaving mismatched caches.
            throw new RuntimeException("FenroNex: 无法重建背包菜单槽位", e);
        }
    }

    private List<ItemStack> remoteSlots() {
        try {
            if (remoteSlotsField == null) {
                remoteSlotsField = LolReflection.field(AbstractContainerMenu.class, "remoteSlots", "f_150394_", List.class);
            }
            return (List<ItemStack>) remoteSlotsField.get(this);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("FenroNex: 无法读取菜单 remoteSlots", e);
        }
    }

    /**
     * Trims the list from the end or pads it with empty stacks until its size equals the slot
     * count. Sync then never indexes past the remote list.
     */
    private void alignRemoteSlots() {
        List<ItemStack> remote = this.remoteSlots();
        while (remote.size() > this.f_38839_.size()) {
            remote.remove(remote.size() - 1);
        }
        while (remote.size() < this.f_38839_.size()) {
            remote.add(ItemStack.f_41583_);
        }
    }

    @Override
    public void m_38946_() {
        // Aligned before the parent compares slot contents with their remote copies.
        this.alignRemoteSlots();
        super.m_38946_();
    }

    @Override
    public void m_150429_() {
        // Aligned before the parent sends every slot to the remote side.
        this.alignRemoteSlots();
        super.m_150429_();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Index 0 is the result slot and indices from 46 up are the equipment bar, so both fall
        // through to the default move.
        if (index >= 1 && index < EQUIPMENT_SLOT_START) {
            Slot slot = this.f_38839_.get(index);
            if (slot.m_6657_() && slot.m_7993_().m_41720_() instanceof LolEquipmentItem equipment) {
                ItemStack equipped = this.tryEquipFromSlot(player, slot);
                if (equipped != null) {
                    return equipped;
                }
                // The feedback message is only sent on the server, where the player is a
                // ServerPlayer.
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.m_5661_(Component.m_237110_(
                            "message.fenronex.no_equip_slot",
                            equipment.getTier().displayComponent()), true);
                }
                // An empty stack is returned here, so an equipment item that cannot be placed is
                // never moved to the vanilla targets.
                return ItemStack.f_41583_;
            }
        }
        return super.m_7648_(player, index);
    }

    private ItemStack tryEquipFromSlot(Player player, Slot slot) {
        ItemStack stack = slot.m_7993_();
        // The copy is taken before moving, because the move shrinks the stack in place.
        ItemStack before = stack.m_41777_();
        // The move is attempted only within [46, 52). A false result means nothing moved,
        // signalled by null.
        if (!this.m_38903_(stack, EQUIPMENT_SLOT_START, EQUIPMENT_SLOT_END, false)) {
            return null;
        }
        if (stack.m_41619_()) {
            // A fully moved stack leaves the source slot empty; a partly moved one only marks the
            // slot changed.
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        slot.m_142406_(player, stack);
        // Returns the pre-move copy, so the caller receives what the slot held before the move.
        return before;
    }
}
