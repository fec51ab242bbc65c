// Stand-in for net.minecraft.world.entity.projectile.Projectile. An entity with an owner that can be shot and hit things.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner. */
    public void m_5602_(@Nullable Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    /** getOwner: the cached owner, or (after a reload) the entity with the saved UUID in a server level. */
    @Nullable
    public Entity m_19749_() {
        if (this.cachedOwner != null && !this.cachedOwner.m_213877_()) return this.cachedOwner;
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            for (Entity e : serverLevel.allEntities()) {
                if (!e.m_213877_() && this.ownerUUID.equals(e.m_20148_())) {
                    this.cachedOwner = e;
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * shoot: sets the motion to the normalised direction (with gaussian spread of 0.0075 × inaccuracy)
     * times velocity, and faces along it.
     */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        if (inaccuracy != 0.0F) {
            double spread = 0.0075D * inaccuracy;
            dir = dir.m_82520_(this.f_19796_.m_188583_() * spread, this.f_19796_.m_188583_() * spread,
                    this.f_19796_.m_188583_() * spread);
        }
        Vec3 motion = dir.m_82490_(velocity);
        this.m_20256_(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        this.m_146922_((float) (-Math.atan2(motion.f_82479_, motion.f_82481_) * (180.0D / Math.PI)));
        this.m_146926_((float) (-Math.atan2(motion.f_82480_, horizontal) * (180.0D / Math.PI)));
    }

    /** canHitEntity: anything pickable and alive that is not a spectator and not this projectile. */
    protected boolean m_5603_(Entity entity) {
        return entity != this && entity.isPickable() && entity.m_6084_() && !entity.m_5833_();
    }

    /** onHit: dispatches by hit type. */
    protected void m_6532_(HitResult result) {
        HitResult.Type type = result.m_6662_();
        if (type == HitResult.Type.ENTITY) {
            this.m_5790_((EntityHitResult) result);
        } else if (type == HitResult.Type.BLOCK) {
            this.m_8060_((BlockHitResult) result);
        }
    }

    /** onHitEntity. */
    protected void m_5790_(EntityHitResult result) {
    }

    /** onHitBlock. */
    protected void m_8060_(BlockHitResult result) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) tag.m_128359_("Owner", this.ownerUUID.toString());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        String owner = tag.m_128461_("Owner");
        if (!owner.isEmpty()) {
            this.ownerUUID = UUID.fromString(owner);
            this.cachedOwner = null;
        }
    }
}
