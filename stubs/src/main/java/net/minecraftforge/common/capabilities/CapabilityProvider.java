// Stand-in for net.minecraftforge.common.capabilities.CapabilityProvider. Holds what AttachCapabilitiesEvent attached to an object.
package net.minecraftforge.common.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;

import net.jodah.typetools.TypeResolver;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

import org.jetbrains.annotations.Nullable;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    /** The event's type argument: B as the subclass declares it (Entity for every entity). */
    private final Class<B> baseClass;
    private final Map<ResourceLocation, ICapabilityProvider> caps = new LinkedHashMap<>();
    private boolean valid = true;

    @SuppressWarnings("unchecked")
    protected CapabilityProvider() {
        this.baseClass = (Class<B>) TypeResolver.resolveRawArgument(CapabilityProvider.class, getClass());
    }

    /** Posts AttachCapabilitiesEvent for this object and keeps what the listeners attached. */
    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        caps.clear();
        caps.putAll(event.getCapabilities());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (!valid) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : caps.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }

    public boolean areCapsCompatible(CapabilityProvider<B> other) {
        return caps.keySet().equals(other.caps.keySet());
    }

    /** Makes capabilities readable again after invalidateCaps (a dead player being cloned). */
    public void reviveCaps() {
        valid = true;
    }

    /** Called when the object is removed; lookups return empty until reviveCaps. */
    public void invalidateCaps() {
        valid = false;
    }

    /** Each serialisable provider's data under its key, or null when none has any. */
    @Nullable
    @SuppressWarnings("unchecked")
    protected final CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : caps.entrySet()) {
            if (e.getValue() instanceof INBTSerializable<?> s) {
                tag.put(e.getKey().toString(), ((INBTSerializable<Tag>) s).serializeNBT());
            }
        }
        return tag.isEmpty() ? null : tag;
    }

    @SuppressWarnings("unchecked")
    protected final void deserializeCaps(CompoundTag tag) {
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : caps.entrySet()) {
            String key = e.getKey().toString();
            if (e.getValue() instanceof INBTSerializable<?> s && tag.contains(key)) {
                ((INBTSerializable<Tag>) s).deserializeNBT(tag.get(key));
            }
        }
    }
}
