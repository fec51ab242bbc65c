// Stand-in for net.minecraft.world.damagesource.DamageSource. A damage type plus the direct and causing entity.
package net.minecraft.world.damagesource;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps the type by value beside its key, not as a registry holder.
 */
public class DamageSource {
    private final ResourceKey<DamageType> key;
    private final DamageType type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;

    public DamageSource(ResourceKey<DamageType> key, DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.key = key;
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> key, DamageType type, @Nullable Entity entity) {
        this(key, type, entity, entity);
    }

    public DamageSource(ResourceKey<DamageType> key, DamageType type) {
        this(key, type, null, null);
    }

    /** getEntity: the entity credited with the damage. */
    @Nullable
    public Entity m_7639_() {
        return this.causingEntity;
    }

    /** getDirectEntity: the entity that touched the victim (a projectile, or the attacker itself). */
    @Nullable
    public Entity m_7640_() {
        return this.directEntity;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        return this.key == key;
    }

    public boolean m_269533_(TagKey<DamageType> tag) {
        return this.type.is(tag);
    }

    /**
     * Always the direct entity's position; the game first returns an explicit source position,
     * which this stub cannot hold.
     */
    @Nullable
    public Vec3 m_7270_() {
        return this.directEntity != null ? this.directEntity.m_20182_() : null;
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.type.msgId() + ")";
    }
}
