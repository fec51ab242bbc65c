// Stand-in for net.minecraft.world.item.ItemStack. An item, a count and an optional CompoundTag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    /** getItem: AIR for an empty stack. */
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public int getCount() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    /** shrink */
    public void m_41774_(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    /** copy: a separate stack with a copied tag. */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    /** copyWithCount */
    public ItemStack copyWithCount(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.setCount(count);
        return copy;
    }

    /** split: takes up to amount off this stack into a new one. */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        m_41774_(taken);
        return result;
    }

    /** getTag */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void setTag(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    /** use: the player right-clicks with this stack; the item decides. */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** useOn: the player uses this stack on a block; the item decides. */
    public InteractionResult useOn(UseOnContext context) {
        return m_41720_().m_6225_(context);
    }

    /** Forge: whether the stack may be worn in the given slot. */
    public boolean canEquip(EquipmentSlot slot, Entity entity) {
        return !m_41619_() && item.canEquip(this, slot, entity);
    }

    /** getTooltipLines: the item's name (its translation key stands for it), then the item's own lines. */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        lines.add(Component.m_237115_(id == null ? "item.unknown" : "item." + id.m_135827_() + "." + id.m_135815_()));
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && Objects.equals(a.tag, b.tag);
    }

    /** Same item, count and tag. */
    public static boolean matches(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return a.getCount() == b.getCount() && isSameItemSameTags(a, b);
    }

    /** Writes {id, Count, tag?} into compound; the id is the item's registry name. */
    public CompoundTag save(CompoundTag compound) {
        ResourceLocation id = m_41619_() ? null : ForgeRegistries.ITEMS.getKey(item);
        compound.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        compound.m_128405_("Count", getCount());
        if (tag != null) compound.put("tag", tag.copy());
        return compound;
    }

    /** Reads a stack written by save; EMPTY for air or an unknown id. */
    public static ItemStack of(CompoundTag compound) {
        ResourceLocation id = ResourceLocation.m_135820_(compound.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null || compound.m_128451_("Count") <= 0) return f_41583_;
        ItemStack stack = new ItemStack(item, compound.m_128451_("Count"));
        if (compound.get("tag") instanceof CompoundTag t) stack.tag = t.copy();
        return stack;
    }

    @Override
    public String toString() {
        if (m_41619_()) return "0 air";
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return count + " " + (id != null ? id : item.getClass().getSimpleName()) + (tag != null ? " " + tag : "");
    }
}
