// Stand-in for net.minecraft.nbt.ListTag. An ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : this) copy.add(t.copy());
        return copy;
    }

    /** The compound at index, or an empty one when that entry is missing or not a compound. */
    public CompoundTag getCompound(int index) {
        if (index >= 0 && index < size() && get(index) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }
}
