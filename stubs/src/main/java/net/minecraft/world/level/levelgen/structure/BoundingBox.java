// Stand-in for net.minecraft.world.level.levelgen.structure.BoundingBox. An integer box, every bound inclusive.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;

public class BoundingBox {
    private final int minX;
    private final int minY;
    private final int minZ;
    private final int maxX;
    private final int maxY;
    private final int maxZ;

    /**
     * Inverted bounds are swapped silently here; vanilla also swaps them, but it first logs an
     * error.
     */
    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = Math.min(minX, maxX);
        this.minY = Math.min(minY, maxY);
        this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX);
        this.maxY = Math.max(minY, maxY);
        this.maxZ = Math.max(minZ, maxZ);
    }

    /** minX. */
    public int m_162395_() {
        return minX;
    }

    /** minY. */
    public int m_162396_() {
        return minY;
    }

    /** minZ. */
    public int m_162398_() {
        return minZ;
    }

    /** maxX. */
    public int m_162399_() {
        return maxX;
    }

    /** maxY. */
    public int m_162400_() {
        return maxY;
    }

    /** maxZ. */
    public int m_162401_() {
        return maxZ;
    }

    /** intersects the x/z rectangle [minX, maxX] x [minZ, maxZ]. */
    public boolean m_71019_(int minX, int minZ, int maxX, int maxZ) {
        return this.maxX >= minX && this.minX <= maxX && this.maxZ >= minZ && this.minZ <= maxZ;
    }

    /** getCenter. */
    public BlockPos m_162394_() {
        return new BlockPos(minX + (maxX - minX + 1) / 2, minY + (maxY - minY + 1) / 2, minZ + (maxZ - minZ + 1) / 2);
    }

    @Override
    public String toString() {
        return "BoundingBox[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
