// Stand-in for net.minecraft.world.item.BlockItem. The item form of a block; using it on a block places it on top.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GameMasterBlock;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    /**
     * useOn: places the block on top of the clicked one if that spot is free. Game-master blocks
     * need a player allowed to use them. One item is used unless the player is creative.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        if (block instanceof GameMasterBlock && (player == null || !player.m_36337_())) return InteractionResult.FAIL;
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_().m_7918_(0, 1, 0);
        if (!level.m_8055_(pos).m_60795_()) return InteractionResult.FAIL;
        if (!level.f_46443_) {
            level.m_46597_(pos, block.m_49966_());
            if (player == null || !player.m_7500_()) context.m_43722_().m_41774_(1);
        }
        return InteractionResult.SUCCESS;
    }
}
