// Stand-in for net.minecraft.world.entity.ai.attributes.Attribute. A named value kind with a default.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double m_22082_() {
        return this.defaultValue;
    }

    public Attribute m_22084_(boolean syncable) {
        this.syncable = syncable;
        return this;
    }

    /** Brings a computed value into the attribute's legal range; the base kind accepts anything. */
    public double sanitizeValue(double value) {
        return value;
    }

    public double m_6740_(double value) {
        return this.sanitizeValue(value);
    }

    public String m_22087_() {
        return this.descriptionId;
    }

    @Override
    public String toString() {
        return this.descriptionId;
    }
}
