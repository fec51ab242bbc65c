/*
 * An offhand slot that reports each change to LolMenuReflection.onEquipItem as an OFFHAND equip,
 * passing the new and previous stacks before storing the new one. Its empty-slot icon is the
 * vanilla shield silhouette.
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

/** 副手格。 */
public class LolOffhandSlot extends Slot {
    private final Player owner;

    public LolOffhandSlot(Player owner, Container container, int slotIndex, int x, int y) {
        super(container, slotIndex, x, y);
        this.owner = owner;
    }

    @Override
    public void m_269060_(ItemStack newStack) {
        // The old stack is read before super replaces it.
        LolMenuReflection.onEquipItem(owner, EquipmentSlot.OFFHAND, newStack, this.m_7993_());
        super.m_269060_(newStack);
    }

    @Override
    public Pair<ResourceLocation, ResourceLocation> m_7543_() {
        return Pair.of(InventoryMenu.f_39692_, InventoryMenu.f_39697_);
    }
}
