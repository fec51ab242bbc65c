// Stand-in for net.minecraftforge.registries.ForgeRegistry. One id <-> value table.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * This stub keeps no integer ids, tags or default value and never locks, so register works at any
 * time; Forge's ForgeRegistry has all of these and refuses additions once frozen.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    @Override
    public void register(String key, V value) {
        register(new ResourceLocation(key), value);
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (value == null) {
            throw new IllegalArgumentException("Can not register a null value into " + getRegistryName() + ": " + id);
        }
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + getRegistryName());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("The object " + value + " is already registered in " + getRegistryName()
                    + " as " + byValue.get(value) + ", cannot add it again as " + id);
        }
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public boolean containsValue(V value) {
        return byValue.containsKey(value);
    }

    @Override
    public boolean isEmpty() {
        return byId.isEmpty();
    }

    @Override
    @Nullable
    public V getValue(ResourceLocation id) {
        return id == null ? null : byId.get(id);
    }

    @Override
    @Nullable
    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + getRegistryName() + ", " + byId.size() + " entries]";
    }
}
