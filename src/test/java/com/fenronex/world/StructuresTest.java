/*
 * Checks two structure behaviours against a placed structure: entering a star peak sends a title,
 * and a player at low health on its top layer gets one Star Blessing item, and a kill counter
 * inside a bloodland starts a ritual. The three helpers read results back from what the server
 * recorded: sent packets, inventory stacks and sent particles. standAt teleports a player and then
 * runs ten server ticks, so the structure handlers see the move before any assertion. Each test
 * uses its own far-off coordinates, so its structure and blocks stay clear of the other test's.
 */
package com.fenronex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.entity.AatroxEntity;
import com.fenronex.item.LolSpecialItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class StructuresTest {

    /**
     * Counts every title and system-chat packet sent so far whose whole text equals key, so repeat
     * checks see the running total across the test.
     */
    private static long sent(ServerPlayer player, String key) {
        return player.f_8906_.getSentPackets().stream().filter(p -> p instanceof ClientboundSetTitleTextPacket t
                ? t.text().getString().equals(key)
                : p instanceof ClientboundSystemChatPacket c && c.content().getString().equals(key)).count();
    }

    /**
     * Sums the counts of all matching stacks, so two blessings read as 2 whether they share one
     * stack or sit in separate ones.
     */
    private static int blessings(ServerPlayer player) {
        return player.m_150109_().allStacks().stream()
                .filter(s -> s.m_41720_() == LolSpecialItems.STAR_BLESSING.get()).mapToInt(s -> s.getCount()).sum();
    }

    /**
     * The +0.5 puts the player at the centre of the block column; the ten ticks let tick-based
     * handlers notice the new position.
     */
    private static void standAt(ServerPlayer player, int x, int y, int z) {
        player.m_6034_(x + 0.5, y, z + 0.5);
        TestGame.host().tick(10);
    }

    @Test
    void starPeakTitlesEachEntryAndGivesOneBlessingAtLowHealthOnItsTop() {
        ServerPlayer player = TestGame.join();
        ServerLevel level = (ServerLevel) player.m_9236_();
        TestGame.placeStructure(level, LolStructures.STAR_PEAK, new BoundingBox(10000, 60, 10000, 10020, 80, 10020));
        BlockPos top = new BlockPos(10010, 80, 10010);
        BlockPos low = new BlockPos(10004, 70, 10004);
        level.m_46597_(top, Blocks.f_50298_.m_49966_());
        level.m_46597_(low, Blocks.f_50298_.m_49966_());

        // Starting at x 10030, outside the box that ends at 10020, and then staying inside for two
        // moves gives only one title. A second title needs the player to leave and come back, so
        // titles follow entries rather than ticks.
        standAt(player, 10030, 81, 10010);
        standAt(player, 10010, 81, 10010);
        standAt(player, 10010, 81, 10010);
        assertEquals(1, sent(player, "structure.fenronex.star_peak"));
        standAt(player, 10030, 81, 10010);
        standAt(player, 10010, 81, 10010);
        assertEquals(2, sent(player, "structure.fenronex.star_peak"));
        // At full health nothing happens, nor at 1 HP on a peak block below the top layers.
        assertEquals(0, blessings(player));
        player.m_21153_(1.0F);
        // The player stands on the lower placed block at y 70, so this case is a peak block that
        // is not on the top layers.
        standAt(player, 10004, 71, 10004);
        assertEquals(0, blessings(player));

        standAt(player, 10010, 81, 10010);
        assertEquals(1, blessings(player));
        assertEquals(1, sent(player, "message.fenronex.star_peak.gained"));
        // Once the blessing is given, both placed blocks, the top one and the lower one, are
        // turned into the other block kind, and the next visit gives nothing more.
        assertTrue(level.m_8055_(top).m_60713_(Blocks.f_50291_));
        assertTrue(level.m_8055_(low).m_60713_(Blocks.f_50291_));
        standAt(player, 10010, 81, 10010);
        assertEquals(1, blessings(player));
    }

    @Test
    void twentyKillsInOneBloodlandStartTheRitualAndAatroxFollowsAfterItsHundredTicks() {
        ServerPlayer killer = TestGame.join();
        ServerLevel level = (ServerLevel) killer.m_9236_();
        TestGame.placeStructure(level, LolStructures.BLOODLAND, new BoundingBox(11000, 60, 11000, 11020, 70, 11020));
        killer.m_6034_(11005, 65, 11010);
        AABB around = new AABB(10990, 50, 10990, 11040, 90, 11040);

        // With the killer at x 11005, a dx of 2 keeps each foe inside the box that ends at x
        // 11020. A dx of 30 puts the foe past that edge.
        for (int kill = 0; kill < 19; kill++) slay(killer, 2);
        // Outside the box, so it does not count.
        slay(killer, 30);
        TestGame.host().tick(1);
        assertEquals(0, ritualBursts(level));
        slay(killer, 2);
        // One burst is sent per tick after the twentieth kill, so 99 ticks give 99 bursts and no
        // Aatrox yet. The hundredth tick brings it in at the same x as the bursts.
        TestGame.host().tick(99);
        assertEquals(99, ritualBursts(level));
        assertEquals(0, level.m_45976_(AatroxEntity.class, around).size());
        TestGame.host().tick(1);
        assertEquals(1, level.m_45976_(AatroxEntity.class, around).size());
        AatroxEntity aatrox = level.m_45976_(AatroxEntity.class, around).get(0);
        assertEquals(11007.5D, aatrox.m_20185_());
        aatrox.m_146870_();

        // The count started again, so nineteen more kills start nothing.
        for (int kill = 0; kill < 19; kill++) slay(killer, 2);
        TestGame.host().tick(1);
        // The total stays at 100, so the nineteen new kills started no ritual.
        assertEquals(100, ritualBursts(level));
    }

    /**
     * The damage is a player attack by the killer, so each death is credited to that player.
     */
    private static void slay(ServerPlayer killer, double dx) {
        TestGame.Foe foe = TestGame.foe(killer, dx);
        foe.m_6469_(foe.m_269291_().playerAttack(killer), 100.0F);
    }

    /**
     * This counts dust particles over the whole test, filtered to the ritual's x of 11007.5, so
     * the totals only grow.
     */
    private static long ritualBursts(ServerLevel level) {
        return level.sentParticles().stream()
                .filter(p -> p.options() instanceof DustParticleOptions && p.x() == 11007.5D).count();
    }
}
