// Stand-in for net.minecraft.world.level.dimension.DimensionType. Per-dimension rules; only the fixed time matters here.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

public class DimensionType {
    private final OptionalLong fixedTime;

    public DimensionType(OptionalLong fixedTime) {
        this.fixedTime = fixedTime;
    }

    /** hasFixedTime: the sun does not move (e.g. the nether). */
    public boolean m_63967_() {
        return fixedTime.isPresent();
    }
}
