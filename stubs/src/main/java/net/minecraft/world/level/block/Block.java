// Stand-in for net.minecraft.world.level.block.Block. A block type with one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState f_49786_;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.f_49786_ = new BlockState(this);
    }

    /** box: a shape given in pixels (0..16). */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
    }

    /** defaultBlockState. */
    public final BlockState m_49966_() {
        return f_49786_;
    }

    /** asItem: the BlockItem made for this block, or AIR. */
    @Override
    public Item m_5456_() {
        return Item.byBlock(this);
    }
}
