// Stand-in for net.minecraft.core.SectionPos. A 16x16x16 chunk section's coordinates.
package net.minecraft.core;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** of: the section holding a block. */
    public static SectionPos m_123199_(BlockPos pos) {
        return new SectionPos(pos.m_123341_() >> 4, pos.m_123342_() >> 4, pos.m_123343_() >> 4);
    }

    /** minBlockX. */
    public int m_123229_() {
        return x << 4;
    }

    /** minBlockZ. */
    public int m_123289_() {
        return z << 4;
    }
}
