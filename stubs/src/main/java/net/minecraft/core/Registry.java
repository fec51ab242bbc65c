// Stand-in for net.minecraft.core.Registry. Values looked up by id.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public interface Registry<T> {
    /** key: this registry's own key. */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** get: the value under the id, or null. */
    @Nullable
    T m_7745_(@Nullable ResourceLocation id);

    /** getKey: the id of a value, or null. */
    @Nullable
    ResourceLocation m_7981_(T value);

    /** keySet. */
    Set<ResourceLocation> m_6566_();
}
