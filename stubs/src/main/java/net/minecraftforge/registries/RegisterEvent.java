// Stand-in for net.minecraftforge.registries.RegisterEvent. Posted on the mod bus once per registry.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.Nullable;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registry.getRegistryKey();
    }

    /** The registry being filled, when the asked-for key is the one this event is for. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry(ResourceKey<? extends Registry<T>> key) {
        return key.equals(registry.getRegistryKey()) ? (IForgeRegistry<T>) registry : null;
    }

    /** Registers the supplied value if this event is for that registry; other registries' calls are ignored. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (key.equals(registry.getRegistryKey())) {
            ((ForgeRegistry<T>) registry).register(name, valueSupplier.get());
        }
    }
}
