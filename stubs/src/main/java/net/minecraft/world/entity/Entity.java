// Stand-in for net.minecraft.world.entity.Entity. Position, box, motion, removal, ids, ticking and save data.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps position, rotation, motion and flags in plain fields, with no collisions, fluids, riding
 * or chunk tracking. Sprinting and air supply are not in synched data as in the game, so changing
 * them sends nothing to clients.
 */
public abstract class Entity extends net.minecraftforge.common.capabilities.CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private float maxUpStep;
    public int f_19797_;
    public int f_19802_;
    public boolean f_19794_;
    protected boolean f_19798_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    @Nullable
    private RemovalReason removalReason;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean sprinting;
    private int airSupply;
    private int remainingFireTicks;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bb = this.makeBoundingBox();
        this.airSupply = this.m_6062_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        // Forge posts EntityConstructing before gathering capabilities; this stub posts no event.
        this.gatherCapabilities();
    }

    // ---- identity ----

    public EntityType<?> m_6095_() {
        return this.type;
    }

    public int m_19879_() {
        return this.id;
    }

    public void m_20234_(int id) {
        this.id = id;
    }

    public UUID m_20148_() {
        return this.uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public Level m_9236_() {
        return this.level;
    }

    @Nullable
    public MinecraftServer m_20194_() {
        return this.level.m_7654_();
    }

    public RandomSource m_217043_() {
        return this.f_19796_;
    }

    public DamageSources m_269291_() {
        return DamageSources.INSTANCE;
    }

    /** onSyncedDataUpdated: called whenever a synched value changes. */
    public void m_7350_(EntityDataAccessor<?> accessor) {
    }

    // ---- position, box, rotation, motion ----

    public double m_20185_() {
        return this.x;
    }

    public double m_20186_() {
        return this.y;
    }

    public double m_20189_() {
        return this.z;
    }

    public Vec3 m_20182_() {
        return new Vec3(this.x, this.y, this.z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(this.x, this.y, this.z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = this.makeBoundingBox();
    }

    /** moveTo: places the entity and resets the previous position, as for a spawn or teleport. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.m_6034_(x, y, z);
        this.f_19790_ = x;
        this.f_19791_ = y;
        this.f_19792_ = z;
        this.m_146922_(yRot);
        this.m_146926_(xRot);
    }

    protected AABB makeBoundingBox() {
        double half = this.type.m_20678_() / 2.0D;
        return new AABB(this.x - half, this.y, this.z - half, this.x + half, this.y + this.type.m_20679_(), this.z + half);
    }

    public AABB m_20191_() {
        return this.bb;
    }

    public float m_20205_() {
        return this.type.m_20678_();
    }

    public float m_20206_() {
        return this.type.m_20679_();
    }

    public float m_20192_() {
        return this.m_20206_() * 0.85F;
    }

    public Vec3 m_146892_() {
        return new Vec3(this.x, this.y + this.m_20192_(), this.z);
    }

    public float m_146908_() {
        return this.yRot;
    }

    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public float m_146909_() {
        return this.xRot;
    }

    public void m_146926_(float xRot) {
        // Takes pitch modulo 360 and clamps it to -90..90, so 100 gives 90 and -450 gives -90; the
        // game's setXRot stores any finite value unchanged.
        if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot % 360.0F));
    }

    /** getLookAngle from the current pitch and yaw. */
    public Vec3 m_20154_() {
        return Vec3.m_82498_(this.xRot, this.yRot);
    }

    /** lookAt: turns so the given anchor (feet or eyes) faces target. */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? this.m_146892_() : this.m_20182_();
        double dx = target.f_82479_ - from.f_82479_;
        double dy = target.f_82480_ - from.f_82480_;
        double dz = target.f_82481_ - from.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        this.m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
        // Angles are not wrapped, so yaw ranges from -270 to 90: a target along negative x with
        // slightly negative z gives about -270, where the game gives 90. Head yaw and previous
        // rotations are left unset here, unlike the game.
        this.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }

    public Vec3 m_20184_() {
        return this.deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        this.m_20256_(new Vec3(x, y, z));
    }

    /** move: the stand-in has no collisions, so the entity simply moves by the offset. */
    public void m_6478_(MoverType type, Vec3 offset) {
        if (offset.f_82479_ == 0 && offset.f_82480_ == 0 && offset.f_82481_ == 0) return;
        this.m_6034_(this.x + offset.f_82479_, this.y + offset.f_82480_, this.z + offset.f_82481_);
    }

    public float m_274421_() {
        return this.maxUpStep;
    }

    public void m_274367_(float maxUpStep) {
        this.maxUpStep = maxUpStep;
    }

    public boolean m_20068_() {
        return this.noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    // ---- distances ----

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(this.m_20280_(other));
    }

    public double m_20280_(Entity other) {
        return this.m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_());
    }

    public double m_20238_(Vec3 pos) {
        return this.m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- state flags ----

    public boolean m_20142_() {
        return this.sprinting;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean m_20147_() {
        return this.invulnerable;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_5825_() {
        return this.type.m_20672_();
    }

    /** isPickable: whether aiming (and projectiles) can hit it; plain entities cannot be. */
    public boolean isPickable() {
        return false;
    }

    /** ignoreExplosion */
    public boolean m_6128_() {
        return false;
    }

    /** isUnderWater: the stand-in has no fluids; the flag is whatever was last set. */
    public boolean m_5842_() {
        return this.f_19798_;
    }

    /** The stand-in has no fluids, so a run or test puts the entity's eyes under water (or back out) here. */
    public void setUnderWater(boolean underWater) {
        this.f_19798_ = underWater;
    }

    public int m_6062_() {
        return 300;
    }

    public int m_20146_() {
        return this.airSupply;
    }

    public void m_20301_(int air) {
        this.airSupply = air;
    }

    public boolean m_6060_() {
        return this.remainingFireTicks > 0 && !this.m_5825_();
    }

    public void m_7311_(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void m_20254_(int seconds) {
        // Skips the game's fire protection reduction for living entities, so 5 seconds always asks
        // for 100 ticks.
        int ticks = seconds * 20;
        if (this.remainingFireTicks < ticks) this.m_7311_(ticks);
    }

    public void m_20095_() {
        this.m_7311_(0);
    }

    // ---- removal ----

    public boolean m_6084_() {
        return !this.m_213877_();
    }

    public boolean m_213877_() {
        return this.removalReason != null;
    }

    @Nullable
    public RemovalReason m_146911_() {
        return this.removalReason;
    }

    public void m_142687_(RemovalReason reason) {
        if (this.removalReason == null) {
            // Only the first reason is kept; the game also dismounts riders and passengers and
            // notifies the level's entity callback.
            this.removalReason = reason;
            this.invalidateCaps();
        }
    }

    public void m_146870_() {
        this.m_142687_(RemovalReason.DISCARDED);
    }

    // ---- damage ----

    public boolean m_6673_(DamageSource source) {
        // Leaves out the game's rule that damage from a creative player also gets through
        // invulnerability.
        return this.m_213877_() || this.invulnerable && !source.m_269533_(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    /** hurt: a plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    // ---- ticking ----

    public void m_8119_() {
        this.m_6075_();
    }

    /** baseTick: remembers last position, counts the tick, burns down fire. */
    public void m_6075_() {
        this.f_19790_ = this.x;
        this.f_19791_ = this.y;
        this.f_19792_ = this.z;
        this.f_19797_++;
        // Fire counts down by one tick and does no harm; the game also deals onFire damage every
        // 20 ticks and burns fire-immune entities down by 4.
        if (this.remainingFireTicks > 0) this.remainingFireTicks--;
    }

    // ---- drops ----

    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        return this.m_5552_(stack, 0.0F);
    }

    @Nullable
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || this.level.f_46443_) return null;
        ItemEntity item = new ItemEntity(this.level, this.x, this.y + yOffset, this.z, stack);
        item.m_32060_();
        // Always adds the item to the level; Forge first offers it to an active drop capture list.
        this.level.m_7967_(item);
        return item;
    }

    // ---- network ----

    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    // ---- save data ----

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /** saveWithoutId: common fields, then the subclass's additional data. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Key names and types are the stub's own, and motion is not saved. The game writes Pos,
        // Motion and Rotation lists, a UUID int array and short Air and Fire, so tags do not carry
        // over between the two.
        tag.m_128347_("X", this.x);
        tag.m_128347_("Y", this.y);
        tag.m_128347_("Z", this.z);
        tag.m_128347_("Yaw", this.yRot);
        tag.m_128347_("Pitch", this.xRot);
        tag.m_128359_("UUID", this.uuid.toString());
        tag.m_128405_("Air", this.airSupply);
        tag.m_128405_("Fire", this.remainingFireTicks);
        tag.m_128405_("Invulnerable", this.invulnerable ? 1 : 0);
        tag.m_128405_("NoGravity", this.noGravity ? 1 : 0);
        CompoundTag caps = this.serializeCaps();
        if (caps != null) tag.put("ForgeCaps", caps);
        this.m_7380_(tag);
        return tag;
    }

    /** load: reads back what saveWithoutId wrote. */
    public void m_20258_(CompoundTag tag) {
        this.m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"),
                (float) tag.m_128459_("Yaw"), (float) tag.m_128459_("Pitch"));
        String id = tag.m_128461_("UUID");
        if (!id.isEmpty()) this.uuid = UUID.fromString(id);
        this.airSupply = tag.m_128451_("Air");
        this.remainingFireTicks = tag.m_128451_("Fire");
        this.invulnerable = tag.m_128451_("Invulnerable") != 0;
        this.noGravity = tag.m_128451_("NoGravity") != 0;
        if (tag.contains("ForgeCaps")) this.deserializeCaps(tag.getCompound("ForgeCaps"));
        this.m_7378_(tag);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[" + this.id + " @ " + this.x + ", " + this.y + ", " + this.z + "]";
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean m_146965_() {
            return this.destroy;
        }

        public boolean m_146966_() {
            return this.save;
        }
    }
}
