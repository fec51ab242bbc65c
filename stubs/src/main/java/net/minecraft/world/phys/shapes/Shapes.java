// Stand-in for net.minecraft.world.phys.shapes.Shapes. Builds box-list shapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public class Shapes {
    /** box: one box, in block units (0..1). */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    /** or: the union of the given shapes. */
    public static VoxelShape m_83110_(VoxelShape first, VoxelShape second) {
        List<AABB> all = new ArrayList<>(first.m_83299_());
        all.addAll(second.m_83299_());
        return new VoxelShape(all);
    }
}
