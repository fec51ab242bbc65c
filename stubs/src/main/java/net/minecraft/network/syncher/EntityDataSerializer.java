// Stand-in for net.minecraft.network.syncher.EntityDataSerializer. The kind of a synched value; makes its accessors.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> m_135021_(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
