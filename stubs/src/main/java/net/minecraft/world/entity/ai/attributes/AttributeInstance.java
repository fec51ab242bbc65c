// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeInstance. Base value plus modifiers kept by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiersById = new LinkedHashMap<>();
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;

    /**
     * Unlike Minecraft's, whose constructor also takes a callback that runs whenever the instance
     * changes, this stub's constructor takes only the attribute and tells no one when a change
     * makes the value dirty.
     */
    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }

    public double m_22115_() {
        return this.baseValue;
    }

    public void m_22100_(double baseValue) {
        if (baseValue != this.baseValue) {
            this.baseValue = baseValue;
            this.dirty = true;
        }
    }

    public AttributeModifier m_22111_(UUID id) {
        return this.modifiersById.get(id);
    }

    public Set<AttributeModifier> m_22122_() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(this.modifiersById.values()));
    }

    /** addTransientModifier: a second modifier with the same UUID is an error, as callers check first. */
    public void m_22118_(AttributeModifier modifier) {
        if (this.modifiersById.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        this.dirty = true;
    }

    public void m_22120_(UUID id) {
        if (this.modifiersById.remove(id) != null) {
            this.dirty = true;
        }
    }

    public double m_22135_() {
        if (this.dirty) {
            this.cachedValue = this.calculateValue();
            this.dirty = false;
        }
        return this.cachedValue;
    }

    /** (base + sum ADDITION) * (1 + sum MULTIPLY_BASE) * product(1 + MULTIPLY_TOTAL), then sanitised. */
    private double calculateValue() {
        double base = this.m_22115_();
        for (AttributeModifier m : this.modifiersById.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        }
        double value = base;
        for (AttributeModifier m : this.modifiersById.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        }
        for (AttributeModifier m : this.modifiersById.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0D + m.m_22218_();
        }
        return this.attribute.sanitizeValue(value);
    }
}
