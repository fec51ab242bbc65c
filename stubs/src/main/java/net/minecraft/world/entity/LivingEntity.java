// Stand-in for net.minecraft.world.entity.LivingEntity. Health, attributes, the hurt/heal/death pipeline, effects and AI ticking.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;
    protected boolean dead;
    public int f_20919_;
    public float f_20898_;
    public float f_20883_;
    public float yHeadRot;
    @Nullable
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    /** Experience the last death handed out after LivingExperienceDropEvent, so a run can read it. */
    public int droppedExperience = -1;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22301_(type) ? DefaultAttributes.m_22297_(type) : m_21183_().m_22265_();
        this.attributes = supplier.createInstances();
        this.health = this.m_21233_();
        this.f_20883_ = this.m_146908_();
        this.yHeadRot = this.m_146908_();
    }

    /** createLivingAttributes: what every living thing has. */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {
    }

    // ---- attributes ----

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return this.attributes.get(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = this.m_21051_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute + " on " + this);
        return instance.m_22135_();
    }

    // ---- health ----

    public float m_21223_() {
        return this.health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.m_21233_()));
    }

    public float m_21233_() {
        return (float) this.m_21133_(Attributes.f_22276_);
    }

    public float m_6103_() {
        return this.absorptionAmount;
    }

    public void m_7911_(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    public boolean m_21224_() {
        return this.health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !this.m_213877_() && this.health > 0.0F;
    }

    /** Living things can be aimed at and hit by projectiles while they are not removed. */
    @Override
    public boolean isPickable() {
        return !this.m_213877_();
    }

    /** heal: LivingHealEvent may change or cancel the amount; the dead are not healed. */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0.0F) return;
        float current = this.m_21223_();
        if (current > 0.0F) this.m_21153_(current + amount);
    }

    // ---- hurt pipeline ----

    /**
     * hurt: LivingAttackEvent, then the invulnerability window (a hit inside it only counts beyond the last one),
     * then actuallyHurt, the hurt direction, and death when health reached 0.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (this.m_6673_(source)) return false;
        if (this.m_9236_().f_46443_) return false;
        if (this.m_21224_()) return false;
        boolean fullHit = true;
        if (this.f_19802_ > 10 && !source.m_269533_(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            if (amount <= this.f_20898_) return false;
            this.actuallyHurt(source, amount - this.f_20898_);
            this.f_20898_ = amount;
            fullHit = false;
        } else {
            this.f_20898_ = amount;
            this.f_19802_ = 20;
            this.actuallyHurt(source, amount);
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) {
            this.setLastHurtByMob(living);
            if (attacker instanceof Player player) {
                this.lastHurtByPlayerTime = 100;
                this.lastHurtByPlayer = player;
            }
        }
        if (fullHit) {
            // A hit with no position comes from no direction.
            Vec3 from = source.m_7270_();
            this.indicateDamage(from == null ? 0.0D : from.f_82479_ - this.m_20185_(),
                    from == null ? 0.0D : from.f_82481_ - this.m_20189_());
        }
        if (this.m_21224_()) {
            this.m_6667_(source);
        }
        return true;
    }

    /** LivingHurtEvent, armour, magic absorb, absorption hearts, LivingDamageEvent, then the health loss. */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (this.m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return;
        amount = this.getDamageAfterArmorAbsorb(source, amount);
        amount = this.getDamageAfterMagicAbsorb(source, amount);
        float afterAbsorption = Math.max(amount - this.m_6103_(), 0.0F);
        this.m_7911_(this.m_6103_() - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        float dealt = damage.getAmount();
        if (dealt != 0.0F) {
            this.m_21153_(this.m_21223_() - dealt);
        }
    }

    public int getArmorValue() {
        return (int) Math.floor(this.m_21133_(Attributes.f_22284_));
    }

    /** Armour applies to every source here; only the mod's own true damage skips it. */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        return CombatRules.getDamageAfterAbsorb(amount, (float) this.getArmorValue(),
                (float) this.m_21133_(Attributes.f_22285_));
    }

    /** The stand-in has no resistance effect or protection enchantments, so nothing is taken off here. */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        return amount;
    }

    /** Shows the hit's direction to whoever controls this entity; only players have a screen to show it on. */
    public void indicateDamage(double xDistance, double zDistance) {
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return this.lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return this.lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = this.f_19797_;
    }

    /** die: LivingDeathEvent (cancel keeps it alive), then drops and experience. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (this.m_213877_() || this.dead) return;
        this.dead = true;
        if (!this.m_9236_().f_46443_) {
            this.dropAllDeathLoot(source);
        }
    }

    protected void dropAllDeathLoot(DamageSource source) {
        this.dropEquipment();
        this.dropExperience();
    }

    protected void dropEquipment() {
    }

    /** Experience goes to a player kill (or always-droppers); LivingExperienceDropEvent may change it. */
    protected void dropExperience() {
        if (this.lastHurtByPlayerTime > 0 || this.isAlwaysExperienceDropper()) {
            int reward = this.getExperienceReward();
            LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, this.lastHurtByPlayer, reward);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                this.droppedExperience = event.getDroppedExperience();
            }
        }
    }

    protected boolean isAlwaysExperienceDropper() {
        return false;
    }

    protected int getExperienceReward() {
        return 0;
    }

    /** tickDeath: counts the death animation, then removes the body. */
    protected void m_6153_() {
        this.f_20919_++;
        if (this.f_20919_ >= 20 && !this.m_9236_().f_46443_ && !this.m_213877_()) {
            this.m_142687_(RemovalReason.KILLED);
        }
    }

    // ---- effects ----

    public boolean m_21023_(MobEffect effect) {
        return this.activeEffects.containsKey(effect);
    }

    public Collection<MobEffectInstance> m_21220_() {
        return Collections.unmodifiableCollection(this.activeEffects.values());
    }

    public boolean m_7292_(MobEffectInstance instance) {
        return this.m_147207_(instance, null);
    }

    /** addEffect: MobEffectEvent.Applicable decides first (DENY blocks, ALLOW skips the own check). */
    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        Event.Result result = event.getResult();
        if (result == Event.Result.DENY) return false;
        if (result != Event.Result.ALLOW && !this.m_7301_(instance)) return false;
        MobEffectInstance existing = this.activeEffects.get(instance.m_19544_());
        if (existing == null) {
            this.activeEffects.put(instance.m_19544_(), instance);
            return true;
        }
        return existing.m_19558_(instance);
    }

    /** canBeAffected */
    public boolean m_7301_(MobEffectInstance instance) {
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        return this.activeEffects.remove(effect) != null;
    }

    protected void tickEffects() {
        Iterator<MobEffectInstance> it = new ArrayList<>(this.activeEffects.values()).iterator();
        while (it.hasNext()) {
            MobEffectInstance instance = it.next();
            if (!instance.m_19552_(this, () -> { })) {
                this.activeEffects.remove(instance.m_19544_(), instance);
            }
        }
    }

    // ---- equipment ----

    public ItemStack m_6844_(EquipmentSlot slot) {
        return this.equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        this.equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return this.m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    // ---- ticking and movement ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.aiStep();
    }

    /** baseTick: invulnerability and hurt timers, death ticking, effects (server side). */
    @Override
    public void m_6075_() {
        super.m_6075_();
        if (this.f_19802_ > 0) this.f_19802_--;
        if (this.m_21224_()) this.m_6153_();
        if (this.lastHurtByPlayerTime > 0) {
            this.lastHurtByPlayerTime--;
        } else {
            this.lastHurtByPlayer = null;
        }
        if (!this.m_9236_().f_46443_) this.tickEffects();
        // Air runs out one a tick under water and comes back four a tick above it; there is no drowning here.
        if (this.m_5842_()) {
            this.m_20301_(Math.max(0, this.m_20146_() - 1));
        } else if (this.m_20146_() < this.m_6062_()) {
            this.m_20301_(Math.min(this.m_6062_(), this.m_20146_() + 4));
        }
    }

    /** The server-side AI runs here (not while dying), then the entity travels. */
    protected void aiStep() {
        if (!this.m_21224_() && !this.m_9236_().f_46443_) {
            this.serverAiStep();
        }
        this.travel(Vec3.f_82478_);
    }

    /** Server-side decision making; mobs fill it in. */
    protected void serverAiStep() {
    }

    /**
     * travel: the stand-in's only physics. The entity moves by its motion plus the input (no steering input exists
     * here, so callers pass zero), then the motion decays like ground friction; there is no gravity.
     */
    public void travel(Vec3 input) {
        Vec3 motion = this.m_20184_().m_82549_(input);
        this.m_6478_(MoverType.SELF, motion);
        this.m_20334_(motion.f_82479_ * 0.546D, motion.f_82480_ * 0.98D, motion.f_82481_ * 0.546D);
    }

    /** Melee: hurts the target with this mob's attack damage as a mob-attack source. */
    public boolean doHurtTarget(Entity target) {
        AttributeInstance damage = this.m_21051_(Attributes.f_22281_);
        float amount = damage == null ? 0.0F : (float) damage.m_22135_();
        return target.m_6469_(this.m_269291_().m_269333_(this), amount);
    }

    // ---- save data ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128347_("Health", this.health);
        tag.m_128347_("AbsorptionAmount", this.absorptionAmount);
        tag.m_128405_("DeathTime", this.f_20919_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.m_7911_((float) tag.m_128459_("AbsorptionAmount"));
        this.health = (float) tag.m_128459_("Health");
        this.f_20919_ = tag.m_128451_("DeathTime");
    }
}
