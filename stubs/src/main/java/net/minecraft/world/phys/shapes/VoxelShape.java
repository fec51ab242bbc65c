// Stand-in for net.minecraft.world.phys.shapes.VoxelShape. A shape kept as a plain list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    /** toAabbs. */
    public List<AABB> m_83299_() {
        return this.boxes;
    }

    /** isEmpty. */
    public boolean m_83281_() {
        return this.boxes.isEmpty();
    }

    @Override
    public String toString() {
        return "VoxelShape" + this.boxes;
    }
}
