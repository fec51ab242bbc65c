// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeSupplier. Base values an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    AttributeSupplier(Map<Attribute, Double> baseValues) {
        this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues));
    }

    public static Builder m_22244_() {
        return new Builder();
    }

    /** A fresh instance for each attribute this supplier knows, set to its base value. */
    public Map<Attribute, AttributeInstance> createInstances() {
        Map<Attribute, AttributeInstance> out = new LinkedHashMap<>();
        for (Map.Entry<Attribute, Double> e : this.baseValues.entrySet()) {
            AttributeInstance instance = new AttributeInstance(e.getKey());
            instance.m_22100_(e.getValue());
            out.put(e.getKey(), instance);
        }
        return out;
    }

    public static class Builder {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

        public Builder m_22266_(Attribute attribute) {
            return this.m_22268_(attribute, attribute.m_22082_());
        }

        /**
         * Unlike Minecraft's builder, which throws once built, this stub accepts further values
         * after m_22265_; they affect only later builds.
         */
        public Builder m_22268_(Attribute attribute, double value) {
            this.baseValues.put(attribute, value);
            return this;
        }

        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(this.baseValues);
        }
    }
}
