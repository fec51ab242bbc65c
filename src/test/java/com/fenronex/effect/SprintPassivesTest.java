/*
 * Checks items driven by the wearer's sprint flag: each test sets it and ticks the server, so the
 * server sees the flag change between two ticks, then measures foe health, movement speed or the
 * Attributes.f_22278_ value over the ticks that follow. The sprint-stop edge is produced by the
 * shared helper, and a tick after the wear lets the item settle first.
 */
package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenronex.TestGame;
import com.fenronex.item.LolItemsGenerated;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** Items that react to the wearer's sprint flag changing from one server tick to the next. */
class SprintPassivesTest {

    /** One tick sprinting, then one tick stopped: the sprint-stop edge. */
    private static void sprintThenStop(ServerPlayer player) {
        player.m_6858_(true);
        TestGame.host().tick(1);
        // The stop counts only on the tick after the flag is cleared, so the helper must tick
        // again.
        player.m_6858_(false);
        TestGame.host().tick(1);
    }

    @Test
    void icebornGauntletRepeatsTheFirstHitAfterASprintStopHalfASecondLaterAndSlows() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.ICEBORN_GAUNTLET);
        TestGame.host().tick(1);
        TestGame.Foe foe = TestGame.foe(wearer, 1);

        sprintThenStop(wearer);
        TestGame.hit(wearer, foe, 8f);
        // The 8 lands at once: 20 − 8 = 12.
        assertEquals(12f, foe.m_21223_(), 1e-4);
        // 0.23 × 0.65 means a 35% slow on the foe's base speed.
        assertEquals(0.23 * 0.65, foe.m_21133_(Attributes.f_22279_), 1e-6);
        TestGame.host().tick(9);
        assertEquals(12f, foe.m_21223_(), 1e-4);
        // The repeat lands on the tenth tick after the hit, half a second at 20 ticks a second,
        // taking another 8.
        TestGame.host().tick(1);
        assertEquals(4f, foe.m_21223_(), 1e-4);
        // Sixty ticks after the hit the slow is gone and the base speed is back.
        TestGame.host().tick(50);
        assertEquals(0.23, foe.m_21133_(Attributes.f_22279_), 1e-6);
    }

    @Test
    void zekesConvergenceBurnsNearbyMobsEverySecondWhileSprinting() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.ZEKES_CONVERGENCE);
        TestGame.Foe foe = TestGame.foe(wearer, 2);
        TestGame.host().tick(1);
        assertEquals(20f, foe.m_21223_(), 1e-4);

        wearer.m_6858_(true);
        TestGame.host().tick(1);
        // The first sprinting tick burns 5 at once, then every 20 ticks after it.
        assertEquals(15f, foe.m_21223_(), 1e-4);
        TestGame.host().tick(19);
        assertEquals(15f, foe.m_21223_(), 1e-4);
        TestGame.host().tick(1);
        assertEquals(10f, foe.m_21223_(), 1e-4);
    }

    @Test
    void deadMansPlateHoldsGroundAfterASprintAndItsNextHitHitsHarder() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.DEAD_MANS_PLATE);
        TestGame.host().tick(1);
        TestGame.Foe foe = TestGame.foe(wearer, 1);
        assertEquals(0, wearer.m_21133_(Attributes.f_22278_), 1e-4);

        sprintThenStop(wearer);
        assertEquals(1, wearer.m_21133_(Attributes.f_22278_), 1e-4);
        TestGame.hit(wearer, foe, 8f);
        // An 8 hit takes 14 while the bonus is armed.
        assertEquals(20f - 14f, foe.m_21223_(), 1e-4);

        // The guard lasts 20 ticks after the last sprinting tick; the bonus was used up.
        TestGame.host().tick(18);
        assertEquals(1, wearer.m_21133_(Attributes.f_22278_), 1e-4);
        // The stop tick inside the helper, plus 18, plus this 1, makes 20 ticks after the last
        // sprinting tick.
        TestGame.host().tick(1);
        assertEquals(0, wearer.m_21133_(Attributes.f_22278_), 1e-4);
        TestGame.hit(wearer, foe, 4f);
        // The bonus was spent on the first hit, so the 4 takes only 4: 6 − 4 = 2.
        assertEquals(2f, foe.m_21223_(), 1e-4);
    }
}
