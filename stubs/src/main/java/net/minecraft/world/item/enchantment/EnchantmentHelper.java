// Stand-in for net.minecraft.world.item.enchantment.EnchantmentHelper. Reads enchantments from a stack's tag.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    private static final String BINDING_CURSE = "minecraft:binding_curse";

    /** Level of the enchantment with this id in the stack's "Enchantments" list ({id, lvl}), 0 if absent. */
    public static int getItemEnchantmentLevel(String id, ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return 0;
        ListTag list = tag.getList("Enchantments");
        for (Tag entry : list) {
            if (entry instanceof CompoundTag ench && id.equals(ench.m_128461_("id"))) {
                return ench.m_128451_("lvl");
            }
        }
        return 0;
    }

    /** hasBindingCurse */
    public static boolean m_44920_(ItemStack stack) {
        return getItemEnchantmentLevel(BINDING_CURSE, stack) > 0;
    }
}
