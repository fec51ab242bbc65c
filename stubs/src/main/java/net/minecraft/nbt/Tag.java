// Stand-in for net.minecraft.nbt.Tag. One NBT value.
package net.minecraft.nbt;

public interface Tag {
    /** A deep copy; value tags are immutable and may return themselves. */
    Tag copy();
}
