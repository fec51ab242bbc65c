// Stand-in for net.minecraft.nbt.IntTag. An immutable int value.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
