// Stand-in for net.minecraft.network.syncher.EntityDataSerializer. How one kind of synched value is copied.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** copy: values are immutable in the stand-in, so the value itself. */
    default T m_7020_(T value) {
        return value;
    }

    default EntityDataAccessor<T> m_135021_(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
