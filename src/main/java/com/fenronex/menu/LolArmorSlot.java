/*
 * A player armor slot for one EquipmentSlot. It holds a single item and accepts only stacks that
 * report they can be equipped there by the owning player. Each time the slot is set, it first
 * passes the new and previous stacks to LolMenuReflection.onEquipItem and then stores the item.
 * Removal is refused while the stack carries a binding curse and the player is not in creative
 * mode.
 */
package com.fenronex.menu;

import com.mojang.datafixers.util.Pair;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/** 盔甲格 + 「绑定诅咒不可取下」保护。 */
public class LolArmorSlot extends Slot {
    /**
     * The empty-slot icon is looked up here by the equipment slot's index. The order of these
     * entries must therefore line up with that index.
     */
    private static final ResourceLocation[] EMPTY_ARMOR_ICONS = {
            InventoryMenu.f_39696_, InventoryMenu.f_39695_, InventoryMenu.f_39694_, InventoryMenu.f_39693_
    };

    private final Player owner;
    private final EquipmentSlot equipmentSlot;

    public LolArmorSlot(Player owner, Container container, int slotIndex, int x, int y, EquipmentSlot equipmentSlot) {
        super(container, slotIndex, x, y);
        this.owner = owner;
        this.equipmentSlot = equipmentSlot;
    }

    @Override
    public void m_269060_(ItemStack newStack) {
        // The current stack is read before super stores the new one, so the callback receives the
        // true old stack.
        LolMenuReflection.onEquipItem(owner, equipmentSlot, newStack, this.m_7993_());
        super.m_269060_(newStack);
    }

    @Override
    public int m_6641_() {
        return 1;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return stack.canEquip(equipmentSlot, owner);
    }

    @Override
    public boolean m_8010_(Player player) {
        ItemStack stack = this.m_7993_();
        // Empty stacks and creative players skip the curse check. Only a non-empty cursed stack
        // taken by a non-creative player is blocked.
        if (!stack.m_41619_() && !player.m_7500_() && EnchantmentHelper.m_44920_(stack)) {
            return false;
        }
        return super.m_8010_(player);
    }

    @Override
    public Pair<ResourceLocation, ResourceLocation> m_7543_() {
        // The first element is the atlas shared by the inventory icons; the second is the per-slot
        // empty-armor sprite.
        return Pair.of(InventoryMenu.f_39692_, EMPTY_ARMOR_ICONS[equipmentSlot.m_20749_()]);
    }
}
