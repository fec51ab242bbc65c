// Stand-in for net.minecraft.world.inventory.InventoryMenu. The player's own menu (container 0), 46 slots.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Slots: 0 crafting result, 1-4 crafting grid, 5-8 armour (head first), 9-35 main inventory,
 * 36-44 hotbar, 45 offhand.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public static final int RESULT_SLOT = 0;
    public static final int CRAFT_SLOT_START = 1;
    public static final int CRAFT_SLOT_END = 5;
    public static final int ARMOR_SLOT_START = 5;
    public static final int ARMOR_SLOT_END = 9;
    public static final int INV_SLOT_START = 9;
    public static final int INV_SLOT_END = 36;
    public static final int USE_ROW_SLOT_START = 36;
    public static final int USE_ROW_SLOT_END = 45;
    public static final int SHIELD_SLOT = 45;

    /** BLOCK_ATLAS: the atlas the empty-slot icons live in. */
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");
    /** Empty helmet slot icon. */
    public static final ResourceLocation f_39693_ = new ResourceLocation("item/empty_armor_slot_helmet");
    /** Empty chestplate slot icon. */
    public static final ResourceLocation f_39694_ = new ResourceLocation("item/empty_armor_slot_chestplate");
    /** Empty leggings slot icon. */
    public static final ResourceLocation f_39695_ = new ResourceLocation("item/empty_armor_slot_leggings");
    /** Empty boots slot icon. */
    public static final ResourceLocation f_39696_ = new ResourceLocation("item/empty_armor_slot_boots");
    /** Empty offhand (shield) slot icon. */
    public static final ResourceLocation f_39697_ = new ResourceLocation("item/empty_armor_slot_shield");

    /** craftSlots (protected in the stand-in: the mod's subclass reads it). */
    protected final CraftingContainer f_39701_;
    /** resultSlots (protected in the stand-in: the mod's subclass reads it). */
    protected final ResultContainer f_39702_;
    public final boolean active;
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(0);
        this.active = active;
        this.owner = owner;
        this.f_39701_ = new TransientCraftingContainer(this, 2, 2);
        this.f_39702_ = new ResultContainer();

        m_38897_(new ResultSlot(owner, f_39701_, f_39702_, 0, 154, 28));
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                m_38897_(new Slot(f_39701_, col + row * 2, 98 + col * 18, 18 + row * 18));
            }
        }
        // Plain slots: the mod's menu replaces them with its own armour and offhand slots.
        for (int k = 0; k < 4; k++) {
            // Inventory index 39 is the head and 36 the feet.
            m_38897_(new Slot(inventory, 39 - k, 8, 8 + k * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        }
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    /**
     * Called when a player puts a stack into an armour or offhand slot (looked up by name by the
     * mod). The game plays the equip sound here; the stand-in has no sound, so nothing happens.
     */
    static void onEquipItem(Player player, EquipmentSlot slot, ItemStack newItem, ItemStack oldItem) {
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /** The stand-in has no recipes, so grid changes never produce a result. */
    @Override
    public void slotsChanged(Container container) {
    }

    /**
     * Shift-click routing: result, grid and armour go to the inventory; a wearable item goes to
     * its free armour slot; main inventory goes to the hotbar and back.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        int armorTarget = freeArmorSlotFor(stack);
        if (index == RESULT_SLOT) {
            if (!m_38903_(stack, INV_SLOT_START, SHIELD_SLOT + 1, true)) return ItemStack.f_41583_;
        } else if (index < ARMOR_SLOT_END) {
            if (!m_38903_(stack, INV_SLOT_START, SHIELD_SLOT + 1, false)) return ItemStack.f_41583_;
        } else if (armorTarget >= 0) {
            if (!m_38903_(stack, armorTarget, armorTarget + 1, false)) return ItemStack.f_41583_;
        } else if (index < INV_SLOT_END) {
            if (!m_38903_(stack, USE_ROW_SLOT_START, USE_ROW_SLOT_END, false)) return ItemStack.f_41583_;
        } else if (index < USE_ROW_SLOT_END) {
            if (!m_38903_(stack, INV_SLOT_START, INV_SLOT_END, false)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, INV_SLOT_START, SHIELD_SLOT, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        if (stack.getCount() == original.getCount()) return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        return original;
    }

    /** The empty armour slot that accepts the stack, or -1. */
    private int freeArmorSlotFor(ItemStack stack) {
        for (int i = ARMOR_SLOT_START; i < ARMOR_SLOT_END; i++) {
            Slot armor = f_38839_.get(i);
            if (!armor.m_6657_() && armor.m_5857_(stack)) return i;
        }
        return -1;
    }
}
