// Stand-in for net.minecraft.world.level.block.state.BlockState. A block in place; the stand-in has no block properties, so one state per block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;

    public BlockState(Block owner) {
        this.owner = owner;
    }

    /** getBlock. */
    public Block m_60734_() {
        return owner;
    }

    /** is(Block). */
    public boolean m_60713_(Block block) {
        return owner == block;
    }

    /** isAir. */
    public boolean m_60795_() {
        return owner.properties().isAir;
    }

    /** getDestroySpeed: -1 means unbreakable. */
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return owner.properties().destroyTime;
    }

    /** getDestroyProgress: the share of the block one tick of mining breaks; none for unbreakable blocks. */
    public float m_60625_(Player player, BlockGetter level, BlockPos pos) {
        float hardness = this.m_60800_(level, pos);
        if (hardness < 0.0F) return 0.0F;
        return hardness == 0.0F ? 1.0F : 1.0F / hardness / 30.0F;
    }

    /** getPistonPushReaction. */
    public PushReaction m_60811_() {
        return owner.properties().pushReaction;
    }

    /** getCollisionShape. */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    /** getShape. */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return owner.m_5940_(this, level, pos, CollisionContext.m_82749_());
    }

    @Override
    public String toString() {
        return "BlockState{" + owner + "}";
    }
}
