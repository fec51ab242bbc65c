/*
 * Checks the two usable special items through real item use in a test game. The twilight key
 * summons Oshiris only when used on the statue block; it removes the statue and is consumed except
 * in creative mode. The star blessing item grants its effect for the declared duration and uses up
 * one item from the stack.
 */
package com.fenronex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.block.LolBlocks;
import com.fenronex.effect.LolEffects;
import com.fenronex.effect.StarBlessingEffect;
import com.fenronex.entity.OshirisEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class SpecialItemsTest {

    private static int oshirisNear(ServerLevel level, BlockPos pos) {
        // The box runs from 4 below to 5 above the block corner sideways and to 9 above it, so a
        // boss spawned over the statue is counted.
        return level.m_45976_(OshirisEntity.class, new AABB(pos.m_123341_() - 4, pos.m_123342_() - 4, pos.m_123343_() - 4,
                pos.m_123341_() + 5, pos.m_123342_() + 9, pos.m_123343_() + 5)).size();
    }

    @Test
    void twilightKeyOnTheStatueSummonsOshirisAndIsUsedUp() {
        ServerPlayer player = TestGame.join();
        ServerLevel level = (ServerLevel) player.m_9236_();
        BlockPos statue = new BlockPos(100, 64, 100);
        level.m_46597_(statue, LolBlocks.OSHIRIS_STATUE.get().m_49966_());

        ItemStack key = new ItemStack(LolSpecialItems.TWILIGHT_KEY.get());
        key.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, key, statue));
        assertEquals(1, oshirisNear(level, statue));
        // The statue block is gone after summoning, so one statue serves a single summon.
        assertTrue(level.m_8055_(statue).m_60713_(Blocks.f_50016_));
        assertTrue(key.m_41619_());

        // On any other block nothing happens.
        BlockPos stone = new BlockPos(200, 64, 200);
        level.m_46597_(stone, Blocks.f_50298_.m_49966_());
        ItemStack other = new ItemStack(LolSpecialItems.TWILIGHT_KEY.get());
        other.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, other, stone));
        assertEquals(0, oshirisNear(level, stone));
        // The unused key keeps its count of 1, and the same stack is then reused for the creative
        // case.
        assertEquals(1, other.getCount());

        // In creative the key is kept.
        BlockPos second = new BlockPos(300, 64, 300);
        level.m_46597_(second, LolBlocks.OSHIRIS_STATUE.get().m_49966_());
        player.setGameMode(GameType.CREATIVE);
        // The player stays creative for the rest of this test.
        other.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, other, second));
        assertEquals(1, oshirisNear(level, second));
        assertEquals(1, other.getCount());
    }

    @Test
    void starBlessingGrantsTheEffectForItsDurationAndIsUsedUp() {
        ServerPlayer player = TestGame.join();
        // A stack of two shows the use removes exactly one item.
        ItemStack stack = new ItemStack(LolSpecialItems.STAR_BLESSING.get(), 2);
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        stack.use(player.m_9236_(), player, InteractionHand.MAIN_HAND);

        MobEffectInstance effect = player.m_21220_().stream()
                .filter(e -> e.m_19544_() == LolEffects.STAR_BLESSING.get()).findFirst().orElseThrow();
        assertEquals(StarBlessingEffect.DURATION_TICKS, effect.m_19557_());
        assertEquals(1, stack.getCount());
        // The effect is also recorded as belonging to this player, which isOwned reports.
        assertTrue(StarBlessingEffect.isOwned(player));
    }
}
