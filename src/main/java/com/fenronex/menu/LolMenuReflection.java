/*
 * Calls the static onEquipItem of InventoryMenu through reflection for the armor and offhand
 * slots. The Method is resolved once and then reused.
 */
package com.fenronex.menu;

import com.fenronex.FenroNex;
import com.fenronex.util.LolReflection;

import java.lang.reflect.Method;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

/** InventoryMenu 静态 onEquipItem 反射缓存。 */
final class LolMenuReflection {
    /**
     * Null until the first call, then reused for every later call.
     */
    private static Method ON_EQUIP_ITEM;

    private LolMenuReflection() {
    }

    static void onEquipItem(Player player, EquipmentSlot slot, ItemStack newStack, ItemStack oldStack) {
        try {
            if (ON_EQUIP_ITEM == null) {
                ON_EQUIP_ITEM = LolReflection.method(
                        InventoryMenu.class,
                        "onEquipItem",
                        "m_269535_",
                        Player.class,
                        EquipmentSlot.class,
                        ItemStack.class,
                        ItemStack.class);
            }
            // Invoked with a null receiver because the method is static.
            ON_EQUIP_ITEM.invoke(null, player, slot, newStack, oldStack);
        } catch (ReflectiveOperationException e) {
            // Failures are only logged. The caller's slot update continues either way.
            FenroNex.LOGGER.warn("onEquipItem 调用失败", e);
        }
    }
}
