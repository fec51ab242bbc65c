/*
 * Builds a statue block from properties fixed in the constructor and one shared shape made of two
 * stacked boxes. That shape is returned from both shape queries, and the class also implements
 * GameMasterBlock.
 */
package com.fenronex.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GameMasterBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LolStatueBlock extends Block implements GameMasterBlock {
    /**
     * The second coordinate of the first box runs from 0 to 1.5 and that of the second from 1.5 to
     * 16, so the two boxes meet at 1.5 without overlapping and together span the full 0 to 16
     * range.
     */
    private static final VoxelShape SHAPE = Shapes.m_83110_(
            m_49796_(3.2, 0, 5.8, 12.8, 1.5, 10.2),
            m_49796_(2.8, 1.5, 6.4, 13.2, 16, 9.3)
    );

    public LolStatueBlock() {
        super(Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60913_(-1.0F, 3_600_000.0F)
                .m_60955_()
                .m_278166_(PushReaction.BLOCK)
                .m_60971_((state, level, pos) -> false)
                .m_60960_((state, level, pos) -> false));
    }

    /**
     * Both overrides ignore their arguments and return the same SHAPE instance, so changing SHAPE
     * changes both at once.
     */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
