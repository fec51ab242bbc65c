/*
 * Tests that the statue block can be placed only by a creative player with permission level 2, and
 * that it then resists mining, pistons and an explosion. The place helper uses the statue item on
 * a block, and the test checks the block above it after each attempt.
 */
package com.fenronex.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.PushReaction;

import org.junit.jupiter.api.Test;

class LolStatueBlockTest {

    /**
     * Builds a one-item statue stack and uses it in the main hand on the block at on, returning
     * the result so refusals show as FAIL; the statue lands one block above on, which is why the
     * test checks spot rather than ground.
     */
    private static InteractionResult place(ServerPlayer player, BlockPos on) {
        ItemStack statue = new ItemStack(LolBlocks.OSHIRIS_STATUE_ITEM.get());
        return statue.useOn(new UseOnContext(player.m_9236_(), player, InteractionHand.MAIN_HAND, statue, on));
    }

    @Test
    void onlyAGameMasterPlacesItAndNeitherMiningNorBlastsNorPistonsMoveIt() {
        ServerPlayer player = TestGame.joinApart();
        ServerLevel level = (ServerLevel) player.m_9236_();
        BlockPos ground = player.m_20183_().m_7918_(3, -1, 0);
        BlockPos spot = ground.m_7918_(0, 1, 0);
        // Puts a block under the spot to place against; it also serves as the breakable block the
        // statue is compared with.
        level.m_46597_(ground, Blocks.f_50298_.m_49966_());

        // Survival, and creative without operator rights, are refused.
        assertEquals(InteractionResult.FAIL, place(player, ground));
        player.setGameMode(GameType.CREATIVE);
        assertEquals(InteractionResult.FAIL, place(player, ground));
        assertTrue(level.m_8055_(spot).m_60795_());
        // Creative alone failed just above, so level 2 together with creative is the combination
        // that makes the next placement succeed.
        player.setPermissionLevel(2);
        assertEquals(InteractionResult.SUCCESS, place(player, ground));
        assertTrue(level.m_8055_(spot).m_60713_(LolBlocks.OSHIRIS_STATUE.get()));

        // Back in survival, so the mining value read next is the one a survival player gets.
        player.setGameMode(GameType.SURVIVAL);
        assertEquals(0.0F, level.m_8055_(spot).m_60625_(player, level, spot));
        // The ground's positive value shows that the zero above belongs to the statue and not to
        // this player.
        assertTrue(level.m_8055_(ground).m_60625_(player, level, ground) > 0.0F);
        assertEquals(PushReaction.BLOCK, level.m_8055_(spot).m_60811_());
        // A blast of power 3 centred in the statue's block leaves the statue in place, while the
        // ground beneath it is checked against the same predicate that first showed the spot
        // empty.
        level.m_254849_(null, spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, 3.0F,
                Level.ExplosionInteraction.TNT);
        assertTrue(level.m_8055_(spot).m_60713_(LolBlocks.OSHIRIS_STATUE.get()));
        assertTrue(level.m_8055_(ground).m_60795_());
    }
}
