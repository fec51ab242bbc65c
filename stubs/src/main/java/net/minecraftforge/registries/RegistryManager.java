// Stand-in for net.minecraftforge.registries.RegistryManager: every registry by key, in the order they are registered into.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public final class RegistryManager {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    private RegistryManager() {
    }

    /** The registry for a key, made on first use (vanilla-only registries such as creative tabs). */
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> forKey(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k));
    }

    /** Blocks first, then items, then the rest in creation order, so suppliers that read earlier entries resolve. */
    public static synchronized List<ForgeRegistry<?>> registrationOrder() {
        List<ForgeRegistry<?>> out = new ArrayList<>();
        out.add(forKey(Registries.BLOCK));
        out.add(forKey(Registries.ITEM));
        for (ForgeRegistry<?> r : REGISTRIES.values()) {
            if (!out.contains(r)) {
                out.add(r);
            }
        }
        return out;
    }
}
