/*
 * The block at the clicked position decides the outcome. Any block other than OSHIRIS_STATUE gives
 * PASS. A statue gives SUCCESS on both sides, but only a ServerLevel calls summonAt and consumes
 * the key.
 */
package com.fenronex.item;

import com.fenronex.block.LolBlocks;
import com.fenronex.effect.OshirisBossHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Used on the Oshiris statue, the key summons Oshiris and is used up. On any other block it does
 * nothing.
 */
public class TwilightKeyItem extends Item {
    public TwilightKeyItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        if (!level.m_8055_(pos).m_60713_(LolBlocks.OSHIRIS_STATUE.get())) {
            return InteractionResult.PASS;
        }
        if (level instanceof ServerLevel serverLevel) {
            Player player = context.m_43723_();
            // A user that is not a ServerPlayer, or no user at all, reaches summonAt as null.
            OshirisBossHandler.summonAt(serverLevel, pos, player instanceof ServerPlayer sp ? sp : null);
            // The key shrinks by one when there is no player, or when m_7500_ is false for the
            // player; only a player for whom m_7500_ is true keeps it.
            if (player == null || !player.m_7500_()) {
                context.m_43722_().m_41774_(1);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
