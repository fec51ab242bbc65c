// Stand-in for net.minecraft.network.syncher.SynchedEntityData. Per-entity values keyed by class-wide ids.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    /** Last id handed out per class; a subclass continues after its nearest registered superclass. */
    private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> valuesById = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: called from an entity class's static initialiser. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ENTITY_ID_POOL.containsKey(clazz)) {
            id = ENTITY_ID_POOL.get(clazz) + 1;
        } else {
            id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ENTITY_ID_POOL.containsKey(c)) {
                    id = ENTITY_ID_POOL.get(c) + 1;
                    break;
                }
            }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ENTITY_ID_POOL.put(clazz, id);
        return serializer.m_135021_(id);
    }

    /** define: gives the accessor its starting value; each id once per entity. */
    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        int id = accessor.m_135015_();
        if (this.valuesById.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        this.valuesById.put(id, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        int id = accessor.m_135015_();
        if (!this.valuesById.containsKey(id)) throw new IllegalArgumentException("Unknown data id " + id + " for " + this.entity);
        return (T) this.valuesById.get(id);
    }

    /** set: stores the value and tells the entity when it actually changed. */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        if (!Objects.equals(value, this.m_135370_(accessor))) {
            this.valuesById.put(accessor.m_135015_(), value);
            this.entity.m_7350_(accessor);
        }
    }
}
