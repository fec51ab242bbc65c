// Stand-in for net.minecraft.world.entity.player.Player. Inventory and menus, game-mode queries, sprint exhaustion, tick events.
package net.minecraft.world.entity.player;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    protected FoodData foodData = new FoodData();
    private final String name;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.f_20532_, level);
        this.uuid = uuid;
        this.name = name;
        this.f_36095_ = new InventoryMenu(this.inventory, !level.f_46443_, this);
        this.f_36096_ = this.f_36095_;
    }

    /** createAttributes: living attributes plus attack stats, and Forge's reach once it is registered. */
    public static AttributeSupplier.Builder m_36340_() {
        AttributeSupplier.Builder builder = LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.1D)
                .m_22266_(Attributes.f_22283_);
        if (ForgeMod.ENTITY_REACH.isPresent()) builder.m_22266_(ForgeMod.ENTITY_REACH.get());
        return builder;
    }

    public String getScoreboardName() {
        return this.name;
    }

    public Inventory m_150109_() {
        return this.inventory;
    }

    public FoodData getFoodData() {
        return this.foodData;
    }

    public abstract boolean m_5833_();

    public abstract boolean m_7500_();

    /** hasPermissions: whether the player holds at least this operator level; plain players hold none. */
    public boolean hasPermissions(int level) {
        return false;
    }

    /** canUseGameMasterBlocks: creative players with operator level 2. */
    public boolean m_36337_() {
        return this.m_7500_() && this.hasPermissions(2);
    }

    /** displayClientMessage: shown in chat, or on the action bar when overlay is set; a server player sends it. */
    public void m_5661_(Component message, boolean overlay) {
    }

    // ---- equipment lives in the inventory ----

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> this.inventory.m_36056_();
            case OFFHAND -> this.inventory.f_35976_[0];
            default -> this.inventory.f_35975_[slot.m_20749_()];
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> this.inventory.f_35974_[this.inventory.f_35977_] = stack;
            case OFFHAND -> this.inventory.f_35976_[0] = stack;
            default -> this.inventory.f_35975_[slot.m_20749_()] = stack;
        }
    }

    /** drop: throws the stack out in front of the player as an item entity. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_146892_().f_82480_ - 0.3D, this.m_20189_(), stack);
        item.m_32010_(40);
        item.m_20256_(this.m_20154_().m_82490_(0.3D));
        if (!this.m_9236_().f_46443_) this.m_9236_().m_7967_(item);
        return item;
    }

    @Override
    protected void dropEquipment() {
        this.inventory.m_36071_();
    }

    @Override
    protected boolean isAlwaysExperienceDropper() {
        return true;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        if (super.m_6673_(source)) return true;
        return (this.m_7500_() || this.m_5833_()) && !source.m_269533_(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    // ---- ticking, movement, exhaustion ----

    /** tick: PlayerTickEvent START first and END last, around the living tick. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void travel(Vec3 input) {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        super.travel(input);
        this.checkMovementStatistics(this.m_20185_() - x, this.m_20186_() - y, this.m_20189_() - z);
    }

    /** Sprinting costs 0.1 exhaustion per block of horizontal distance, counted in centimetres. */
    public void checkMovementStatistics(double dx, double dy, double dz) {
        int centimetres = Math.round((float) Math.sqrt(dx * dx + dz * dz) * 100.0F);
        if (centimetres > 0 && this.m_20142_()) {
            this.causeFoodExhaustion(0.1F * (float) centimetres * 0.01F);
        }
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!this.m_9236_().f_46443_) this.foodData.m_38703_(exhaustion);
    }
}
