// Stand-in for net.minecraftforge.registries.RegistryObject. A named handle filled in once its registry event has run.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Forge's RegistryObject also offers Optional-style helpers such as ifPresent, map and orElse,
 * plus getHolder; this stub has none of them.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    /** Throws until the registry holding it has been filled, as the real handle does. */
    @Override
    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }

    public boolean isPresent() {
        return value != null;
    }

    public ResourceLocation getId() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public ResourceKey<T> getKey() {
        return (ResourceKey<T>) ResourceKey.m_135785_((ResourceKey<Registry<Object>>) (ResourceKey<?>) registryKey, name);
    }

    @SuppressWarnings("unchecked")
    void updateReference(ForgeRegistry<?> registry) {
        value = (T) registry.getValue(name);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof RegistryObject<?> other && name.equals(other.name)
                && registryKey.equals(other.registryKey);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
