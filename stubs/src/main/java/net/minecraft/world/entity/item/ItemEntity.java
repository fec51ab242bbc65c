// Stand-in for net.minecraft.world.entity.item.ItemEntity. A dropped stack lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    /** Delay value meaning "never pick up". */
    private static final int INFINITE_PICKUP_DELAY = 32767;
    /** Ticks until an untouched item despawns (five minutes). */
    private static final int LIFETIME = 6000;

    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.m_32045_(stack);
    }

    public ItemStack m_32055_() {
        return this.item;
    }

    public void m_32045_(ItemStack stack) {
        this.item = stack;
    }

    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    public void m_32060_() {
        this.pickupDelay = 10;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.item.m_41619_()) {
            this.m_146870_();
            return;
        }
        if (this.pickupDelay > 0 && this.pickupDelay != INFINITE_PICKUP_DELAY) this.pickupDelay--;
        // Moves by its motion with no gravity and no block collision, unlike the game's
        // ItemEntity, which also falls, collides with blocks and merges with nearby matching
        // stacks.
        this.m_6034_(this.m_20185_() + this.m_20184_().f_82479_, this.m_20186_() + this.m_20184_().f_82480_,
                this.m_20189_() + this.m_20184_().f_82481_);
        this.m_20256_(this.m_20184_().m_82490_(0.98D));
        this.age++;
        if (!this.m_9236_().f_46443_ && this.age >= LIFETIME) this.m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * Only age and pickup delay are saved here, whereas the game's ItemEntity also saves the stack
     * it carries.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", this.age);
        tag.m_128405_("PickupDelay", this.pickupDelay);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.age = tag.m_128451_("Age");
        this.pickupDelay = tag.m_128451_("PickupDelay");
    }
}
