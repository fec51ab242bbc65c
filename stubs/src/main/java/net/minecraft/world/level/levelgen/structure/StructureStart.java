// Stand-in for net.minecraft.world.level.levelgen.structure.StructureStart. One placed structure and its box.
package net.minecraft.world.level.levelgen.structure;

import org.jetbrains.annotations.Nullable;

public class StructureStart {
    private final Structure structure;
    @Nullable
    private final BoundingBox box;

    /** A start with a null box is one that holds no pieces, and is not valid. */
    public StructureStart(Structure structure, @Nullable BoundingBox box) {
        this.structure = structure;
        this.box = box;
    }

    /** getStructure. */
    public Structure m_226861_() {
        return structure;
    }

    /** isValid. */
    public boolean m_73603_() {
        return box != null;
    }

    /** getBoundingBox. */
    public BoundingBox m_73601_() {
        if (box == null) throw new IllegalStateException("Invalid structure start has no bounding box");
        return box;
    }
}
