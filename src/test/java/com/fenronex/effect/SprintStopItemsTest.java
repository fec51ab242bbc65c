/*
 * Checks items that arm a bonus when the player stops sprinting and spend it on the next hit. Each
 * test sprints three ticks, stops one tick, hits a foe, then checks both the damage and the flags
 * on the client: the player's last TempBonusSyncPayload after ticks, and TempBonusClientData
 * directly after a hit. The shared resprint check shows that sprinting again clears a flag and
 * stopping arms it again. Tests that switch the client view to their own player hand it back to
 * the host after each test.
 */
package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.TestGame.Foe;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.TempBonusSyncPayload;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The "next hit after a sprint stop" family: the player sprints, stops, then hits; the armed flags reach the client
 * (TempBonusClientData right after a hit's sync, the player's own last payload after ticks, when other players may sync too).
 */
class SprintStopItemsTest {

    /**
     * Some tests view the client as their own player; restoring the host keeps later tests from
     * reading a stale player's client state.
     */
    @AfterEach
    void giveTheClientBack() {
        TestGame.playAs(TestGame.host().player);
    }

    private static void tick(int ticks) {
        TestGame.host().tick(ticks);
    }

    private static void sprintThenStop(ServerPlayer player) {
        player.m_6858_(true);
        // Three sprinting ticks then one stopped tick, so the server sees a clear sprint then
        // stop.
        tick(3);
        player.m_6858_(false);
        tick(1);
    }

    /** The last flags the server sent this player's client (other tests' players share the client store). */
    private static TempBonusSyncPayload sent(ServerPlayer player) {
        // The player's own last payload is read because other players' syncs overwrite the shared
        // client store between ticks.
        return TestGame.lastSent(player, TempBonusSyncPayload.class);
    }

    /** The flag the client holds is armed; sprinting again clears it, and the next stop arms it again. */
    private static void resprintClearsAndStopRearms(ServerPlayer player, BooleanSupplier clientFlag) {
        assertTrue(clientFlag.getAsBoolean());
        player.m_6858_(true);
        tick(1);
        assertFalse(clientFlag.getAsBoolean());
        player.m_6858_(false);
        tick(1);
        assertTrue(clientFlag.getAsBoolean());
    }

    @Test
    void voltaicCycloswordAddsFiveToTheFirstHitAfterAStopOnly() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.VOLTAIC_CYCLOSWORD);
        Foe whileSprinting = TestGame.foe(player, 2, 0, 20);
        Foe afterStop = TestGame.foe(player, 0, 2, 20);

        sprintThenStop(player);
        resprintClearsAndStopRearms(player, () -> sent(player).voltaicSprintPending());
        player.m_6858_(true);
        tick(1);
        // Sprinting again cleared the flag, so the hit gets only the 3 flat: 20 − 5 = 15.
        TestGame.hit(player, whileSprinting, 2f); // 2 + 3
        assertEquals(15f, whileSprinting.m_21223_(), 1e-4);

        player.m_6858_(false);
        tick(1);
        TestGame.hit(player, afterStop, 2f); // 2 + 3 + 5
        // After the stop the +5 applies: 2 + 3 + 5 = 10 taken.
        assertEquals(10f, afterStop.m_21223_(), 1e-4);
        assertFalse(TempBonusClientData.isVoltaicSprintPending());
    }

    @Test
    void opportunityDoublesSprintSpeedAndSpendsItsStopAndKillPenetrationOnOneHit() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.playAs(player);
        TestGame.wear(player, LolItemsGenerated.OPPORTUNITY);
        Foe prey = TestGame.foe(player, 0, 2, 1);
        Foe armoured = TestGame.foe(player, 2, 0, 20);
        armoured.m_21051_(Attributes.f_22284_).m_22100_(20);
        // The walking speed is read before any sprint so the doubled and restored values can be
        // checked against it.
        double walk = player.m_21133_(Attributes.f_22279_);

        TestGame.hit(player, prey, 1f);
        // The 1-health prey dies to this hit, which arms the kill penetration.
        assertTrue(prey.m_21224_());
        assertTrue(TempBonusClientData.isOpportunityKillPenPending());

        player.m_6858_(true);
        tick(1);
        // Sprinting doubles the speed, and the stop returns it exactly to the walking value.
        assertEquals(2 * walk, player.m_21133_(Attributes.f_22279_), 1e-9);
        player.m_6858_(false);
        tick(1);
        assertEquals(walk, player.m_21133_(Attributes.f_22279_), 1e-9);
        resprintClearsAndStopRearms(player, () -> sent(player).opportunitySprintPenPending());

        // 8 + 2 against armour 20 - (3 + 2 + 2) = 13: 10 * (1 - (13 - 5) / 25) = 6.8.
        TestGame.hit(player, armoured, 8f);
        assertEquals(20f - 6.8f, armoured.m_21223_(), 1e-4);
        assertFalse(TempBonusClientData.isOpportunitySprintPenPending());
        // Both penetration flags are spent on this one hit.
        assertFalse(TempBonusClientData.isOpportunityKillPenPending());
    }

    @Test
    void horizonFocusAddsAShareOfMaxHealthThenWaitsOutItsCooldown() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.HORIZON_FOCUS);
        Foe big = TestGame.foe(player, 2, 0, 40);

        sprintThenStop(player);
        resprintClearsAndStopRearms(player, () -> sent(player).horizonSprintPending());
        TestGame.hit(player, big, 2f); // + 18% of 40
        // 18% of the foe's 40 maximum adds 7.2 to the 2.
        assertEquals(40f - 2f - 7.2f, big.m_21223_(), 1e-4);
        assertFalse(TempBonusClientData.isHorizonSprintPending());
        // Spending the bonus starts a 360-tick cooldown.
        assertEquals(360, LolCooldownManager.remainingTicks(player, LolItemsGenerated.HORIZON_FOCUS.get()));

        tick(11);
        sprintThenStop(player);
        // While the cooldown runs, the stop arms the flag but the hit adds no bonus: only 2 more
        // lands.
        TestGame.hit(player, big, 2f);
        assertEquals(40f - 4f - 7.2f, big.m_21223_(), 1e-4);
        // The flag stays armed after the hit because the cooldown kept it unspent.
        assertTrue(sent(player).horizonSprintPending());
    }

    @Test
    void statikkShivChainsItsQuarterToTheNearestWithinThreeBlocks() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.playAs(player);
        TestGame.wear(player, LolItemsGenerated.STATIKK_SHIV);
        Foe first = TestGame.foe(player, 2, 0, 20);
        Foe second = TestGame.foe(player, 4, 0, 20);
        Foe third = TestGame.foe(player, 6, 0, 20);
        Foe beyond = TestGame.foe(player, 10, 0, 20);

        sprintThenStop(player);
        resprintClearsAndStopRearms(player, () -> sent(player).statikkSprintPending());
        TestGame.hit(player, first, 8f);
        // The first foe takes 10 from the 8 hit.
        assertEquals(10f, first.m_21223_(), 1e-4);
        // The second and third foes each take 2, a quarter of the 8; each is two blocks from the
        // one before, and the foe at 10 is four blocks past the third, so the chain stops.
        assertEquals(18f, second.m_21223_(), 1e-4);
        assertEquals(18f, third.m_21223_(), 1e-4);
        assertEquals(20f, beyond.m_21223_(), 1e-4);
        assertFalse(TempBonusClientData.isStatikkSprintPending());

        List<StatikkShivClientData.Bolt> bolts = StatikkShivClientData.bolts();
        StatikkShivClientData.Bolt a = bolts.get(bolts.size() - 2);
        StatikkShivClientData.Bolt b = bolts.get(bolts.size() - 1);
        // The last two bolts run first to second, then second to third, in chain order.
        assertEquals(List.of(first.m_19879_(), second.m_19879_(), second.m_19879_(), third.m_19879_()),
                List.of(a.fromId(), a.toId(), b.fromId(), b.toId()));
    }

    @Test
    void twilightDawnRepeatsTheHitTenAndTwentyTicksLater() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.TWILIGHT_DAWN);
        Foe big = TestGame.foe(player, 2, 0, 60);

        // Sprinting again after the stop disarms it: this hit queues nothing.
        sprintThenStop(player);
        player.m_6858_(true);
        tick(1);
        TestGame.hit(player, big, 6f);
        tick(20);
        // The sprinting hit takes 6 once; twenty ticks bring no repeat.
        assertEquals(54f, big.m_21223_(), 1e-4);

        player.m_6858_(false);
        tick(1);
        TestGame.hit(player, big, 6f);
        assertEquals(48f, big.m_21223_(), 1e-4);
        tick(9);
        // Nine ticks on, no repeat yet.
        assertEquals(48f, big.m_21223_(), 1e-4);
        tick(1);
        // The first repeat of 6 lands ten ticks after the hit.
        assertEquals(42f, big.m_21223_(), 1e-4);
        tick(10);
        // The second repeat lands twenty ticks after the hit; later ticks bring nothing more.
        assertEquals(36f, big.m_21223_(), 1e-4);
        tick(20);
        assertEquals(36f, big.m_21223_(), 1e-4);
    }

    @Test
    void lichBaneFollowsTheHitWithOneAndThreeQuartersOfItTenTicksLater() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.LICH_BANE);
        Foe big = TestGame.foe(player, 2, 0, 40);

        sprintThenStop(player);
        resprintClearsAndStopRearms(player, () -> sent(player).lichBaneSprintPending());
        TestGame.hit(player, big, 8f);
        // The flag is cleared the moment the hit lands, even though the follow-up comes later.
        assertFalse(TempBonusClientData.isLichBaneSprintPending());
        tick(9);
        assertEquals(32f, big.m_21223_(), 1e-4);
        tick(1);
        // Ten ticks after the hit the follow-up takes 14, one and three quarters of the 8.
        assertEquals(18f, big.m_21223_(), 1e-4);
    }
}
