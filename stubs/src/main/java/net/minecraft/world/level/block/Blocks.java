// Stand-in for net.minecraft.world.level.block.Blocks. The vanilla blocks the mod reads or sets.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    /** AIR. */
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_().noCollission().air());
    // The two blocks StarPeakHandler uses as its peak block and its replacement; plain breakable blocks here.
    public static final Block f_50291_ = new Block(BlockBehaviour.Properties.m_284310_());
    public static final Block f_50298_ = new Block(BlockBehaviour.Properties.m_284310_());

    private Blocks() {}
}
